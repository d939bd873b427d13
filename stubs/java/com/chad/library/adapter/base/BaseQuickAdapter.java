// Stands for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (com.github.CymChad; not served): a
// RecyclerView adapter over a list, one layout per row filled by convert(), with header and footer
// views, an empty view, item and child clicks, and paged load-more at the list's end. Positions given
// to listeners and getItem are positions in the data (headers not counted).
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** The adapter's own rows take negative view types, apart from the types a subclass gives its items. */
    private static final int HEADER_VIEW = -1, LOADING_VIEW = -2, FOOTER_VIEW = -3, EMPTY_VIEW = -4;
    private static final int STATUS_DEFAULT = 1, STATUS_LOADING = 2, STATUS_FAIL = 3, STATUS_END = 4;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private final int layoutResId;
    private LinearLayout headerLayout, footerLayout;
    private FrameLayout emptyLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener loadMoreListener;
    private boolean nextLoadEnable;
    private int loadMoreStatus = STATUS_DEFAULT;
    private boolean loadMoreEndGone;
    private RecyclerView recyclerView;

    public BaseQuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        if (loadMoreListener != null) {
            nextLoadEnable = true;
            loadMoreStatus = STATUS_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start + headerCount(), newData.size());
    }

    public void remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position + headerCount());
        notifyItemRangeChanged(position + headerCount(), mData.size() - position);
    }

    // header, footer, empty view

    private LinearLayout viewLayout(LinearLayout layout, View parentOf) {
        if (layout == null) {
            layout = new LinearLayout(parentOf.getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }

    public void addHeaderView(View header) {
        boolean first = headerCount() == 0;
        headerLayout = viewLayout(headerLayout, header);
        headerLayout.addView(header);
        if (first) notifyItemInserted(0);
    }

    /** Puts the view in place of the first header, or adds it when there is none. */
    public void setHeaderView(View header) {
        if (headerLayout == null || headerLayout.getChildCount() == 0) {
            addHeaderView(header);
        } else {
            headerLayout.removeViewAt(0);
            headerLayout.addView(header, 0);
        }
    }

    public void removeAllHeaderView() {
        if (headerCount() == 0) return;
        headerLayout.removeAllViews();
        notifyItemRemoved(0);
    }

    public void addFooterView(View footer) {
        boolean first = footerCount() == 0;
        footerLayout = viewLayout(footerLayout, footer);
        footerLayout.addView(footer);
        if (first) notifyItemInserted(getItemCount() - loadMoreCount() - 1);
    }

    /** Puts the view in place of the first footer, or adds it when there is none. */
    public void setFooterView(View footer) {
        if (footerLayout == null || footerLayout.getChildCount() == 0) {
            addFooterView(footer);
        } else {
            footerLayout.removeViewAt(0);
            footerLayout.addView(footer, 0);
        }
    }

    /** Replaces the item at the index and redraws it. */
    public void setData(int index, T data) {
        getData().set(index, data);
        notifyItemChanged(index + headerCount());
    }

    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int footerCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean showsEmpty() {
        return emptyLayout != null && mData.isEmpty();
    }

    // clicks

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    void onChildClick(View view, int layoutPosition) {
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(this, view, layoutPosition - headerCount());
        }
    }

    // load more

    /** Asks the listener for the next page when the list's end comes into view. */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        nextLoadEnable = true;
        loadMoreStatus = STATUS_DEFAULT;
    }

    public void loadMoreComplete() {
        loadMoreStatus = STATUS_DEFAULT;
        notifyItemChanged(getItemCount() - 1);
    }

    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /** No more pages: with gone the end row disappears, else it says so. */
    public void loadMoreEnd(boolean gone) {
        if (loadMoreCount() == 0) return;
        loadMoreEndGone = gone;
        loadMoreStatus = STATUS_END;
        if (gone) {
            nextLoadEnable = false;
            notifyItemRemoved(getItemCount());
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void loadMoreFail() {
        loadMoreStatus = STATUS_FAIL;
        notifyItemChanged(getItemCount() - 1);
    }

    private int loadMoreCount() {
        return loadMoreListener == null || !nextLoadEnable || mData.isEmpty() ? 0 : 1;
    }

    private void requestMore() {
        loadMoreStatus = STATUS_LOADING;
        RecyclerView rv = recyclerView;
        Runnable ask = () -> {
            if (loadMoreListener != null) loadMoreListener.onLoadMoreRequested();
        };
        if (rv != null) rv.post(ask);
        else ask.run();
    }

    // RecyclerView.Adapter

    @Override
    public int getItemCount() {
        // Headers stay above the empty view here; the library hides them while the empty view
        // shows, unless setHeaderAndEmpty(true) was called.
        if (showsEmpty()) return headerCount() + 1;
        return headerCount() + mData.size() + footerCount() + loadMoreCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerCount();
        if (position < headers) return HEADER_VIEW;
        if (showsEmpty()) return EMPTY_VIEW;
        int index = position - headers;
        if (index < mData.size()) return 0;
        index -= mData.size();
        return index < footerCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        switch (viewType) {
            case HEADER_VIEW:
                view = detach(headerLayout);
                break;
            case FOOTER_VIEW:
                view = detach(footerLayout);
                break;
            case EMPTY_VIEW:
                view = detach(emptyLayout);
                break;
            // The load-more row is only a TextView with fixed texts here; the library inflates its
            // LoadMoreView layout, which shows a spinner while loading.
            case LOADING_VIEW:
                TextView text = new TextView(mContext);
                text.setGravity(Gravity.CENTER);
                int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                text.setPadding(pad, pad, pad, pad);
                text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = text;
                break;
            default:
                view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        }
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        if (viewType == 0) {
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, holder.getLayoutPosition() - headerCount());
                }
            });
        } else if (viewType == LOADING_VIEW) {
            view.setOnClickListener(v -> {
                if (loadMoreStatus == STATUS_FAIL) {
                    requestMore();
                    notifyItemChanged(getItemCount() - 1);
                }
            });
        }
        return holder;
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        return view;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == 0) {
            convert(holder, mData.get(position - headerCount()));
        } else if (type == LOADING_VIEW) {
            if (loadMoreStatus == STATUS_DEFAULT) requestMore();
            TextView text = (TextView) holder.itemView;
            text.setText(loadMoreStatus == STATUS_FAIL ? "加载失败，点击重试"
                    : loadMoreStatus == STATUS_END ? "没有更多数据了" : "正在加载...");
            text.setVisibility(loadMoreStatus == STATUS_END && loadMoreEndGone ? View.GONE : View.VISIBLE);
        }
    }
}
