/*
 * Lists the game tickets on sale, page by page. request resets pageBean before sending, and
 * requestMore continues from it. getRequest sends the game code, user code, session and the page
 * index shifted up by one. parseResp keeps the server's Page in pageBean and copies the ticket
 * list, response code and message.
 */
package com.tordarex.home.net;

import com.pelterel.account.beans.UserBean;
import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.TicketStoreData;
import com.tordarex.home.bean.req.GetGameTicketSaleReq;
import com.tordarex.home.bean.resp.GetGameTicketSaleResp;

public class TicketStoreNetSrc
        extends AbstractNetSource<TicketStoreData, GetGameTicketSaleReq, GetGameTicketSaleResp> {

    private PageBean pageBean = new PageBean();

    @Override
    protected GetGameTicketSaleReq getRequest() {
        GetGameTicketSaleReq req = new GetGameTicketSaleReq();
        req.setGameCode(JoloAccoutUtil.getGameCode());
        // The user code here comes from UserBean, while the other account fields come from
        // JoloAccoutUtil.
        req.setUsercode(UserBean.getUsercode());
        req.setSessionid(JoloAccoutUtil.getSessionId());
        Page p = PageBean.convertToNetPage(pageBean);
        p.setPageIndex(p.getPageIndex() + 1);
        req.setPage(p);
        return req;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetGameTicketSaleResp.class;
    }

    @Override
    protected TicketStoreData parseResp(GetGameTicketSaleResp resp) {
        TicketStoreData storeData = new TicketStoreData();

        // A null response yields empty store data and leaves the paging state untouched.
        if (resp != null) {
            pageBean.setPage(resp.getPage());
            storeData.gameTicketList = resp.getGameTicketList();
            storeData.reponseCode = resp.getResponseCode();
            storeData.responseMsg = resp.getResponseMsg();
        }

        return storeData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/getgameticketsale";
    }

    /**
     * Depends on the Page saved by the last parseResp, so it reflects the latest response.
     */
    public boolean hasMoreNext() {

        return pageBean.hasNext();
    }

    public void request() {
        pageBean.reset();
        doRequest();
    }

    /**
     * Sends without resetting, so the next page follows from whatever pageBean holds now.
     */
    public void requestMore() {
        doRequest();
    }

}
