/*
 * Requests the user messages for a game and session. GetUserMsgResp answers with a UserMsg list.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetUserMsgReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    /**
     * Takes a UserMsg.msgId from an earlier answer. The Byte reqType beside it selects the kind of
     * request.
     */
    @TLVAttribute(tag = 12)
    private Long msgId;
    @TLVAttribute(tag = 13)
    private Byte reqType;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public Long getMsgId() { return msgId; }
    public void setMsgId(Long msgId) { this.msgId = msgId; }
    public Byte getReqType() { return reqType; }
    public void setReqType(Byte reqType) { this.reqType = reqType; }
}
