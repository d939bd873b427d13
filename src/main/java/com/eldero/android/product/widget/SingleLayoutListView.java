/*
 * Adds pull-to-refresh and load-more to a ListView through two TextView rows, a header and a
 * footer, whose visibility and text show the current state. onTouchEvent tracks a downward drag
 * that begins with the list at its top; a lift after at least 60 dp calls startRefresh, which sets
 * refreshing and calls the refresh listener. Load-more starts on a footer tap, or with
 * autoLoadMore when scrolling stops at the end; startLoadMore sets loading. The two flags block
 * repeat calls until the owner calls finishRefresh or finishLoadMore (or their aliases), or
 * setLoadFailed for a load.
 */
package com.eldero.android.product.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh and load-more. A refresh hint row always stands at its head
 * (so data rows start at position 1), and a load hint row at its foot.
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Converted to pixels on every check by pulledEnough; 60 dp is 180 px at density 3.0.
     */
    private static final int PULL_DISTANCE_DP = 60;

    private final TextView headerView;
    private final TextView footerView;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadListener;
    private boolean canRefresh;
    private boolean canLoadMore;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;
    /**
     * Y of the touch where the pull started, or -1 when the drag did not begin with the list at
     * its top.
     */
    private float downY = -1;

    public SingleLayoutListView(Context context) {
        this(context, null);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = createRow(context);
        footerView = createRow(context);
        // Added in the constructor, before any adapter is set, which older platform versions
        // require; false makes the rows unselectable.
        addHeaderView(headerView, null, false);
        addFooterView(footerView, null, false);
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
        // A footer tap goes through the same guards as auto-loading, so taps during a load or a
        // refresh are ignored.
        footerView.setOnClickListener(v -> startLoadMore());
        setOnScrollListener(this);
    }

    private static TextView createRow(Context context) {
        TextView row = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        // Also resets the footer text, which clears any failure hint.
        footerView.setVisibility(canLoadMore ? VISIBLE : GONE);
        footerView.setText("点击加载更多");
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        this.loadListener = listener;
    }

    /**
     * After a failed load, the footer hint offers a retry on tap.
     */
    public void setLoadFailed(boolean failed) {
        // Clears loading even on failure so that a footer tap can retry; with canLoadMore off,
        // only the flag changes.
        loading = false;
        if (canLoadMore) {
            footerView.setText(failed ? "加载失败，点击重试" : "点击加载更多");
        }
    }

    public void finishRefresh() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    /**
     * onRefreshComplete and refreshComplete only forward to finishRefresh, just as
     * onLoadMoreComplete and loadComplete forward to finishLoadMore.
     */
    public void onRefreshComplete() {
        finishRefresh();
    }

    public void refreshComplete() {
        finishRefresh();
    }

    public void finishLoadMore() {
        loading = false;
        if (canLoadMore) {
            footerView.setText("点击加载更多");
        }
    }

    public void onLoadMoreComplete() {
        finishLoadMore();
    }

    public void loadComplete() {
        finishLoadMore();
    }

    private void startRefresh() {
        // With no listener set, the header is hidden at once, so the release hint does not stay on
        // screen.
        if (refreshing || refreshListener == null) {
            headerView.setVisibility(GONE);
            return;
        }
        refreshing = true;
        headerView.setText("正在刷新...");
        refreshListener.onRefresh();
    }

    private void startLoadMore() {
        // Refresh wins: no load starts while a refresh runs, and no second load starts while one
        // is running.
        if (!canLoadMore || loading || refreshing || loadListener == null) {
            return;
        }
        loading = true;
        footerView.setText("正在加载...");
        loadListener.onLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While a refresh runs, touches skip this tracking and only scroll the list.
        if (canRefresh && !refreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull counts only if position 0, the header row, is showing when the finger
                    // goes down.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag that scrolls back to the top takes its start point from the first
                    // move event there, and the 60 dp is measured from that point.
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        downY = ev.getY();
                    }
                    // Only downward movement shows the header; its text switches to the release
                    // hint once the pull reaches the threshold.
                    if (downY >= 0 && ev.getY() - downY > 0) {
                        headerView.setVisibility(VISIBLE);
                        headerView.setText(pulledEnough(ev) ? "松开立即刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A cancel never refreshes. With downY at 100 and a lift at 300 on a
                    // density-3.0 screen, 200 px is past 180 px, so a refresh starts and the
                    // header stays up with its refreshing text.
                    if (downY >= 0 && pulledEnough(ev) && ev.getAction() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else if (!refreshing) {
                        headerView.setVisibility(GONE);
                    }
                    downY = -1;
                    break;
                default:
                    break;
            }
        }
        // The event always reaches ListView as well, so the list scrolls as usual while the hint
        // shows.
        return super.onTouchEvent(ev);
    }

    private boolean pulledEnough(MotionEvent ev) {
        float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP, getResources().getDisplayMetrics());
        return ev.getY() - downY >= distance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires once scrolling stops with
        // the last position, the footer's, in view.
        if (autoLoadMore && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * Left empty because load-more is checked only when scrolling stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
