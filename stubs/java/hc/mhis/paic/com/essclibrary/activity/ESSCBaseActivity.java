/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: the base of its screens: layout by getLayoutId, set-up
 * in baseInit, colours for the title bar, its text and the back icon, toasts.
 */
package hc.mhis.paic.com.essclibrary.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public abstract class ESSCBaseActivity extends Activity {

    /** Colours (#RRGGBB) a host may give for the title bar, title text and back icon; none are given. */
    protected String mTitleColor;
    protected String mTextColor;
    protected String mBackIconColor;

    protected abstract int getLayoutId();

    protected abstract void baseInit(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        baseInit(savedInstanceState);
    }

    protected void setTitleandStateColor(View titleBar) {
        int color = Color.parseColor(mTitleColor);
        titleBar.setBackgroundColor(color);
        getWindow().setStatusBarColor(color);
    }

    protected void setTextsColor(TextView title) {
        title.setTextColor(Color.parseColor(mTextColor));
    }

    protected void setBackIconColor(ImageView icon, int resId) {
        icon.setImageResource(resId);
        icon.setColorFilter(Color.parseColor(mBackIconColor), PorterDuff.Mode.SRC_IN);
    }

    public void showShortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
