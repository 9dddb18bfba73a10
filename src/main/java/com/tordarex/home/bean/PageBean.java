/*
 * Keeps the client side of paging between requests and builds the Page to send from it.
 */
package com.tordarex.home.bean;

/** Client paging state: the 0-based index of the next page to ask for. */
public class PageBean {
    private int pageIndex;
    private boolean hasNext = true;

    public static Page convertToNetPage(PageBean bean) {
        // Only pageIndex is copied into the request.
        Page page = new Page();
        page.setPageIndex(bean.pageIndex);
        return page;
    }

    /** Takes the server's page: its 1-based index is the 0-based index of the page after it. */
    public void setPage(Page page) {
        // Example: an answer with pageIndex 3 and pageCount 3 gives hasNext false and stores 3. A
        // null page clears hasNext but keeps the old index.
        hasNext = page != null && page.getPageIndex() < page.getPageCount();
        if (page != null) {
            pageIndex = page.getPageIndex();
        }
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void reset() {
        pageIndex = 0;
        hasNext = true;
    }
}
