/*
 * Page request for the user's coupons, with one extra filter.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetMyCouponReq extends PagedReq {
    /**
     * Tag 13 comes after the tags 10 to 12 of PagedReq, so the two don't clash.
     */
    @TLVAttribute(tag = 13)
    private Short couponUsedType;

    public Short getCouponUsedType() { return couponUsedType; }
    public void setCouponUsedType(Short couponUsedType) { this.couponUsedType = couponUsedType; }
}
