/*
 * Page request for tickets on sale; it uses only the fields of PagedReq.
 */
package com.tordarex.home.bean.req;

public class GetGameTicketSaleReq extends PagedReq {
}
