/*
 * Replacement of SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout), which no registry serves:
 * a layout around one scrolling child; pulling the child down past its top asks for a refresh,
 * pulling it up past its end asks for more. The obfuscated names the callers use stay: e.d_2 is
 * OnRefreshListener, e.b_2 OnLoadMoreListener; a(d_2)/a(b_2) set them, c() finishes the refresh,
 * a() the load, e(boolean) sets "no more data".
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
