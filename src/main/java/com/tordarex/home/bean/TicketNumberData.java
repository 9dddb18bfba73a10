/*
 * Ticket-number list plus a totalNumber, in plain public fields with no TLV tags.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class TicketNumberData extends AbstractNetData {
    public List<GameTicketNumber> gameTicketNumberList;
    public int totalNumber;
}
