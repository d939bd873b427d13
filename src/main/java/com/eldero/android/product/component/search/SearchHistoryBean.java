/*
 * Holds one search_history row: a keyword and the time it was last searched, in epoch milliseconds
 * as SearchActivity stores it. The id is a boxed Long, and SearchActivity passes null for it when
 * it inserts a new row.
 */
package com.eldero.android.product.component.search;

/**
 * 搜索历史（search_history 表）
 */
public class SearchHistoryBean {

    private Long id;
    private String keyword;
    private long time;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(Long id, String keyword, long time) {
        this.id = id;
        this.keyword = keyword;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
