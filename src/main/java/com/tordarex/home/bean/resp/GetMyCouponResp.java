/*
 * One page of the user's coupons, answering GetMyCouponReq and its couponUsedType filter.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.CouponNumber;
import com.tordarex.home.bean.Page;
import java.util.List;

public class GetMyCouponResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private Page page;
    /**
     * CouponNumber entries; the Page under tag 10 tells which page they fill.
     */
    @TLVAttribute(tag = 11)
    private List<CouponNumber> userCouponList;

    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public List<CouponNumber> getUserCouponList() { return userCouponList; }
    public void setUserCouponList(List<CouponNumber> userCouponList) { this.userCouponList = userCouponList; }
}
