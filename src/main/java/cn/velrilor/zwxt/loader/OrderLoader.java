/*
 * A banner image loader whose "image" is a grid. The banner calls createImageView to build an
 * empty four-column RecyclerView for a page, then displayImage to fill it from that page's object.
 * The two listener fields are shared by every page this loader fills and are read only when a tap
 * happens, so a listener set after pages are shown still hears later taps.
 */
package cn.velrilor.zwxt.loader;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.velrilor.zwxt.entity.OrderInfoEntity;
import cn.velrilor.zwxt.ui.convenience.MyOrderAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.loader.ImageLoaderInterface;

/**
 * 在轮播的一页中以 4 列网格显示用户的一页订阅（一个最多 8 项的 OrderInfoEntity），
 * 点击服务及其删除按钮交给监听者处理。
 */
public class OrderLoader implements ImageLoaderInterface<RecyclerView> {

    /**
     * Tapping a whole service item; position is the index within this page's list, not across all
     * pages.
     */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Tapping a child view inside an item; the adapter argument tells which page's list the
     * position belongs to.
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public RecyclerView createImageView(Context context) {
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        return recyclerView;
    }

    @Override
    public void displayImage(Context context, Object page, RecyclerView recyclerView) {
        // A new adapter per call; the page object must be an OrderInfoEntity, or the cast throws
        // ClassCastException.
        MyOrderAdapter adapter = new MyOrderAdapter();
        adapter.setNewData(((OrderInfoEntity) page).getBeanList());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, the tap is simply dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter, view, position);
                }
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (onItemChildClickListener != null) {
                    onItemChildClickListener.onItemChildClick(adapter, view, position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
