/*
 * Shows the title passed in, lists the entities by title, and sits at the bottom, full width, over
 * a transparent window background. Rows and the tap listener arrive together through
 * setEntityList; the sheet itself reacts only to cancel, which dismisses it.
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
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.DataButtomSheetEntity;

/**
 * A titled sheet at the bottom of the screen to pick one value from a list; the owner's listener
 * hears the tapped row and dismisses the sheet itself.
 */
public class SelectButtomSheet extends Dialog {

    /**
     * Binds only each entity's title; the listener registered later receives the adapter, the row
     * view and the position.
     */
    private final BaseQuickAdapter<DataButtomSheetEntity, BaseViewHolder> adapter =
            new BaseQuickAdapter<DataButtomSheetEntity, BaseViewHolder>(R.layout.item_select_buttom) {
                @Override
                protected void convert(BaseViewHolder helper, DataButtomSheetEntity item) {
                    helper.setText(R.id.tvTitle, item.getTitle());
                }
            };

    public SelectButtomSheet(Context context, String title) {
        super(context);
        // Must precede setContentView, since window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(context, R.layout.sheet_select_buttom, null);
        ((TextView) root.findViewById(R.id.tvTitle)).setText(title);
        RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        root.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setEntityList(List<DataButtomSheetEntity> list, BaseQuickAdapter.OnItemClickListener listener) {
        // Each call replaces both the rows and the listener; a tap does not dismiss the sheet, so
        // the listener must call dismiss if the sheet should close.
        adapter.setNewData(list);
        adapter.setOnItemClickListener(listener);
    }
}
