/*
 * One banner page: the banner calls createView first, then onBind with that page's position and
 * data item.
 */
package com.eldero.android.product.widget.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * MZBannerView 的一页：创建页面，再绑定这一页的数据
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
