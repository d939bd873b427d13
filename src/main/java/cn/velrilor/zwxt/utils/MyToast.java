/*
 * Wraps an Android Toast whose view is an inflated custom layout holding the given text. It uses
 * the short duration and is centered on screen, except for the exit tip message.
 */
package cn.velrilor.zwxt.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.velrilor.zwxt.R;

public class MyToast {
    private Toast mToast;

    private MyToast(Context context, CharSequence text, int duration) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.eplay_toast, null);
        TextView textView = (TextView) layout.findViewById(R.id.textView1);
        textView.setText(text);
        mToast = new Toast(context);
        mToast.setDuration(duration);
        // A CharSequence equals a String only when it is a String with the same content. For that
        // exit tip the Toast keeps its default position.
        if (!text.equals(context.getResources().getString(R.string.cube_mints_exit_tip))) {
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToast.setView(layout);
    }

    public static MyToast makeText(Context context, CharSequence text) {
        return new MyToast(context, text, Toast.LENGTH_SHORT);
    }

    public void show() {
        if (mToast != null)
            mToast.show();
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null)
            mToast.setGravity(gravity, xOffset, yOffset);
    }

}
