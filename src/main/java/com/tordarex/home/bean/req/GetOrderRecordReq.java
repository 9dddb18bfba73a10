/*
 * Page request for order records; GetOrderRecordResp answers with a Page and a DirectOrderRecord
 * list.
 */
package com.tordarex.home.bean.req;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

public class GetOrderRecordReq extends PagedReq {
    /**
     * Tags 13 and 14 follow on from the tags 10 to 12 of PagedReq, so neither collides with the
     * inherited fields.
     */
    @TLVAttribute(tag = 13)
    private Long endTime;
    @TLVAttribute(tag = 14)
    private Integer payResultType;

    public Long getEndTime() { return endTime; }
    public void setEndTime(Long endTime) { this.endTime = endTime; }
    public Integer getPayResultType() { return payResultType; }
    public void setPayResultType(Integer payResultType) { this.payResultType = payResultType; }
}
