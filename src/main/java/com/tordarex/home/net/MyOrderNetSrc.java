/*
 * Loads the user's recharge order records one page at a time. request resets the paging state
 * before sending, while requestMore keeps it; both set the pay-result filter that getRequest sends
 * with the account fields. parseResp stores the server's page info in pageBean, so the next
 * request and hasMoreNext work from the page the server last returned.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.OrderRecordData;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.req.GetOrderRecordReq;
import com.tordarex.home.bean.resp.GetOrderRecordResp;

public class MyOrderNetSrc
        extends AbstractNetSource<OrderRecordData, GetOrderRecordReq, GetOrderRecordResp> {

    /**
     * Pay-result filter; it starts at 2 and is replaced by every call to request or requestMore.
     */
    private int payResultType = 2;
    private PageBean pageBean = new PageBean();

    @Override
    protected GetOrderRecordReq getRequest() {
        GetOrderRecordReq getOrderRecordReq = new GetOrderRecordReq();

        getOrderRecordReq.setGameCode(JoloAccoutUtil.getGameCode());
        getOrderRecordReq.setUsercode(JoloAccoutUtil.getUserCode());
        getOrderRecordReq.setSessionid(JoloAccoutUtil.getSessionId());
        // The end time is taken when the request is built, so each page query reaches up to that
        // moment.
        getOrderRecordReq.setEndTime(System.currentTimeMillis());
        getOrderRecordReq.setPayResultType(payResultType);
        // 传给后台的页码从1开始
        Page page = PageBean.convertToNetPage(pageBean);
        // For example, a PageBean index of 0 goes out as page 1.
        page.setPageIndex(page.getPageIndex() + 1);
        getOrderRecordReq.setPage(page);
        return getOrderRecordReq;

    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetOrderRecordResp.class;
    }

    /**
     * 订单记录，同时更新分页信息
     */
    @Override
    protected OrderRecordData parseResp(GetOrderRecordResp resp) {
        OrderRecordData orderRecordData = new OrderRecordData();

        // A null response leaves pageBean unchanged and returns a record object with no orders
        // set.
        if (resp != null) {
            pageBean.setPage(resp.getPage());
            orderRecordData.orderRecords = resp.getDirectOrderRecord();// 充值订单记录
        }
        return orderRecordData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getPAYHost() + "getOrderRecord";
    }

    public boolean hasMoreNext() {

        return pageBean.hasNext();
    }

    /**
     * Resetting first makes this call start again from the first page.
     */
    public void request(int payResultType) {
        pageBean.reset();
        this.payResultType = payResultType;
        doRequest();
    }

    public void requestMore(int payResultType) {
        this.payResultType = payResultType;
        doRequest();
    }

}
