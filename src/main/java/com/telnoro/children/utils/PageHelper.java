package com.telnoro.children.utils;

/**
 * Paging state of one list: the last page loaded (0 before the first), the page size, the server's total row count, and one
 * free value (e.g. the selected category) that the list's queries depend on.
 */
public class PageHelper {

    private int curPage = 0;
    private int pageSize = 10;
    private Object other;
    private int totalCount;

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }
}
