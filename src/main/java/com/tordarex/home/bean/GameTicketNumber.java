/*
 * Holds a ticket the user owns. TicketCenterActivity lists its name and ticketAmount without any
 * button.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/** A game ticket the user holds; ticketAmount in cents. */
public class GameTicketNumber {
    @TLVAttribute(tag = 1)
    private String ticketCode;
    @TLVAttribute(tag = 2)
    private String ticketName;
    @TLVAttribute(tag = 3)
    private Integer ticketAmount;
    @TLVAttribute(tag = 4)
    private Byte ticketState;

    public String getTicketCode() { return ticketCode; }
    public void setTicketCode(String ticketCode) { this.ticketCode = ticketCode; }
    public String getTicketName() { return ticketName; }
    public void setTicketName(String ticketName) { this.ticketName = ticketName; }
    public Integer getTicketAmount() { return ticketAmount; }
    public void setTicketAmount(Integer ticketAmount) { this.ticketAmount = ticketAmount; }
    public Byte getTicketState() { return ticketState; }
    public void setTicketState(Byte ticketState) { this.ticketState = ticketState; }
}
