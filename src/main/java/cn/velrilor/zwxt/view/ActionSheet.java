/*
 * At most one choice is reported per sheet: the answered flag lets the first button tap or cancel
 * through and drops the rest, and it is never reset, so a reused sheet stays silent after its
 * first answer.
 */
package cn.velrilor.zwxt.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.velrilor.zwxt.R;

/**
 * Bottom sheet for choosing a picture: 0 from the album, 1 from the camera, 2 cancel. Closing
 * the sheet any other way also reports 2.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    public interface OnActionSheetSelected {
        void onClick(int whichButton);
    }

    private OnActionSheetSelected onActionSheetSelected;
    private boolean answered;

    public ActionSheet(Context context) {
        super(context, R.style.ActionSheetDialog);
        setContentView(R.layout.view_action_sheet);
        findViewById(R.id.tvAlbum).setOnClickListener(this);
        findViewById(R.id.tvCamera).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The back key or a tap outside cancels and reports 2; the dismiss() after a button tap is
        // not a cancel and does not reach here.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                answer(2);
            }
        });
    }

    public void setOnActionSheetSelected(OnActionSheetSelected onActionSheetSelected) {
        this.onActionSheetSelected = onActionSheetSelected;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any view other than the album and camera rows maps to 2, and the answer is sent before
        // the sheet is dismissed.
        answer(id == R.id.tvAlbum ? 0 : id == R.id.tvCamera ? 1 : 2);
        dismiss();
    }

    private void answer(int which) {
        // With no listener set, nothing is marked answered, so a listener set later can still get
        // the sheet's one answer.
        if (!answered && onActionSheetSelected != null) {
            answered = true;
            onActionSheetSelected.onClick(which);
        }
    }
}
