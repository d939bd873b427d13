/*
 * Binds a list of strings to bottom-sheet rows, setting each row's text in a label. It picks one
 * of four row layouts by position so that rounded corners land on the right rows.
 */
package com.eldero.android.complat.widget.dialog;

import android.view.View;

import com.eldero.android.complat.R;
import com.eldero.android.complat.b.BaseAdapter2;
import com.eldero.android.complat.b.BaseViewHolder;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;

import java.util.List;

public class BottomSheetAdapter extends BaseAdapter2 <String> {
    private boolean roundCorners;

    BottomSheetAdapter(List<String> mInfos, boolean roundCorners) {
        this.mInfos = mInfos;
        this.roundCorners = roundCorners;
    }

    @Override
    public BaseViewHolder<String> createViewHolder(View view, int viewType) {
        return new LabelViewHolder(view);
    }

    class LabelViewHolder extends BaseViewHolder<String> {
        JmRoundTextView label;

        LabelViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.bottom_sheet_item_tv);
        }

        @Override
        public void bindData(String item, int position) {
            label.setText(item);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Maps view types 0 to 3 to the plain, top, bottom and single-row layouts; any other type
        // yields 0.
        int layoutId = 0;
        if (viewType == 0) {
            layoutId = R.layout.jm_bottom_sheet_item;
        } else if (viewType == 1) {
            layoutId = R.layout.jm_bottom_sheet_item_top;
        } else if (viewType == 2) {
            layoutId = R.layout.jm_bottom_sheet_item_bottom;
        } else if (viewType == 3) {
            layoutId = R.layout.jm_bottom_sheet_item_single;
        }
        return layoutId;
    }

    @Override
    public int getItemViewType(int position) {
        // With roundCorners, a lone item gets type 3, the first type 1, the last type 2 and the
        // rest 0, so three items give 1, 0, 2. Without it, only the last row gets type 2.
        if (roundCorners) {
            if (mInfos.size() == 1) {
                return 3;
            } else if (position == 0) {
                return 1;
            } else if (position == mInfos.size() - 1) {
                return 2;
            }
        } else {
            if (position == mInfos.size() - 1) {
                return 2;
            }
        }
        return 0;
    }
}
