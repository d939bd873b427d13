/*
 * Caches child views per row in a SparseArray stored as the row's tag, so later lookups skip
 * findViewById.
 */
package com.eldero.android.product.common;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项的 ViewHolder：子 View 查找一次后缓存在行 View 的 tag 中。
 */
public class ViewUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T findCachedView(View view, int id) {
        // The row's tag must be unset or already this cache; any other object there fails the
        // cast.
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        // An id that is not found is stored as null, so it is searched again on every call.
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }

    public static <T extends View> T findView(View view, int id) {
        return findCachedView(view, id);
    }
}
