/*
 * Buys a game ticket identified by a ticket code. request stores the code and sends it. getRequest
 * adds the account fields, and parseResp returns only the server's response code and message.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetData;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.req.BuyGameTicketReq;
import com.tordarex.home.bean.resp.BuyGameTicketResp;

public class TicketBuyChanceNetSrc
        extends AbstractNetSource<AbstractNetData, BuyGameTicketReq, BuyGameTicketResp> {

    private final static String TAG = "TicketBuyChanceNetSrc";

    private String ticketCode;
    /**
     * Read once when the object is created, not on each request.
     */
    private String gameCode = JoloAccoutUtil.getGameCode();

    @Override
    protected BuyGameTicketReq getRequest() {
        BuyGameTicketReq buyGameTicketReq = new BuyGameTicketReq();

        buyGameTicketReq.setGameCode(JoloAccoutUtil.getGameCode());
        buyGameTicketReq.setUsercode(JoloAccoutUtil.getUserCode());
        buyGameTicketReq.setSessionid(JoloAccoutUtil.getSessionId());
        // This overwrites the game code set a few lines above, so the request carries the value
        // captured at construction even if the current game code has changed since.
        buyGameTicketReq.setGameCode(gameCode);
        buyGameTicketReq.setTicketCode(ticketCode);
        return buyGameTicketReq;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return BuyGameTicketResp.class;
    }

    @Override
    protected AbstractNetData parseResp(BuyGameTicketResp resp) {

        AbstractNetData buyTicketData = new AbstractNetData();
        buyTicketData.reponseCode = resp.getResponseCode();
        buyTicketData.responseMsg = resp.getResponseMsg();
        return buyTicketData;

    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/buygameticket";
    }

    /**
     * The code is stored before sending so that getRequest can put it in the request; a later call
     * replaces it.
     */
    public void request(String ticketCode) {
        this.ticketCode = ticketCode;
        doRequest();
    }

}
