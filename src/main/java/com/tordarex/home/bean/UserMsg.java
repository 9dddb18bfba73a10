/*
 * One message in the list of GetUserMsgResp: id, title, body, send time and read flag. Each is a
 * boxed, tagged field that may be null.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class UserMsg {
    @TLVAttribute(tag = 1)
    private Long msgId;
    @TLVAttribute(tag = 2)
    private String title;
    @TLVAttribute(tag = 3)
    private String content;
    @TLVAttribute(tag = 4)
    private Long sendTime;
    @TLVAttribute(tag = 5)
    private Boolean read;

    public Long getMsgId() { return msgId; }
    public void setMsgId(Long msgId) { this.msgId = msgId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Long getSendTime() { return sendTime; }
    public void setSendTime(Long sendTime) { this.sendTime = sendTime; }
    public Boolean getRead() { return read; }
    public void setRead(Boolean read) { this.read = read; }
}
