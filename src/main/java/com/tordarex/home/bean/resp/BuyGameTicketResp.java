/*
 * Answer to BuyGameTicketReq; everything it carries comes from BaseResp.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;

public class BuyGameTicketResp extends BaseResp {
}
