/*
 * Adds no fields to BaseReq; GetCouponGameResp answers it.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.BaseReq;

public class GetCouponGameReq extends BaseReq {
}
