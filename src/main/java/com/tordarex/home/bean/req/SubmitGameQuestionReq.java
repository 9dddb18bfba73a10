/*
 * Sends a user's question about a game: images, text and a way to reach the user, all as Strings.
 * SubmitGameQuestionResp, the answer, adds nothing to BaseResp.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class SubmitGameQuestionReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    /**
     * A single String field under tag 12, so several images have to share it in one value.
     */
    @TLVAttribute(tag = 12)
    private String questionImgs;
    /**
     * Free text of the question, tag 13; the order of tags 12 to 14 is fixed on the wire, whatever
     * the order of the setters.
     */
    @TLVAttribute(tag = 13)
    private String questionContent;
    @TLVAttribute(tag = 14)
    private String userContact;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getQuestionImgs() { return questionImgs; }
    public void setQuestionImgs(String questionImgs) { this.questionImgs = questionImgs; }
    public String getQuestionContent() { return questionContent; }
    public void setQuestionContent(String questionContent) { this.questionContent = questionContent; }
    public String getUserContact() { return userContact; }
    public void setUserContact(String userContact) { this.userContact = userContact; }
}
