/*
 * Builds the "mine" screen as one list whose header holds the user card, a function grid and a
 * snapping certificate list, and whose footer holds a paged order banner. Each resume, or reshow
 * after hiding, refreshes the user card from the cache. When logged in it also reloads orders and
 * certificates from the server; logged-out users get default certificate entries and no order
 * section. Orders live in one shared list, and every change to it (reload, edit toggle or
 * deletion) rebuilds the banner pages through handOrder. Edit mode is shared state: the manage
 * button flips it, reloads carry it over, and it decides whether tapping an order navigates.
 */
package cn.velrilor.zwxt.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.CertificatesBean;
import cn.velrilor.zwxt.bean.MyOrderBean;
import cn.velrilor.zwxt.entity.MineTabEntity;
import cn.velrilor.zwxt.entity.OrderInfoEntity;
import cn.velrilor.zwxt.loader.GlideLoadr;
import cn.velrilor.zwxt.loader.OrderLoader;
import cn.velrilor.zwxt.share.ShareActionSheet;
import cn.velrilor.zwxt.ui.info.UserInfoActivity;
import cn.velrilor.zwxt.ui.setting.SettingActivity;
import cn.velrilor.zwxt.utils.AuthenticationUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.JumpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.silent.MessageEvent;
import com.youth.banner.Banner;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的
 */
public class MineFragment extends TitleBaseFragment {

    private RecyclerView recyclerView,functionRv;
    private TextView tvCompany,tvLoginDes,tvManage;
    private ImageView ivHeader;
    private LinearLayout llHeader,mLlOderMain;
    private MineAdapter mMineAdapter;
    private MineZJAdapter zjAdapter;
    private MineFunctionAdapter functionAdapter;
    private View headerView;
    private View footView;
    private RecyclerView credentialRv;
    private Banner orderBanner;
    private OrderLoader mOrderLoader;
    /**
     * Single source list for the order banner; reloads refill it in place and deletions remove
     * from it, and each change is followed by a rebuild through handOrder.
     */
    private List<MyOrderBean> orderBeans = new ArrayList<>();
    /**
     * Id of the order last sent for deletion, kept so removeOrder can find the matching bean after
     * the server answers.
     */
    private String serviceId;
    /**是否进入编辑模式*/
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews(View contentView) {

        // The title bar is hidden, so the header's own top margin, set further down, keeps the
        // content clear of the status bar.
        showTitleHeaderBar(false);

        // Header and footer are inflated without a parent and handed to MineAdapter, so they
        // scroll with the list; the widgets looked up below live inside them.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_header, null);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine_foot_layout, null);
        View heightFootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_height_footer, null);

        recyclerView = contentView.findViewById(R.id.recyclerView);

        tvCompany = (TextView) headerView.findViewById(R.id.tvCompany);
        tvLoginDes = (TextView) headerView.findViewById(R.id.tvLoginDes);
        ivHeader = (ImageView) headerView.findViewById(R.id.ivHeader);
        functionRv = headerView.findViewById(R.id.mine_function_rv);
        credentialRv = headerView.findViewById(R.id.mine_credential_rv);
        orderBanner = footView.findViewById(R.id.orderBanner);
        tvManage = footView.findViewById(R.id.tvManage);
        llHeader = headerView.findViewById(R.id.llHeader);
        mLlOderMain = footView.findViewById(R.id.llOderMain);

        mMineAdapter = new MineAdapter();
        mMineAdapter.setHeaderView(headerView);
        mMineAdapter.setFooterView(footView);
        recyclerView.setAdapter(mMineAdapter);

        LinearSnapHelper snapHelper = new LinearSnapHelper();    //创建对象
        // Snapping makes the certificate list settle with one card centred after a fling.
        snapHelper.attachToRecyclerView(credentialRv);   //将recyclerView传入

        functionAdapter = new MineFunctionAdapter();
        zjAdapter = new MineZJAdapter();
        functionRv.setAdapter(functionAdapter);
        credentialRv.setAdapter(zjAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView,OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is the status bar height plus 10dp, converted to pixels.
        layoutParams.setMargins(0, ImmersionBar.getStatusBarHeight(mActivity) + PtrLocalDisplay.dp2px(10),0,0);
        llHeader.setLayoutParams(layoutParams);

        // Runs once with the still-empty order list, so the banner starts with no pages and the
        // empty view shown.
        setOrderBannner();
    }

    private void setOrderBannner() {
        //设置图片加载器
        mOrderLoader = new OrderLoader();
        // Tapping an item's child view deletes that order on the server; the local list changes
        // only after the delete succeeds.
        mOrderLoader.setOnItemChildClickListener(new OrderLoader.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderBean bean = (MyOrderBean) adapter.getData().get(position);
                deleteOrder(bean.getId());
            }
        });

        mOrderLoader.setOnItemClickListener(new OrderLoader.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyOrderBean bean = (MyOrderBean) adapter.getData().get(position);
                //点击跳转
                if (!bean.isEdit()){
                    // Orders flagged for edit mode ignore taps; only outside edit mode does a tap
                    // open the service.
                    JumpUtils.actionConvenientService(getActivity(), bean.getAppId(), bean.getUrl(), bean.getIsLogin(), bean.getIsAuth());
                }
            }
        });
        //设置图片集合
        orderBanner.isAutoPlay(false).setImages(handOrder(orderBeans)).setImageLoader(mOrderLoader).start();
    }


    /**
     * Splits the orders into banner pages of eight, and also shows the empty view and hides the
     * manage button when there are none, so it must run after every change to the list.
     */
    private List<OrderInfoEntity> handOrder(List<MyOrderBean> dataBeans){
        List<OrderInfoEntity> orderBeans = new ArrayList<>();
        FrameLayout.LayoutParams bannerParams;
        View inOder = footView.findViewById(R.id.inOder);

        inOder.setVisibility(dataBeans.size() == 0 ? View.VISIBLE : View.GONE);//没有数据时显示
        tvManage.setVisibility(dataBeans.size() == 0 ? View.GONE : View.VISIBLE);//没有数据时隐藏

        if (dataBeans.size() == 0){
            return orderBeans;
        }

        // Banner height is 170dp once there are more than four orders, otherwise 85dp.
        bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                PtrLocalDisplay.dp2px(dataBeans.size() > 4 ? 170 : 85));
        orderBanner.setLayoutParams(bannerParams);

        orderBeans.clear();
        int pageSize = 8;;
        Integer total = dataBeans.size();
        Integer mod = total / pageSize;
        // Runs at most mod+1 times. Example: 10 orders gives mod 1; page 0 takes 0..8, page 1
        // takes 8..10, then endIndex equals total and the loop stops. With exactly 8, page 0
        // already ends at 8 and the break avoids an empty second page.
        for (int i = 0; i <= mod; i++) {
            Integer beginIndex = (i) * pageSize;
            OrderInfoEntity bean = new OrderInfoEntity();
            List<MyOrderBean> beans = new ArrayList<>();
            int endIndex = Math.min(total, (i + 1) * pageSize);
            beans.addAll(dataBeans.subList(beginIndex, endIndex));
            bean.setBeanList(beans);
            orderBeans.add(bean);
            if (endIndex == total) {
                break;
            }
        }
        return orderBeans;
    }

    @Override
    protected void initListener(View contentView) {
        //个人信息
        headerView.findViewById(R.id.llUserInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.isLoginActivity(UserInfoActivity.class,null);
            }
        });

        //设置
        headerView.findViewById(R.id.ivSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.isLoginActivity(SettingActivity.class,null);
            }
        });

        //分享
        headerView.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareActionSheet(getActivity(), CacheUtils.getShareData()).show();
            }
        });

        //我的界面item
        mMineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // turnToact casts every item to MineTabEntity, so this adapter and the two below
                // must hold that type.
                turnToact(adapter, position);
            }
        });
        functionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                turnToact(adapter,position);
            }
        });
        zjAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                turnToact(adapter,position);
            }
        });

        //管理
        tvManage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示删除功能
                isEdit = tvManage.getText().toString().equals("管理");
                tvManage.setText(isEdit ? "确定" : "管理");

                // Every order takes the new flag and the banner is rebuilt, so items redraw in the
                // new mode.
                for (MyOrderBean bean : orderBeans) {
                    bean.setEdit(isEdit);
                }
                orderBanner.update(handOrder(orderBeans));
            }
        });
    }

    /**
     * Items carrying an activity class open it with the item's title in a Bundle; the rest are
     * routed to web pages by code. Constants.isRelease12345 picks the release or test URL for
     * codes 1002 and 1007, and any other code does nothing.
     */
    private void turnToact(BaseQuickAdapter adapter, int i){
        MineTabEntity item = (MineTabEntity) adapter.getItem(i);
        if (item != null && item.getClassAction() != null){
            Bundle b = new Bundle();
            b.putString("title",item.getTitle());
            mActivity.isLoginActivity(item.getClassAction(),b);
        }else {
            if(item.getCode() == 1002){
                JumpUtils.actionLoginWeb(mActivity, Constants.isRelease12345? HttpApi.myAppointmentListUrlRelease: HttpApi.myAppointmentListUrlTest);
            }else if(item.getCode() == 1007){
                JumpUtils.actionLoginWeb(mActivity, Constants.isRelease12345? HttpApi.consultationUrlRelease: HttpApi.consultationUrlTest);
            }else if(item.getCode() == 1004){
                // For 1004 the cached license list URL is preferred; without cached data it falls
                // back to the release API base plus the license path.
                if (CacheUtils.getCommBase() == null){
                    JumpUtils.actionAuthWeb(mActivity, HttpApi.API_URLRelease+ HttpApi.licenseListUrlRelease);
                }else {
                    JumpUtils.actionAuthWeb(mActivity,CacheUtils.getCommBase().getLicenseList());
                }
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment does not call onResume, so it is called here to refresh the
        // screen the same way.
        if(!hidden) {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }


    @Override
    public void onResume() {
        super.onResume();
        loadData();
        // The order section is shown only to logged-in users.
        mLlOderMain.setVisibility(CacheUtils.isLogin() ? View.VISIBLE : View.GONE);
        if (CacheUtils.isLogin()) {
            // Each resume leaves edit mode and resets the button label before reloading orders.
            tvManage.setText("管理");
            isEdit = false;
            loadOrderData();
            fetchData();//加载证照信息
        } else {
            // Logged out: the certificate list falls back to the adapter's default entries instead
            // of server data.
            zjAdapter.setNewData(zjAdapter.getListEntity());
        }
    }

    /**
     * Fills the user card from the cached user. A userType of 0 shows the nickname with no company
     * line; any other type shows the provider name and its legal type label.
     */
    public void loadData() {

        if (CacheUtils.isLogin()) {//登录

            tvLoginDes.setVisibility(View.GONE);
            headerView.findViewById(R.id.tvLevel).setVisibility(View.VISIBLE);

            if (CacheUtils.getUser().getUserType() == 0){//个人
                ((TextView) headerView.findViewById(R.id.tvUserName)).
                        setText(CacheUtils.getUser().getNickName());
                tvCompany.setVisibility(View.GONE);
            }else {
                ((TextView) headerView.findViewById(R.id.tvUserName)).
                        setText(CacheUtils.getUser().getProviderName());
                tvCompany.setVisibility(View.VISIBLE);
                tvCompany.setText(AuthenticationUtils.getLegalType(CacheUtils.getUser().getLegalType()));
            }

            ((TextView) headerView.findViewById(R.id.tvLevel)).
                    setText(CacheUtils.getUser().getLevelName());

            GlideLoadr.loaderHeader(mActivity, CacheUtils.getUser().getIconId(), ivHeader);
        } else {
            ((TextView) headerView.findViewById(R.id.tvUserName)).setText("请登录");
            // Logged out: placeholder name, login hint shown, level and company hidden, avatar
            // cleared.
            headerView.findViewById(R.id.tvLevel).setVisibility(View.GONE);
            tvLoginDes.setVisibility(View.VISIBLE);
            tvCompany.setVisibility(View.GONE);
            ivHeader.setImageDrawable(null);
        }
    }

    /**
     * 获取我的订单
     */
    private void loadOrderData(){
        // Posts empty JSON params. The response replaces the contents of orderBeans, not the list
        // itself, so the field keeps pointing at the same object.
        HttpParams params = new HttpParams();
        HttpManager.post(HttpApi.getMyOrder).upJson(params)
                .execute(new SimpleCallBack<List<MyOrderBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.toast(e.getMessage());
                    }
                    @Override
                    public void onSuccess(List<MyOrderBean> dataBeans) {
                        orderBeans.clear();
                        orderBeans.addAll(dataBeans);
                        // An edit mode entered while the request was pending is carried over to
                        // the fresh beans.
                        if (isEdit){
                            for (MyOrderBean bean : orderBeans) {
                                bean.setEdit(isEdit);
                            }
                        }
                        orderBanner.update(handOrder(orderBeans));
                    }
                });
    }

    /**
     * 获取证照信息
     */
    private void fetchData() {
        // Requests only the first page of certificates, Constants.pageSize items. Failures are
        // ignored and a response with a null list is skipped, so in both cases the adapter keeps
        // its previous entries.
        HttpParams params = new HttpParams();
        params.put("pageSize", Constants.pageSize);
        params.put("currentPage", 1);
        HttpManager.post(HttpApi.getMyCertificatesList).upJson(params)
                .execute(new SimpleCallBack<CertificatesBean>() {
                    @Override
                    public void onSuccess(CertificatesBean bean) {
                        if (bean.getList() != null) {
                            zjAdapter.setCertificates(bean);
                        }
                    }
                    @Override
                    public void onError(ApiException e) {}
                });
    }

    /**
     * 删除我的订单
     */
    private void deleteOrder(String serviceId){
        this.serviceId = serviceId;
        HttpParams params = new HttpParams();
        params.put("serviceId",this.serviceId);
        // ProgressDialogCallBack is given the activity's progress dialog for the duration of the
        // request; on error the base handling runs before the toast.
        HttpManager.post(HttpApi.deleteMyOrder).upJson(params)
                .execute(new ProgressDialogCallBack<Object>(mActivity.progressDialog) {

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // Other subscribers are told through EventBus that an order changed, then
                        // the local list is updated without a reload.
                        EventBus.getDefault().post(
                                new MessageEvent(Constants.RESULT_ORDER,true));
                        removeOrder();
                    }
                });
    }

    /**
     * 移除数据更新界面
     */
    public void removeOrder() {
        // Removes the first order whose id equals serviceId. The break right after remove is
        // required, because continuing a for-each loop over an ArrayList after removing from it
        // throws ConcurrentModificationException.
        for (MyOrderBean bean : orderBeans) {
            if (bean.getId().equals(serviceId)){
                orderBeans.remove(bean);
                break;
            }
        }
        // Rebuilding also shows the empty view and hides the manage button when the last order is
        // gone.
        orderBanner.update(handOrder(orderBeans));
    }
}
