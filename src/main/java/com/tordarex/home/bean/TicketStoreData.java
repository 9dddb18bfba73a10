/*
 * Wraps a list of GameTicket entries in one public, untagged field.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class TicketStoreData extends AbstractNetData {
    public List<GameTicket> gameTicketList;
}
