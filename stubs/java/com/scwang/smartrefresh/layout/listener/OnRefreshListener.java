/*
 * Replacement of SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves:
 * a layout around one scrolling child; pulling the child down past its top asks for a refresh,
 * pulling it up past its end asks for more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
