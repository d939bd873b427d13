/*
 * Shows the caller's CHDialogInfo list in a dialog pinned to the bottom of the screen. The
 * constructor stores the items and the caller's callback. onCreate inflates the layout and wires
 * the list adapter and the cancel area. show() sizes the window from the item count. When the
 * adapter reports a choice, the dialog dismisses itself first and then passes the chosen item on
 * to the caller's callback.
 */
package cn.com.torromex.sccaauthsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.adapter.DialogSelectAdapter;
import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogCallBack;
import cn.com.torromex.sccaauthsdk.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener {

    private final Context mContext; //上下文
    private ListView mListView; //列表视图
    // 底部dailog关闭
    private LinearLayout cancelLLayout;

    /**
     * The constructor replaces this empty list with its argument, so data is exactly what the
     * caller passed. show() calls data.size(), so a null list would throw there.
     */
    private List<CHDialogInfo> data = new ArrayList<>();

    DialogCallBack dialogCallBack;

    public SelectDialog(Context context,ArrayList<CHDialogInfo> dialogInfo, DialogCallBack dialogCallBack) {
        // 主题
        super(context, R.style.MyDialog);
        this.dialogCallBack = dialogCallBack;
        this.data = dialogInfo;
        this.mContext = context;
    }

    private void initViews() {
        mListView = findViewById(R.id.select_dialog_listV);
        // The adapter gets this dialog as its click listener as well as the data. Choices reach
        // the caller only through the wrapping callback set below.
        DialogSelectAdapter adapter = new DialogSelectAdapter(mContext, data, this);
        adapter.setDialogCallBack(new DialogCallBack() {
            @Override
            public void dialogCallBack(CHDialogInfo dialogInfo) {
                SelectDialog.this.dismiss();
                dialogCallBack.dialogCallBack(dialogInfo);
            }
        });
        mListView.setAdapter(adapter);

        cancelLLayout = findViewById(R.id.cancelLLayout);
        // Tapping the cancel area only dismisses the dialog; the caller's callback is not invoked.
        cancelLLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.cancelLLayout) {
            SelectDialog.this.dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_dialog_select);
        initViews();
    }


    @Override
    public void show() {
        super.show();
        final int rootHeight;
        // 最多按5项计算高度
        if (data.size() <= 5) {
            // The height in dp allows one 40 dp row per item plus one extra row and 5 dp. For
            // example, 3 items give (3+1)*40+5 = 165 dp. Five items give 245, the same as the cap,
            // so the height grows without a jump until the list has to scroll.
            rootHeight = (data.size() + 1) * 40 + 5;
        } else {
            rootHeight = 245;
        }
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        // Copying the current attributes first keeps every window value that the lines below do
        // not overwrite.
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // rootHeight is in dp and is converted to pixels for the current screen density before
        // use.
        lp.height = ToolUtils.dip2px(mContext, rootHeight);
        lp.gravity = Gravity.BOTTOM;
        //dialog布局 占满屏幕
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(lp);
    }
}
