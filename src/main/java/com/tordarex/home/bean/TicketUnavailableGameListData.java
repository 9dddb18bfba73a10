/*
 * Wraps the UnavailableGame list in one public, untagged field.
 */
package com.tordarex.home.bean;

import com.pelterel.account.net.AbstractNetData;
import java.util.List;

public class TicketUnavailableGameListData extends AbstractNetData {
    public List<UnavailableGame> unavailableGameList;
}
