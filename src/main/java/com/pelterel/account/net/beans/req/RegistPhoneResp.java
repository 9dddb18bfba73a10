package com.pelterel.account.net.beans.req;

import com.pelterel.account.net.beans.User;
import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class RegistPhoneResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private String smContent;
    @TLVAttribute(tag = 11)
    private String smsPort;
    @TLVAttribute(tag = 12)
    private User user;
    @TLVAttribute(tag = 13)
    private String sessionid;
    @TLVAttribute(tag = 14)
    private String gameSignature;
    @TLVAttribute(tag = 15)
    private String gameSignatureInfo;

    public String getSmContent() { return smContent; }
    public void setSmContent(String smContent) { this.smContent = smContent; }
    public String getSmsPort() { return smsPort; }
    public void setSmsPort(String smsPort) { this.smsPort = smsPort; }
    public User getUser() { return user; }
    public void setUser(User user) { this.user = user; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public String getGameSignature() { return gameSignature; }
    public void setGameSignature(String gameSignature) { this.gameSignature = gameSignature; }
    public String getGameSignatureInfo() { return gameSignatureInfo; }
    public void setGameSignatureInfo(String gameSignatureInfo) { this.gameSignatureInfo = gameSignatureInfo; }
}
