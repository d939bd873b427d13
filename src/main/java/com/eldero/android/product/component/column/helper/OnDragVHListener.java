package com.eldero.android.product.component.column.helper;

/**
 * Implemented by view holders; called at drag start and after release.
 */
public interface OnDragVHListener {

    //手指开始拖动数据项状态改变时候 调用
    void onItemSelected();

    //手指拖动数据完成数据项 清场
    void onItemClear();
}
