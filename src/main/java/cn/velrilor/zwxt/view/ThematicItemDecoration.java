package cn.velrilor.zwxt.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Keeps a gap of the given pixels below every item but the last. */
public class ThematicItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public ThematicItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.bottom = position < state.getItemCount() - 1 ? space : 0;
    }
}
