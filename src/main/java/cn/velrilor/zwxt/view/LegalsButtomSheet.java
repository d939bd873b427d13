/*
 * Holds the marked row as an adapter position in selected, which the adapter reads while binding
 * each row and the sure button reads to pick the item. Tapping a row redraws the whole list, so
 * only that row shows the checked icon. The sure button calls the listener but does not close the
 * sheet; cancel closes it.
 */
package cn.velrilor.zwxt.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.bean.LegalsListBean;

/**
 * The sheet to choose one of the companies bound to an account: a tap marks a company, "确定"
 * hands the marked one (or null when none is marked) to the listener.
 */
public class LegalsButtomSheet extends Dialog {

    public interface OnItemClickListener {
        void clickListener(LegalsListBean legal);
    }

    /**
     * -1 means no row is marked.
     */
    private int selected = -1;
    private OnItemClickListener listener;

    /**
     * Field initialisers run before the constructor body, so the adapter exists when the
     * constructor attaches it to the list.
     */
    private final BaseQuickAdapter<LegalsListBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<LegalsListBean, BaseViewHolder>(R.layout.item_legals_buttom) {
                @Override
                protected void convert(BaseViewHolder helper, LegalsListBean item) {
                    helper.setText(R.id.tvTitle, item.getDeptName());
                    helper.setImageResource(R.id.ivSelect, helper.getLayoutPosition() == selected
                            ? R.mipmap.frame_check_group_f : R.mipmap.frame_check_group_n);
                }
            };

    public LegalsButtomSheet(Context context) {
        super(context);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(context, R.layout.sheet_legals_buttom, null);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                selected = position;
                // A full refresh rebinds the previously marked row too, so its icon goes back to
                // unchecked.
                adapter.notifyDataSetChanged();
            }
        });
        root.findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Hands over null when nothing is marked; the sheet stays open and closing it
                    // is left to the listener.
                    listener.clickListener(selected < 0 ? null : adapter.getItem(selected));
                }
            }
        });
        root.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The transparent window background lets the layout's own background show, with the sheet
        // spanning the width at the bottom.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** A new list clears the mark. */
    public void setEntityList(List<LegalsListBean> list) {
        // Reset before the new data is bound, so no row of the new list shows the old mark.
        selected = -1;
        adapter.setNewData(list);
    }
}
