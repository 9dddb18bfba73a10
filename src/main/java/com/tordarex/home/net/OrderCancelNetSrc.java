/*
 * Cancels one payment order by its id. cancelOrder stores the id, which getRequest sends with the
 * user code, session and game code, and then sends the request. parseResp passes back only the
 * server's response code and message.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.CancelOrderReq;
import com.tordarex.home.bean.resp.CancelOrderResp;

public class OrderCancelNetSrc
        extends AbstractNetSource<AbstractNetData, CancelOrderReq, CancelOrderResp> {

    /**
     * Null until cancelOrder runs; each call replaces it, so the request carries the latest id.
     */
    private String joloOrderId;
    private final static String TAG = "TicketReceivedNetSrc";

    @Override
    protected CancelOrderReq getRequest() {
        CancelOrderReq cancelOrderReq = new CancelOrderReq();

        cancelOrderReq.setUsercode(JoloAccoutUtil.getUserCode());
        cancelOrderReq.setSessionid(JoloAccoutUtil.getSessionId());
        cancelOrderReq.setGameCode(JoloAccoutUtil.getGameCode());
        cancelOrderReq.setJoloOrderId(joloOrderId);
        return cancelOrderReq;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return CancelOrderResp.class;
    }

    @Override
    protected AbstractNetData parseResp(CancelOrderResp resp) {

        AbstractNetData cancelOrderData = new AbstractNetData();
        // Nothing else from the response body is kept in the result.
        cancelOrderData.reponseCode = resp.getResponseCode();
        cancelOrderData.responseMsg = resp.getResponseMsg();
        return cancelOrderData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getPAYHost() + "cancelOrder";
    }

    public void cancelOrder(String joloOrderId) {

        // The id is stored before doRequest so that getRequest reads the new value.
        this.joloOrderId = joloOrderId;
        doRequest();
    }

}
