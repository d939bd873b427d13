/*
 * Shows a list of pages through an internal ViewPager, with a row of dot views overlaid at the
 * bottom. setPages copies the data, builds one dot per item and installs a fresh adapter, which
 * asks the creator for a new holder for every page it instantiates. A runnable on the main-thread
 * handler reposts itself and advances one page per delay while running is true. start and pause
 * switch it on and off, and detaching from the window pauses it. Every page selection, by swipe or
 * by timer, repaints the dots.
 */
package com.eldero.android.product.widget.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.eldero.android.product.widget.mzbanner.holder.MZHolderCreator;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片式轮播图：ViewPager 两侧露出相邻页，按间隔自动翻页，底部圆点指示器可隐藏。
 */
public class MZBannerView extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> pages = new ArrayList<>();
    private MZHolderCreator creator;
    private int delayedTime = 3000;
    private boolean running;

    /**
     * Reposts itself only while running and with at least two pages. With three pages, item 2 goes
     * to (2 + 1) % 3 = 0, so the banner wraps to the first page with a smooth scroll. Once it
     * stops reposting, only start() schedules it again.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            if (running && pages.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Without clipping to padding, the side padding from setPageMargins shows parts of the
        // neighbouring pages.
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = dp(8);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Converts dp to pixels and truncates: 6dp at a density of 2.75 is 16.5 px, giving 16.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIndicatorVisible(boolean visible) {
        indicator.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Takes effect from the next scheduling; a turn that is already posted keeps the old delay.
     */
    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /**
     * @param pageMargin 相邻两页的间距
     * @param sidePadding 两侧露出相邻页的宽度
     */
    public void setPageMargins(int pageMargin, int sidePadding) {
        viewPager.setPageMargin(pageMargin);
        viewPager.setPadding(sidePadding, 0, sidePadding, 0);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    /**
     * Does not touch the timer: if the banner is running, the posted turn still fires and uses the
     * new page count.
     */
    public void setPages(List<?> data, MZHolderCreator creator) {
        this.creator = creator;
        pages.clear();
        if (data != null) {
            pages.addAll(data);
        }
        indicator.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = params.rightMargin = dp(3);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new PageAdapter());
        selectDot(0);
    }

    /**
     * Gives every dot a new oval drawable, opaque white for position and half-transparent white
     * for the rest. A position with no dot leaves all of them dim.
     */
    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.parseColor("#80FFFFFF"));
            indicator.getChildAt(i).setBackground(shape);
        }
    }

    public void start() {
        running = true;
        // Removing first keeps repeated start calls from queuing two turns, which would advance
        // the pages twice per delay.
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, delayedTime);
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(turnPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the turns so that none run while the view is detached; attaching again does not
        // restart them.
        pause();
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Each instantiation gets a fresh holder from the creator. The view is the key object,
            // which is why isViewFromObject compares by identity and destroyItem removes it
            // directly.
            MZViewHolder holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), position, pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
