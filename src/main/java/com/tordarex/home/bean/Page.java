/*
 * Carries paging numbers to and from the server under tags 1 to 3.
 */
package com.tordarex.home.bean;

import com.pelterel.fd.codec.bean.tlv.annotation.TLVAttribute;

/**
 * A page of a paged list. Requests send pageIndex (1-based); the server answers with pageIndex (the
 * 1-based page it sent), pageItemCount (items in all pages) and pageCount (pages in all).
 */
public class Page {
    @TLVAttribute(tag = 1)
    private Integer pageIndex;
    /**
     * A request sets only pageIndex, so this field and pageCount stay null and are left out when
     * encoded.
     */
    @TLVAttribute(tag = 2)
    private Integer pageItemCount;
    @TLVAttribute(tag = 3)
    private Integer pageCount;

    public Integer getPageIndex() { return pageIndex; }
    public void setPageIndex(Integer pageIndex) { this.pageIndex = pageIndex; }
    public Integer getPageItemCount() { return pageItemCount; }
    public void setPageItemCount(Integer pageItemCount) { this.pageItemCount = pageItemCount; }
    public Integer getPageCount() { return pageCount; }
    public void setPageCount(Integer pageCount) { this.pageCount = pageCount; }
}
