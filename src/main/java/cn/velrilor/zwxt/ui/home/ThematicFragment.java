/*
 * Shows thematic entries in a RecyclerView with the title header bar hidden. A
 * ThematicItemDecoration spaces the items, and a ThematicAdapter binds them. No listeners are
 * attached in initListener.
 */
package cn.velrilor.zwxt.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.view.ThematicItemDecoration;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

public class ThematicFragment extends TitleBaseFragment {
    private RecyclerView recyclerView;
    private ThematicAdapter mThematicAdapter;

    @Override
    protected void initViews(View contentView) {
        showTitleHeaderBar(false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        mThematicAdapter = new ThematicAdapter();

        // The decoration takes pixels, so the 15dp spacing is converted by screen density first;
        // at density 3, for example, it is about 45px.
        recyclerView.addItemDecoration(new ThematicItemDecoration(PtrLocalDisplay.dp2px(15)));
        recyclerView.setAdapter(mThematicAdapter);
    }

    @Override
    protected void initListener(View contentView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_thematic_tab;
    }
}
