package com.eldero.android.complat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.complat.R;
import com.eldero.android.complat.utils.DensityUtils;

/**
 * A screen's top bar: a back word on the left, the title in the middle and an optional word on the
 * right (jm_rightText), shown once it has a click listener.
 */
public class JmTopBar extends RelativeLayout {

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

    private final TextView titleView;
    private final TextView rightView;
    private final TextView leftView;

    public JmTopBar(Context context) {
        this(context, null);
    }

    public JmTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One height, from DensityUtils.dp2px(48), sets the bar's minimum height and the left
        // label's height; each side label gets a quarter of it as horizontal padding.
        int height = DensityUtils.dp2px(48);
        setMinimumHeight(height);
        leftView = new TextView(context);
        leftView.setId(R.id.jm_top_bar_left);
        leftView.setText(R.string.title_back);
        leftView.setTextColor(Color.BLACK);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(height / 4, 0, height / 4, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);
        titleView = new TextView(context);
        titleView.setId(R.id.jm_top_bar_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar rather than between the side labels, so it stays
        // in the middle whatever their widths.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);
        rightView = new TextView(context);
        rightView.setId(R.id.jm_top_bar_right);
        rightView.setTextColor(Color.BLACK);
        rightView.setPadding(height / 4, 0, height / 4, 0);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);
        // attrs is null from the one-argument constructor; then both texts come back null and the
        // views stay empty. The TypedArray is recycled once it has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JmTopBar);
        titleView.setText(a.getString(R.styleable.JmTopBar_jm_title));
        rightView.setText(a.getString(R.styleable.JmTopBar_jm_rightText));
        a.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        // A null listener removes the click handler, but the back label stays visible.
        leftView.setOnClickListener(listener == null ? null : v -> listener.onClick());
    }

    public void setOnRightClickListener(OnRightClickListener listener) {
        rightView.setOnClickListener(listener == null ? null : v -> listener.onClick());
        rightView.setVisibility(listener == null ? View.GONE : View.VISIBLE);
    }
}
