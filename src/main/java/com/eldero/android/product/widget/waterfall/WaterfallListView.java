/*
 * Adds no behaviour of its own: both constructors pass straight to SingleLayoutListView.
 */
package com.eldero.android.product.widget.waterfall;

import android.content.Context;
import android.util.AttributeSet;

import com.eldero.android.product.widget.SingleLayoutListView;

/**
 * 瀑布流信息列表：下拉刷新、加载更多与 SingleLayoutListView 相同，每行高度随图片比例变化。
 */
public class WaterfallListView extends SingleLayoutListView {

    public WaterfallListView(Context context) {
        super(context);
    }

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
