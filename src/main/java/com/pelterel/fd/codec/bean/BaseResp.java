/*
 * Holds the response code and message common to all replies, under tags 1 and 2.
 */
package com.pelterel.fd.codec.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Base of every response (code 200 = success); subclasses tag their fields from 10 up. */
public class BaseResp {
    /**
     * Integer rather than int, so a reply without tag 1 decodes to null.
     */
    @TLVAttribute(tag = 1)
    private Integer responseCode;
    @TLVAttribute(tag = 2)
    private String responseMsg;

    public Integer getResponseCode() { return responseCode; }
    public void setResponseCode(Integer responseCode) { this.responseCode = responseCode; }
    public String getResponseMsg() { return responseMsg; }
    public void setResponseMsg(String responseMsg) { this.responseMsg = responseMsg; }
}
