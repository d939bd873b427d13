/*
 * Factory that the banner calls for a new holder each time it instantiates a page.
 */
package com.eldero.android.product.widget.mzbanner.holder;

/**
 * 为每一页新建一个 MZViewHolder
 */
public interface MZHolderCreator<VH extends MZViewHolder> {

    VH createViewHolder();
}
