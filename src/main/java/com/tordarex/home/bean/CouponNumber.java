/*
 * Holds one coupon row; TicketCenterActivity shows its name and amount and may offer a Receive
 * button.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** A coupon of the user; couponAmount in cents. */
public class CouponNumber {
    @TLVAttribute(tag = 1)
    private Long couponCode;
    @TLVAttribute(tag = 2)
    private String couponName;
    @TLVAttribute(tag = 3)
    private Integer couponAmount;
    @TLVAttribute(tag = 4)
    private Byte couponState;

    public Long getCouponCode() { return couponCode; }
    public void setCouponCode(Long couponCode) { this.couponCode = couponCode; }
    public String getCouponName() { return couponName; }
    public void setCouponName(String couponName) { this.couponName = couponName; }
    public Integer getCouponAmount() { return couponAmount; }
    public void setCouponAmount(Integer couponAmount) { this.couponAmount = couponAmount; }
    public Byte getCouponState() { return couponState; }
    public void setCouponState(Byte couponState) { this.couponState = couponState; }
}
