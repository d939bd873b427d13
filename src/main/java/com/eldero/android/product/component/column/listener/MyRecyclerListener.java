/*
 * Groups three callback interfaces for item clicks, item moves and deletion; ItemDeleteListener
 * declares no methods.
 */
package com.eldero.android.product.component.column.listener;

import android.view.View;

public class MyRecyclerListener {
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    public interface ItemDeleteListener {
    }


    public interface MoveListener {
        public void onItemMove(int fromPosition, int toPositon);
    }
}
