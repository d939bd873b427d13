/*
 * Turns a list of CHDialogInfo into centred one-line text rows for a selection dialog, and
 * forwards the item of a tapped row to the DialogCallBack set on the adapter.
 */
package cn.com.torromex.sccaauthsdk.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.dialog.SelectDialog;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.ToolUtils;

import java.util.List;

/**
 * 选择对话框的列表: one 40dp row per choice; a tap hands the choice to the callback.
 */
public class DialogSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<CHDialogInfo> data;
    /**
     * Null until setDialogCallBack is called; taps made before then are ignored.
     */
    private DialogCallBack dialogCallBack;

    public DialogSelectAdapter(Context context, List<CHDialogInfo> data, SelectDialog dialog) {
        this.context = context;
        this.data = data;
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public CHDialogInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; anything else is replaced by a fresh
        // one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // The height is 40dp converted to pixels for the current density, and it is applied again
        // on every bind.
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dip2px(context, 40)));
        row.setGravity(Gravity.CENTER);
        final CHDialogInfo info = data.get(position);
        row.setText(info.getName());
        // A new listener is set on each bind and captures this position's item, so a recycled row
        // never reports the item it showed before.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogCallBack != null) {
                    dialogCallBack.dialogCallBack(info);
                }
            }
        });
        return row;
    }
}
