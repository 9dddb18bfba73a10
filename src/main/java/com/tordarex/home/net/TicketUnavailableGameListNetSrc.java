/*
 * Fetches the coupon game configuration, keeping only the list of games where coupons cannot be
 * used. The request goes out empty, with no session, user or game code. parseResp copies the list
 * from the response into a new data object.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.TicketUnavailableGameListData;
import com.tordarex.home.bean.req.GetCouponGameReq;
import com.tordarex.home.bean.resp.GetCouponGameResp;

public class TicketUnavailableGameListNetSrc
        extends AbstractNetSource<TicketUnavailableGameListData, GetCouponGameReq, GetCouponGameResp> {

    @Override
    protected GetCouponGameReq getRequest() {
        // No fields are set, so the request holds no account details.
        return new GetCouponGameReq();
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetCouponGameResp.class;
    }

    @Override
    protected TicketUnavailableGameListData parseResp(GetCouponGameResp resp) {

        TicketUnavailableGameListData unavailableGameListData = new TicketUnavailableGameListData();

        // The response's unavailable-games list is stored in unavailableGameList.
        unavailableGameListData.unavailableGameList = resp.getUnavailableGamesList();
        return unavailableGameListData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/getcoupongameconfig";
    }

    public void getUnavailableGameList() {
        // Calls the inherited doRequest directly, because there is no state to set first.
        super.doRequest();
    }

}
