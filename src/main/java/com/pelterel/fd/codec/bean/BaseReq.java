/*
 * Carries the user code and client description that every request starts with, under tags 1 and 2.
 */
package com.pelterel.fd.codec.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** Base of every request; subclasses tag their fields from 10 up. */
public class BaseReq {
    @TLVAttribute(tag = 1)
    private String usercode;
    /**
     * Encoded as a nested bean under tag 2.
     */
    @TLVAttribute(tag = 2)
    private UserAgent userAgent;

    public String getUsercode() { return usercode; }
    public void setUsercode(String usercode) { this.usercode = usercode; }
    public void setUserAgent(UserAgent userAgent) { this.userAgent = userAgent; }
}
