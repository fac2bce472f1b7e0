package com.torlavex.common.mySdk.http.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a paged list. Pages are numbered from 1; the first and last flags are set by the
 * client when it pages.
 */
public class PageBean<T> {

    @SerializedName("rows")
    private List<T> rows;
    @SerializedName("current")
    private int pageNumber;
    /**
     * A missing pages key leaves 0.
     */
    @SerializedName("pages")
    private int totalPage;

    /**
     * No SerializedName, so Gson fills these only from keys named firstPage and lastPage;
     * otherwise they stay false until the client sets them.
     */
    private boolean firstPage;
    private boolean lastPage;

    public List<T> getRows() {
        return rows;
    }

    /**
     * Replaces the rows only; pageNumber and totalPage stay as received.
     */
    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
