/*
 * Claims a coupon for the current user. receivedTicket stores the coupon code and sends it.
 * getRequest pairs it with the user code, session and game code, and parseResp returns only the
 * server's response code and message.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.ReceiveCouponReq;
import com.tordarex.home.bean.resp.ReceiveCouponResp;

public class TicketReceivedNetSrc
        extends AbstractNetSource<AbstractNetData, ReceiveCouponReq, ReceiveCouponResp> {

    /**
     * A primitive long, so it is 0 until receivedTicket sets it.
     */
    private long couponCode;
    private final static String TAG = "TicketReceivedNetSrc";

    @Override
    protected ReceiveCouponReq getRequest() {
        ReceiveCouponReq receiveCouponReq = new ReceiveCouponReq();
        receiveCouponReq.setUsercode(JoloAccoutUtil.getUserCode());
        receiveCouponReq.setSessionid(JoloAccoutUtil.getSessionId());
        receiveCouponReq.setGameCode(JoloAccoutUtil.getGameCode());
        receiveCouponReq.setCouponCode(couponCode);
        return receiveCouponReq;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return ReceiveCouponResp.class;
    }

    @Override
    protected AbstractNetData parseResp(ReceiveCouponResp resp) {

        AbstractNetData cashTicketData = new AbstractNetData();
        // The result carries no coupon details, only the response code and message.
        cashTicketData.reponseCode = resp.getResponseCode();
        cashTicketData.responseMsg = resp.getResponseMsg();
        return cashTicketData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/receivecoupon";
    }

    /**
     * Storing the code before doRequest lets getRequest read the new value; each call overwrites
     * the previous one.
     */
    public void receivedTicket(long couponCode) {

        this.couponCode = couponCode;

        doRequest();
    }

}
