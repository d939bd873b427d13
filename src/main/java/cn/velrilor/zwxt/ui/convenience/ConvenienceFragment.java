/*
 * Shows convenience services grouped by category in a vertical list, with one tab per row, above a
 * paged banner of the logged-in user's subscriptions. loadData fills beanList and rebuilds the
 * tabs; loadOrderData fills orderBeans, which handOrder splits into banner pages of eight. The
 * manage button switches an edit mode that is held in isEdit, in the adapter edit flags and in
 * each MyOrderBean. In edit mode the services show subscribe buttons. Adding or deleting a
 * subscription flips the matching item's subscription value and refreshes both views, and EventBus
 * messages trigger reloads when the area or the subscriptions change.
 */
package cn.velrilor.zwxt.ui.convenience;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.ConveniencesListBean;
import cn.velrilor.zwxt.bean.MyOrderBean;
import cn.velrilor.zwxt.entity.OrderInfoEntity;
import cn.velrilor.zwxt.loader.OrderLoader;
import cn.velrilor.zwxt.ui.search.SearchMatterActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.silent.MessageEvent;
import com.youth.banner.Banner;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 便民服务
 */
public class ConvenienceFragment extends TitleBaseFragment {
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    /**
     * Outer adapter with one row per category in beanList, plus a trailing spacer row.
     */
    private TabRecyclerAdapter mAdapter;
    private AppBarLayout appBarLayout;

    private LinearLayoutManager manager;
    /**
     * Categories from the last successful loadData. The tabs and TabRecyclerAdapter read it
     * directly, and removeOrder and addMyOrder index into it, so it is cleared and refilled in
     * place rather than replaced.
     */
    private List<ConveniencesListBean> beanList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Its text, 管理 or 确定, also serves as the edit-mode test in the service item click handler.
     */
    private TextView tvOrder;//批量管理
    private TextView tvTitle;//标题
    private LinearLayout mLlOrder, llHeader; //订阅
    private TextView mTvNoOrder;
    private Banner orderBanner;  //订阅横向滚动控件
    private OrderLoader mOrderLoader;
    /**
     * Subscriptions from the last loadOrderData. handOrder pages it for the banner, and
     * removeOrder deletes from it.
     */
    private List<MyOrderBean> orderBeans = new ArrayList<>();
    private boolean isEdit = false; //是否处于管理状态
    /**
     * Set on entering edit mode and cleared on leaving it; while it is set, onResume and
     * onHiddenChanged reload both lists.
     */
    private boolean isClick = false;  //判断在我的订阅中是否有点击过滚动的item

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_convenience_layout;
    }


    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        mSwipeRefreshLayout = view.findViewById(R.id.mSwipeRefreshLayout);
        tabLayout = view.findViewById(R.id.tabLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        tvOrder = (TextView) view.findViewById(R.id.orderBtn);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        mLlOrder = (LinearLayout) view.findViewById(R.id.llOrder);
        orderBanner = (Banner) view.findViewById(R.id.orderBanner);
        mTvNoOrder = (TextView) view.findViewById(R.id.tvNoOrder);

        mAdapter = new TabRecyclerAdapter();
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(manager);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Left margin is 10dp. Top margin is the status bar height plus 10 px, so the title sits
        // below the status bar.
        param.setMargins(PtrLocalDisplay.dp2px(10.0F), ImmersionBar.getStatusBarHeight(mActivity) + 10, 0, 0);
        tvTitle.setLayoutParams(param);
        loadData();
        // Starts the banner with the still-empty subscription list; handOrder hides it and shows
        // the no-subscription text until data arrives.
        setOrderBannner();
        isOrderData();
        // The isRegistered guard stops a recreated view from registering twice; onDestroyView
        // unregisters.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void initListener(View view) {
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the subscriptions (only when logged in) and the categories, but
                // only loadData's callbacks stop the spinner.
                isOrderData();
                loadData();
            }
        });
        //搜索
        view.findViewById(R.id.inSeach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("category", 2);
                launchActivity(SearchMatterActivity.class, bundle);
            }
        });

        //滑动监听 控制swipeLayout是否被禁止
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means the app bar is fully expanded. Any collapse disables
                // pull-to-refresh, so a pull refreshes only from the top.
                mSwipeRefreshLayout.setEnabled(i >= 0);
            }
        });

        //目录根据滑动改变
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Tabs are added in the same order as rows, so the index of the first visible row
                // selects the matching tab whenever the scroll state changes.
                tabLayout.setScrollPosition(manager.findFirstVisibleItemPosition(), 0f, true);
            }
        });

        //目录根据点击改变
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Brings the tapped tab's category row to the top of the list.
                manager.scrollToPositionWithOffset(tab.getPosition(), 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        //管理按钮点击事件
        tvOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label decides the new state: 管理 enters edit mode and shows 确定, and
                // any other label leaves edit mode and shows 管理.
                isEdit = tvOrder.getText().toString().equals("管理");
                isClick = isEdit;
                tvOrder.setText(isEdit ? "确定" : "管理");
                // Rebinding the outer list rebuilds each category's inner adapter with this flag,
                // which shows or hides its subscribe buttons.
                mAdapter.edit = isEdit;
                mAdapter.notifyDataSetChanged();
                // Subscription beans carry their own edit flag, and the banner pages are rebuilt
                // so they render in the new mode.
                for (MyOrderBean b : orderBeans) {
                    b.setEdit(isEdit);
                }
                orderBanner.update(handOrder(orderBeans));
            }
        });



    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // A fragment shown again while still in edit mode goes back to the normal label and
            // adapter state. Calling onResume then reloads both lists and clears isClick.
            if(isClick){
                tvOrder.setText("管理");
                isEdit = false;
                mAdapter.edit = false;
                mAdapter.notifyDataSetChanged();
                onResume();
            }
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while isClick is set, then clears it so that later resumes skip the reload.
        if(isClick){
            isOrderData();
            loadData();
            isClick = false;
        }
    }

    /**
     * 判断是否是登入状态
     */
    public void isOrderData() {
        // Logged-out users get the subscription section hidden, and no request is sent.
        if (CacheUtils.isLogin()) {
            mLlOrder.setVisibility(View.VISIBLE);
            loadOrderData();
        } else {
            mLlOrder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * 设置订阅横向滚动banner
     */
    private void setOrderBannner() {
        mOrderLoader = new OrderLoader();
        //删除订阅
        mOrderLoader.setOnItemChildClickListener(new OrderLoader.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The bean is read from the clicked adapter's own data at position.
                MyOrderBean myOrderBean = (MyOrderBean) adapter.getData().get(position);
                // Saved for removeOrder, which matches service items by this name once the delete
                // succeeds.
                name = myOrderBean.getName();
                deleteOrder(myOrderBean.getId());
            }
        });
        //item点击事件
        mOrderLoader.setOnItemClickListener(new OrderLoader.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final MyOrderBean myOrderBean = (MyOrderBean) adapter.getData().get(position);
                // In edit mode a tap does nothing. Otherwise it opens the service with the item's
                // app id, url and login and auth fields.
                if (!myOrderBean.isEdit()) {
                    isClick = false;
                    JumpUtils.actionConvenientService(getActivity(), myOrderBean.getAppId(), myOrderBean.getUrl(), myOrderBean.getIsLogin(), myOrderBean.getIsAuth());
                }
            }
        });
        // Auto play is off, so pages change only when the user swipes; mOrderLoader is the
        // banner's loader for each OrderInfoEntity page.
        orderBanner.isAutoPlay(false)
                .setImages(handOrder(orderBeans))
                .setImageLoader(mOrderLoader)
                .start();
    }

    //加载数据
    private void loadData() {
        JsonObject jsonObject = new JsonObject();
        // Categories are requested for the currently cached area code.
        jsonObject.addProperty("areaCode", CacheUtils.getAreaCode().getAreaCode());
        jsonObject.addProperty("categoryCode", "convenient");
        jsonObject.addProperty("isTheme", "0");
        jsonObject.addProperty("isConvenience", "1");
        if (CacheUtils.isLogin()) {
            jsonObject.addProperty("userId", CacheUtils.getUser().getId());
        }
        PostRequest getConveniencesList = HttpManager.post(HttpApi.getConveniencesList).upJson(jsonObject);
        // FIRSTREMOTE asks the network first and falls back to the cached copy. A cacheTime of -1
        // keeps that copy with no expiry.
        getConveniencesList.cacheKey(HttpApi.getSpecialService).cacheMode(CacheMode.FIRSTREMOTE).cacheTime(-1L);
        getConveniencesList.execute(new SimpleCallBack<List<ConveniencesListBean>>() {
            @Override
            public void onError(ApiException e) {
                mSwipeRefreshLayout.setRefreshing(false);
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<ConveniencesListBean> conveniencesListBeans) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Tabs are rebuilt from the same list in the same order, so tab index equals row
                // index in TabRecyclerAdapter.
                beanList.clear();
                beanList.addAll(conveniencesListBeans);

                tabLayout.removeAllTabs();
                for (ConveniencesListBean itemBean : conveniencesListBeans) {
                    tabLayout.addTab(tabLayout.newTab().setText(itemBean.getName()));
                }
                mAdapter.notifyDataSetChanged();

            }
        });

    }

    /*******************************************订阅***************************************/
    /**
     * 获取我的订阅列表
     */
    private void loadOrderData() {
        HttpParams params = new HttpParams();
        PostRequest getMyOrder = HttpManager.post(HttpApi.getMyOrder).upJson(params);
        getMyOrder.execute(new SimpleCallBack<List<MyOrderBean>>() {
            @Override
            public void onError(ApiException e) {
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(List<MyOrderBean> orderBeanList) {
                // Replaces the list in place. Fresh items are then marked as editing if the
                // response arrives during edit mode, so the banner matches the manage button.
                orderBeans.clear();
                orderBeans.addAll(orderBeanList);
                if (isEdit) {
                    for (MyOrderBean b : orderBeans) {
                        b.setEdit(isEdit);
                    }
                }
                orderBanner.update(handOrder(orderBeans));
            }
        });
    }

    /**
     * State for the pending addMyOrder request, which its success callback reads back.
     */
    private ConvenienceAdapter mConvenienceAdapter;
    private int mPosition;
    private ConveniencesListBean.ItemsBean mItem;

    /**
     * Name and id of the subscription being deleted, saved by the banner listener and by
     * deleteOrder for use in removeOrder.
     */
    private String name;
    private String serviceId;

    /**
     * 删除订阅列表子项
     *
     * @param serviceId 子项id
     */
    private void deleteOrder(String serviceId) {
        this.serviceId = serviceId;
        HttpParams params = new HttpParams();
        params.put("serviceId", serviceId);
        PostRequest deleteMyOrder = HttpManager.post(HttpApi.deleteMyOrder).upJson(params);
        deleteMyOrder.execute(new ProgressDialogCallBack<Object>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                // super.onError lets the progress-dialog callback handle the failure before the
                // message is shown.
                super.onError(e);
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                removeOrder();
            }
        });
    }

    /**
     * 更新列表
     */
    public void removeOrder() {
        // Every service item in all categories whose name matches has its value flipped: "1"
        // becomes "2" and any other value becomes "1". A subscribed item therefore shows 订阅 again.
        for (ConveniencesListBean cBean : beanList) {
            for (ConveniencesListBean.ItemsBean itemsBean : cBean.getItems()) {
                if (itemsBean.getName().equals(name)) {
                    itemsBean.setSubscription(itemsBean.isSubscription().equals("1") ? "2" : "1");
                }
            }
        }
        mAdapter.notifyDataSetChanged();
        // Only the first bean with the deleted id is removed. The break is required, because
        // carrying on a for-each after remove would throw ConcurrentModificationException.
        for (MyOrderBean o : orderBeans) {
            if (o.getId().equals(serviceId)) {
                orderBeans.remove(o);
                break;
            }

        }
        // Rebuilds the banner pages. When the last subscription is gone, handOrder hides the
        // banner and shows the empty text.
        orderBanner.update(handOrder(orderBeans));
    }

    /**
     * 添加订阅
     *
     * @param mServiceId           服务id
     */
    private void addMyOrder(String mServiceId, ConvenienceAdapter convenienceAdapter, int mPosition, ConveniencesListBean.ItemsBean itemsBean) {
        // Stored in fields because the success callback reads these fields, not the parameters.
        this.mConvenienceAdapter = convenienceAdapter;
        this.mPosition = mPosition;
        this.mItem = itemsBean;
        HttpParams params = new HttpParams();
        params.put("serviceId", mServiceId);
        PostRequest addMyOrder = HttpManager.post(HttpApi.addMyOrder).upJson(params);
        addMyOrder.execute(new ProgressDialogCallBack<Object>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                // mPosition is the category row index. index is where mItem sits in that
                // category's items, so setData replaces just that row of the inner adapter.
                int index = beanList.get(ConvenienceFragment.this.mPosition).getItems().indexOf(mItem);
                // The order listener calls this only for "2", so the shared bean turns into "1"
                // and the row shows 已定.
                mItem.setSubscription(mItem.isSubscription().equals("1")?"2":"1");
                mConvenienceAdapter.setData(index, mItem);
                // Refetches the subscriptions so the banner includes the new one.
                loadOrderData();
            }
        });
    }

    /**
     * Rows 0 to size-1 are categories, each with its own inner list of services. The row at
     * position size is a 10dp spacer footer.
     */
    public class TabRecyclerAdapter extends RecyclerView.Adapter {
        public static final int VIEW_TYPE_ITEM = 1;
        public static final int VIEW_TYPE_FOOTER = 2;

        /**
         * Copied into each row's new inner adapter when the row is bound, so a change only shows
         * after notifyDataSetChanged.
         */
        public boolean edit = false;
        private int parentHeight;
        private int itemHeight;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_ITEM) {
                final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_convenience_header_layout, parent, false);
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        parentHeight = recyclerView.getHeight();
                        itemHeight = view.getHeight();

                    }
                });
                ItemViewHolder holder = new ItemViewHolder(view);
                return holder;
            } else {
                View view = new View(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PtrLocalDisplay.dp2px(10.0F)));
                FooterViewHolder holder = new FooterViewHolder(view);
                return holder;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The footer row has no data to bind.
            if (position != beanList.size()) {
                ItemViewHolder vh = (ItemViewHolder) holder;
                vh.setData(edit, position);
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot for the footer, so with no categories the list holds only the footer.
            return beanList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == beanList.size()) {
                return VIEW_TYPE_FOOTER;
            } else {
                return VIEW_TYPE_ITEM;
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle;
            private RecyclerView recyclerView;


            private ItemViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            }

            /**
             * 设置列表和子项的数据
             */
            private void setData(boolean edit, final int position) {
                // A new ConvenienceAdapter is built on every bind, so the current edit flag and
                // items apply. edit is set before setNewData, so the first binding already uses
                // it.
                tvTitle.setText(beanList.get(position).getName());
                final ConvenienceAdapter convenAdapter = new ConvenienceAdapter();
                convenAdapter.edit = edit;
                recyclerView.setAdapter(convenAdapter);
                convenAdapter.setNewData(beanList.get(position).getItems());
                convenAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The button label serves as the edit-mode test: taps open a service only
                        // outside edit mode.
                        boolean isManager = tvOrder.getText().toString().equals("管理");
                        ConveniencesListBean.ItemsBean items = (ConveniencesListBean.ItemsBean) adapter.getItem(position);
                        if (isManager) {//非管理状态  点击跳转到item页
                            JumpUtils.actionConvenientService(getActivity(), items.getAppId(), items.getUrl(), items.getIsLogin(), items.getIsAuth());
                        }
                    }
                });
                //订阅点击事件
                convenAdapter.setOnOrderListener(new ConvenienceAdapter.OnOrderClickListener() {
                    @Override
                    public void order(ConveniencesListBean.ItemsBean itemsBean) {
                        // Only items with "2" start an add request, so tapping 已定 does nothing
                        // here; removal is done through the banner's delete click.
                        if ("2".equals(itemsBean.isSubscription())) {
                            addMyOrder(itemsBean.getId(),convenAdapter,position,itemsBean);
                        }
                    }
                });
            }
        }

        class FooterViewHolder extends RecyclerView.ViewHolder {

            public FooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * 子项特殊处理，大于8时，可继续滚动，count标识当前页数
     */
    private List<OrderInfoEntity> handOrder(List<MyOrderBean> orderBeanList) {
        // Example: 10 subscriptions give count 1 and the pages [0,8) and [8,10). 16 give count 2,
        // but the break after [8,16) stops an empty third page. 3 give a single page [0,3).
        List<OrderInfoEntity> orderInfoEntities = new ArrayList<>();
        // Empty input shows the no-subscription text, hides the banner and returns an empty list.
        mTvNoOrder.setVisibility(orderBeanList.size() == 0 ? View.VISIBLE : View.GONE);
        orderBanner.setVisibility(orderBeanList.size() == 0 ? View.GONE : View.VISIBLE);
        if (orderBeanList.size() == 0) return orderInfoEntities;
        // Banner height is 170dp when there are more than four subscriptions, otherwise 85dp.
        FrameLayout.LayoutParams fly = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, PtrLocalDisplay.dp2px(orderBeanList.size() > 4 ? 170.0F : 85.0F));
        orderBanner.setLayoutParams(fly);
        orderInfoEntities.clear();
        Integer size = 8;
        Integer total = orderBeanList.size();
        Integer count = total / size;
        for (int i = 0; i <= count; i++) {
            Integer s = i * size;
            OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
            // Each page gets its own list filled from a subList range, so later removals from
            // orderBeanList leave built pages unchanged.
            List<MyOrderBean> orderBeans = new ArrayList<>();
            int p =Math.min(total, (i + 1) * size);
            orderBeans.addAll(orderBeanList.subList(s, p));
            orderInfoEntity.setBeanList(orderBeans);
            orderInfoEntities.add(orderInfoEntity);
            if (p== total) break;
        }
        return orderInfoEntities;
    }

    /**
     * 刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object object) {
        // Every posted event reaches this subscriber on the main thread and is cast to
        // MessageEvent. An area switch reloads the categories, and a subscription change re-checks
        // login and reloads the subscriptions.
        MessageEvent event = (MessageEvent) object;
        if (event.getTag().equals(Constants.RESULT_SWITCHING_AREA))//切换区域
            loadData();
        if (event.getTag().equals(Constants.RESULT_ORDER))//订阅变化
            isOrderData();
    }

}
