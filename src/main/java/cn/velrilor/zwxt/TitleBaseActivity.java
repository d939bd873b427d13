/*
 * Gives subclasses whose layout holds the shared title bar helpers to set the title, show the back
 * button and fill the right-hand slot with text, an image or an inflated layout. Each helper looks
 * up its view by ID on every call, so it must run after setContentView, and the right-slot helpers
 * replace whatever the slot held.
 */
package cn.velrilor.zwxt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 头部标题栏基类
 */
public abstract class TitleBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /*
     * 设置标题文字
     */
    protected void setHeaderTitle(String title) {
        TextView tv_header_title = (TextView) findViewById(R.id.titleInfo);
        // A null title becomes an empty string.
        tv_header_title.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    protected void setHeaderTitle(int resid) {
        TextView tv_header_title = (TextView) findViewById(R.id.titleInfo);
        tv_header_title.setText(resid);
    }

    /*
     * 是否显示返回按钮
     */
    protected void showBackView(boolean flag){
        View v = findViewById(R.id.btnActionBack);
        // INVISIBLE, not GONE, so the button still takes its space in the bar.
        v.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The listener goes on the whole slot, not the text, so taps anywhere in it count; unlike the
     * image version, this does not make the slot visible.
     */
    public void setRightHeader(String str, View.OnClickListener listener) {
        TextView tvRight = new TextView(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.lyTitleBarRight);
        layout.removeAllViews();
        tvRight.setText(str);
        layout.setOnClickListener(listener);
        tvRight.setTextColor(getResources().getColor(android.R.color.black));
        tvRight.setGravity(Gravity.CENTER);
        layout.addView(tvRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setRightHeader(int imgId, View.OnClickListener listener) {
        ImageView ivRight = new ImageView(this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.lyTitleBarRight);
        layout.removeAllViews();
        ivRight.setImageResource(imgId);
        layout.setOnClickListener(listener);
        layout.addView(ivRight, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setVisibility(View.VISIBLE);

    }

    public View loadRightLayout(int resId) {
        LinearLayout layout = (LinearLayout) findViewById(R.id.lyTitleBarRight);

        // Inflated without a parent, so its root layout parameters are not applied; the view is
        // returned so the caller can wire its children.
        View v = LayoutInflater.from(this).inflate(resId, null);
        layout.removeAllViews();
        layout.addView(v);
        layout.setVisibility(View.VISIBLE);
        return v;
    }

    protected void showHeaderRightView(boolean flag) {
        View lyTitleBarRight = findViewById(R.id.lyTitleBarRight);
        // Hiding uses GONE, unlike the back button, so the slot frees its space.
        lyTitleBarRight.setVisibility(flag ? View.VISIBLE : View.GONE);
    }
}
