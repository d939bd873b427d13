/*
 * Builds in code, with no layout file, a dialog holding one centred text row per channel, anchored
 * to the bottom-right corner just above the bottom bar. A tap on a row dismisses the dialog first
 * and then starts that channel through WrapFragmentActivity, passing the activity as context. The
 * window is transparent and a third of the screen width wide, and a touch outside it cancels the
 * dialog.
 */
package com.eldero.android.product.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.channel.ChannelBean;

import java.util.List;

/**
 * The bottom bar's fifth button, "More": lists the remaining channels above the bottom bar, and a
 * tap opens that channel.
 */
public class MoreChannelsDialog extends Dialog {

    public MoreChannelsDialog(Activity activity, List<ChannelBean> channels, int bottomBarHeight) {
        super(activity);
        // Must come before setContentView, because the platform needs window features requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 14 dp converted to pixels for the current density, for example 28 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources().getDisplayMetrics());
        for (ChannelBean channel : channels) {
            TextView item = new TextView(activity);
            item.setText(channel.getName());
            item.setTextColor(Color.parseColor("#333333"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, padding, padding, padding);
            item.setOnClickListener(v -> {
                dismiss();
                WrapFragmentActivity.startChannel(activity, channel);
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background drops the default dialog frame, so only the white
            // list shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM | Gravity.END;
            // With BOTTOM gravity, y is an offset up from the bottom edge, so the list sits
            // directly above a bar that is bottomBarHeight pixels tall.
            params.y = bottomBarHeight;
            // Width in pixels: a 1080 px wide screen gives 360.
            params.width = activity.getResources().getDisplayMetrics().widthPixels / 3;
            window.setAttributes(params);
        }
    }
}
