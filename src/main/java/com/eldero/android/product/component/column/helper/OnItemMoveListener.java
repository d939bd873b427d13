package com.eldero.android.product.component.column.helper;

/**
 * Implemented by an adapter; both arguments are adapter positions.
 */
public interface OnItemMoveListener {

    /**
     *数据交换
     * @param source 来源
     * @param targetPosition 目标位置
     */
    void onItemMove(int source, int targetPosition);


}
