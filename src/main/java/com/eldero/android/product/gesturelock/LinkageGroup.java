/*
 * Vertical white layout that inflates a layout resource into itself and collects the views from
 * each child row into one ordered list, which it can then reset or highlight as a group. The list
 * follows rows from top to bottom and child order within each row. highlightViews addresses views
 * by their one-based position in that order.
 */
package com.eldero.android.product.gesturelock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.List;

public class LinkageGroup extends LinearLayout {

    /**
     * Filled by init; index k holds the view that highlightViews reaches through the value k+1.
     */
    public List<LinkageView> linkageViews=new ArrayList<>();
    public LinkageGroup(Context context) {
        super(context);
        init(context);
    }

    public LinkageGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkageGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public LinkageGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public void resetViews(){
        for (LinkageView linkageView : linkageViews) {
            linkageView.reset();
        }
    }

    /**
     * 加载视图
     */
    public void init(Context context){
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        inflate(context,R.layout.linkage_group_layout,this);
        // Only LinearLayout children are read as rows. Every child of a row is cast to
        // LinkageView, so any other view type in a row throws ClassCastException.
        for (int k = 0; k < this.getChildCount(); k++) {
            View child = this.getChildAt(k);
            if (child instanceof LinearLayout) {
                LinearLayout row = (LinearLayout)child;
                for (int l = 0; l < row.getChildCount(); l++) {
                    LinkageView linkageView = (LinkageView)row.getChildAt(l);
                    linkageViews.add(linkageView);
                }
            }
            System.out.println(k);
        }
        System.out.println(linkageViews.size());
    }

    /**
     * Each entry is a one-based position: for {1, 5, 9}, the views at list indices 0, 4 and 8 are
     * highlighted. An entry of 0, or one past the list size, throws an index exception that the
     * catch prints. Views before it stay highlighted and those after it are left untouched.
     */
    public void highlightViews(int[] str_pwd,int color){
        try {
            for (int l = 0; l < str_pwd.length; l++) {
                linkageViews.get(str_pwd[l] - 1).highlight(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring the height with the width spec gives it the same constraint as the width, so
        // an exact width yields a square layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
