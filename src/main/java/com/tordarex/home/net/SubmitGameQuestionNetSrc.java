/*
 * Submits a player's question about the game. submitGameQuestion stores the text, the image string
 * and the contact, and getRequest sends them with the session, game code and user code. parseResp
 * ignores the response and returns an empty AbstractNetData.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.SubmitGameQuestionReq;
import com.tordarex.home.bean.resp.SubmitGameQuestionResp;

public class SubmitGameQuestionNetSrc
        extends AbstractNetSource<AbstractNetData, SubmitGameQuestionReq, SubmitGameQuestionResp> {

    /**
     * These three fields stay null until submitGameQuestion sets them; each call replaces the
     * earlier values.
     */
    private String questionContent;
    private String userContact;
    private String questionImgs;

    @Override
    protected SubmitGameQuestionReq getRequest() {
        SubmitGameQuestionReq req = new SubmitGameQuestionReq();
        req.setSessionid(JoloAccoutUtil.getSessionId());
        req.setGameCode(JoloAccoutUtil.getGameCode());
        req.setUsercode(JoloAccoutUtil.getUserCode());
        req.setQuestionImgs(questionImgs);
        req.setQuestionContent(questionContent);
        req.setUserContact(userContact);
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return SubmitGameQuestionResp.class;
    }

    @Override
    protected AbstractNetData parseResp(SubmitGameQuestionResp resp) {

        // No code or message is copied from the response, so the returned object holds only
        // default values.
        return new AbstractNetData();

    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/submitgamequestion";
    }

    /**
     * Arguments arrive in the order content, images, contact, which differs from the field order,
     * so callers must pass the image string second.
     */
    public void submitGameQuestion(String questionContent, String questionImgs, String userContact) {

        this.questionContent = questionContent;
        this.userContact = userContact;
        this.questionImgs = questionImgs;
        doRequest();
    }

}
