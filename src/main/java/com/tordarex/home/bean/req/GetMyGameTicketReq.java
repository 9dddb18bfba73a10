/*
 * Page request for the user's tickets, narrowed by two Byte filters.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetMyGameTicketReq extends PagedReq {
    /**
     * Tags 13 and 14 continue after the tags 10 to 12 of PagedReq, so a new field here needs tag
     * 15 or higher.
     */
    @TLVAttribute(tag = 13)
    private Byte ticketReqType;
    @TLVAttribute(tag = 14)
    private Byte reqType;

    public Byte getTicketReqType() { return ticketReqType; }
    public void setTicketReqType(Byte ticketReqType) { this.ticketReqType = ticketReqType; }
    public Byte getReqType() { return reqType; }
    public void setReqType(Byte reqType) { this.reqType = reqType; }
}
