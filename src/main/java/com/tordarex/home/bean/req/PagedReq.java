/*
 * Base for the paged requests GetGameQuestionReq, GetGameTicketSaleReq, GetMyCouponReq,
 * GetMyGameTicketReq and GetOrderRecordReq, which add their own fields from tag 13 on.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.Page;

/** A request for one page of a list: game code, session and the page asked for. */
public class PagedReq extends BaseReq {
    @TLVAttribute(tag = 10)
    private String gameCode;
    @TLVAttribute(tag = 11)
    private String sessionid;
    /**
     * Encoded as a nested tagged object. The matching paged responses send a Page back under their
     * own tag 10.
     */
    @TLVAttribute(tag = 12)
    private Page page;

    public String getGameCode() { return gameCode; }
    public void setGameCode(String gameCode) { this.gameCode = gameCode; }
    public String getSessionid() { return sessionid; }
    public void setSessionid(String sessionid) { this.sessionid = sessionid; }
    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
}
