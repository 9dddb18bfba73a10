/*
 * Lists the user's game tickets page by page for a chosen ticket request type. request resets
 * pageBean, while requestMore keeps it. getRequest sends the type, a fixed reqType of 1, and
 * pageBean as a network Page shifted up by one. parseResp stores the server's Page back in
 * pageBean and copies the ticket list, the response code and message, and the total item count.
 */
package com.tordarex.home.net;

import com.pelterel.account.net.AbstractNetSource;
import com.pelterel.account.util.JoloAccoutUtil;
import com.pelterel.account.util.JoloHostUtils;
import com.pelterel.fd.codec.bean.BaseResp;
import com.tordarex.home.bean.Page;
import com.tordarex.home.bean.PageBean;
import com.tordarex.home.bean.TicketNumberData;
import com.tordarex.home.bean.req.GetMyGameTicketReq;
import com.tordarex.home.bean.resp.GetMyGameTicketResp;

public class TicketNetSrc
        extends AbstractNetSource<TicketNumberData, GetMyGameTicketReq, GetMyGameTicketResp> {

    /**
     * Boxed and null until request or requestMore sets it.
     */
    private Byte ticketreqtype;
    /**
     * Never changed in this class, so every request sends 1.
     */
    private Byte reqType = 1;
    private PageBean pageBean = new PageBean();

    @Override
    protected GetMyGameTicketReq getRequest() {
        GetMyGameTicketReq getMyGameTicketReq = new GetMyGameTicketReq();

        getMyGameTicketReq.setGameCode(JoloAccoutUtil.getGameCode());
        getMyGameTicketReq.setUsercode(JoloAccoutUtil.getUserCode());
        getMyGameTicketReq.setSessionid(JoloAccoutUtil.getSessionId());
        getMyGameTicketReq.setTicketReqType(ticketreqtype);
        getMyGameTicketReq.setReqType(reqType);
        // 传给后台的页码从1开始
        Page p = PageBean.convertToNetPage(pageBean);
        // For example, a local index of 2 goes out as page 3.
        p.setPageIndex(p.getPageIndex() + 1);
        getMyGameTicketReq.setPage(p);

        return getMyGameTicketReq;
    }

    @Override
    protected Class<? extends BaseResp> getRespClass() {
        return GetMyGameTicketResp.class;
    }

    @Override
    protected TicketNumberData parseResp(GetMyGameTicketResp resp) {
        TicketNumberData myGameTicketNumberListData = new TicketNumberData();

        // A null response returns empty data and leaves paging as it was.
        if (resp != null) {
            pageBean.setPage(resp.getPage());

            myGameTicketNumberListData.gameTicketNumberList = resp.getGameTicketNumberList();
            myGameTicketNumberListData.reponseCode = resp.getResponseCode();
            myGameTicketNumberListData.responseMsg = resp.getResponseMsg();
            // The total comes from the page item count, not from the length of the returned list.
            myGameTicketNumberListData.totalNumber = resp.getPage().getPageItemCount();
        }
        return myGameTicketNumberListData;
    }

    @Override
    public String getUrl() {
        return JoloHostUtils.getGisHost() + "/getmygameticket";
    }

    /**
     * Answers from the Page stored by the latest parseResp, or from the reset state before any
     * response arrives.
     */
    public boolean hasMoreNext() {
        return pageBean.hasNext();
    }

    public void request(Byte ticketreqtype) {
        pageBean.reset();
        this.ticketreqtype = ticketreqtype;
        doRequest();
    }

    public void requestMore(Byte ticketreqtype) {
        this.ticketreqtype = ticketreqtype;
        doRequest();
    }

}
