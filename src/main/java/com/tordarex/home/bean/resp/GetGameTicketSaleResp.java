/*
 * One page of tickets on sale, answering GetGameTicketSaleReq.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameTicket;
import com.tordarex.home.bean.Page;
import java.util.List;

public class GetGameTicketSaleResp extends BaseResp {
    /**
     * Tag 10 holds the Page and tag 11 the GameTicket list, as in the other paged responses.
     */
    @TLVAttribute(tag = 10)
    private Page page;
    @TLVAttribute(tag = 11)
    private List<GameTicket> gameTicketList;

    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public List<GameTicket> getGameTicketList() { return gameTicketList; }
    public void setGameTicketList(List<GameTicket> gameTicketList) { this.gameTicketList = gameTicketList; }
}
