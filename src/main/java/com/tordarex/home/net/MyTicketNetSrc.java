/*
 * Loads the user's coupons page by page, filtered by a coupon usage type. request resets pageBean
 * before sending, and requestMore continues from it. getRequest turns pageBean into a network Page
 * shifted up by one. parseResp writes the server's Page back into pageBean and copies the coupon
 * list, the response code and message, and the total item count.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.CouponNumberData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetMyCouponReq;
import com.tordarex.home.bean.resp.GetMyCouponResp;

public class MyTicketNetSrc
        extends AbstractNetSource<CouponNumberData, GetMyCouponReq, GetMyCouponResp> {

    /**
     * Starts at 1 and is narrowed to short when sent; each request or requestMore call replaces
     * it.
     */
    private int couponUsedType = 1;
    private PageBean pageBean = new PageBean();

    @Override
    protected GetMyCouponReq getRequest() {
        GetMyCouponReq getMyCouponReq = new GetMyCouponReq();

        getMyCouponReq.setGameCode(JoloAccoutUtil.getGameCode());
        getMyCouponReq.setUsercode(JoloAccoutUtil.getUserCode());
        getMyCouponReq.setSessionid(JoloAccoutUtil.getSessionId());
        getMyCouponReq.setCouponUsedType((short) couponUsedType);
        Page page = PageBean.convertToNetPage(pageBean);
        // Same shift as in the other paged sources: a local index of 0 is sent as 1.
        page.setPageIndex(page.getPageIndex() + 1);
        getMyCouponReq.setPage(page);
        return getMyCouponReq;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetMyCouponResp.class;
    }

    /**
     * 我的优惠劵列表，同时更新分页信息
     */
    @Override
    protected CouponNumberData parseResp(GetMyCouponResp resp) {
        CouponNumberData myCouponNumberListData = new CouponNumberData();

        // With a null response the returned object keeps its default fields and pageBean stays as
        // it was.
        if (resp != null) {
            pageBean.setPage(resp.getPage());
            myCouponNumberListData.myCouponNumberList = resp.getUserCouponList();
            myCouponNumberListData.reponseCode = resp.getResponseCode();
            myCouponNumberListData.responseMsg = resp.getResponseMsg();
            // The total comes from the page's item count, not from the size of the returned list.
            myCouponNumberListData.totalNumber = resp.getPage().getPageItemCount();
        }
        return myCouponNumberListData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/getmycouponlist";
    }

    public boolean hasMoreNext() {

        return pageBean.hasNext();
    }

    public void request(int couponUsedType) {
        pageBean.reset();
        this.couponUsedType = couponUsedType;
        doRequest();
    }

    /**
     * Keeps pageBean, so paging continues from the page last returned even if the usage type
     * passed here differs from the earlier one.
     */
    public void requestMore(int couponUsedType) {
        this.couponUsedType = couponUsedType;
        doRequest();
    }

}
