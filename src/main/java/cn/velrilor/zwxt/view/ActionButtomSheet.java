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

import java.util.List;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.entity.ButtomSheetEntity;

/**
 * A sheet of actions at the bottom of the screen, each row in its own colour, with a cancel row.
 * The owner's listener hears the tapped row and dismisses the sheet itself.
 */
public class ActionButtomSheet extends Dialog {

    private final ActionButtomAdapter adapter = new ActionButtomAdapter();

    /**
     * @param isHalf fix the sheet's height at half the screen
     */
    public ActionButtomSheet(Context context, boolean isHalf) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = View.inflate(context, R.layout.sheet_action_buttom, null);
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
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, isHalf
                ? context.getResources().getDisplayMetrics().heightPixels / 2 : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setEntityList(List<ButtomSheetEntity> list, BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setNewData(list);
        adapter.setOnItemClickListener(listener);
    }
}
