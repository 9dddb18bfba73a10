/*
 * One page of the user's tickets, answering GetMyGameTicketReq and its two Byte filters.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.GameTicketNumber;
import com.tordarex.home.bean.Page;
import java.util.List;

public class GetMyGameTicketResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private Page page;
    /**
     * GameTicketNumber entries, the same type that TicketNumberData lists, paired with the Page
     * under tag 10.
     */
    @TLVAttribute(tag = 11)
    private List<GameTicketNumber> gameTicketNumberList;

    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public List<GameTicketNumber> getGameTicketNumberList() { return gameTicketNumberList; }
    public void setGameTicketNumberList(List<GameTicketNumber> gameTicketNumberList) { this.gameTicketNumberList = gameTicketNumberList; }
}
