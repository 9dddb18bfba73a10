/*
 * One page of order records, answering GetOrderRecordReq.
 */
package com.tordarex.home.bean.resp;

import com.pelterel.fd.codec.bean.BaseResp;
import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;
import com.tordarex.home.bean.DirectOrderRecord;
import com.tordarex.home.bean.Page;
import java.util.List;

public class GetOrderRecordResp extends BaseResp {
    @TLVAttribute(tag = 10)
    private Page page;
    /**
     * A list despite the singular name, under tag 11 after the Page at tag 10.
     */
    @TLVAttribute(tag = 11)
    private List<DirectOrderRecord> directOrderRecord;

    public Page getPage() { return page; }
    public void setPage(Page page) { this.page = page; }
    public List<DirectOrderRecord> getDirectOrderRecord() { return directOrderRecord; }
    public void setDirectOrderRecord(List<DirectOrderRecord> directOrderRecord) { this.directOrderRecord = directOrderRecord; }
}
