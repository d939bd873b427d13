package cn.velrilor.zwxt.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.velrilor.zwxt.R;

/** The waiting spinner shown while a call runs; its text line shows a progress when set. */
public class LoadingProgressDialog extends Dialog {

    private final TextView tvProgress;

    public LoadingProgressDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading_progress);
        setCanceledOnTouchOutside(false);
        tvProgress = (TextView) findViewById(R.id.tvProgress);
    }

    public TextView getTvProgress() {
        return tvProgress;
    }
}
