/*
 * One-method callback that receives the ViewHolder whose drag should start.
 */
package com.eldero.android.product.component.column.listener;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
