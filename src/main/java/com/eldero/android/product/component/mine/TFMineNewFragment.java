/*
 * Builds the personal "mine" screen as one RecyclerView whose sections are sub-adapters stacked in
 * a vlayout DelegateAdapter. initView creates each adapter once and asks the presenter for the
 * page configuration. showMineResources clears and rebuilds the section stack on every load, in
 * the order the presenter's resource blocks arrive. showList, showLightApps and showResourceList
 * fill sections later, as the presenter's follow-up requests return. Login state is read from
 * LoginHelper at each decision, so login, logout and photo-change events on RxBus just trigger a
 * full reload.
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.MarginLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.Config;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.TFColumnTitleAdapter;
import com.eldero.android.product.component.column.adapter.TFServiceAreaAdapter;
import com.eldero.android.product.component.favorite.activity.FavorityWebviewActivity;
import com.eldero.android.product.component.home.TFMinePresenter;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.adapter.MineFavoriteAdater;
import com.eldero.android.product.component.mine.adapter.MineHotAdapter;
import com.eldero.android.product.component.mine.adapter.MineSubscribeAdater;
import com.eldero.android.product.component.mine.adapter.TFMineCardAdapter;
import com.eldero.android.product.component.mine.adapter.TFMineUserAdapter;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.settings.AppSettings;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The presenter calls the View contract methods below with each result, so those methods may run
 * after a request started in showMineResources or onResume has finished.
 */
public class TFMineNewFragment extends BaseFragment<TFMinePresenter> implements TFMineContract.View {

    @BindView(R.id.mine_rv)
    RecyclerView mineRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Holds the ordered sections of the list; it is cleared and refilled on every page load, while
     * the adapters below are reused.
     */
    private DelegateAdapter delegateAdapter;
    /**
     * The sub-adapters are created once in initView and added back on each reload, so the data set
     * in them stays until a later load replaces it.
     */
    private TFMineUserAdapter mineUserAdapter;
    private TFMineCardAdapter mineCardAdapter;
    private MineSubscribeAdater mineSubscribeAdater;
    private MineFavoriteAdater mineFavoriteAdater;
    private MineHotAdapter mineHotAdapter;
    private TFServiceAreaAdapter mineServiceAreaAdapter;
    /**
     * Set by refreshUserInfo, and null when logged out; the logged-in branches read
     * userEntity.getCode(), so refreshUserInfo has to run before them.
     */
    private AppSettings userEntity;
    /**
     * Absolute path of the photo the camera is asked to write; it is kept in instance state
     * because the fragment may be recreated before onActivityResult reads it.
     */
    private String fileName;

    /**
     * Channel id read once from SpUtils under "mine_channels" and reused for every reload of the
     * page.
     */
    private String chanlesId = "";


    @Override
    protected int getLayoutId() {
        return R.layout.tf_mine_fragment;
    }

    @Override
    public void setPresenter() {
        this.presenter = new TFMinePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending camera path, so a result that arrives after recreation can still
        // find the file.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString("fileName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("fileName", fileName);
    }

    @Override
    public void showEmptyView() {
    }
    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }


    @SuppressLint("CheckResult")
    private void pickImageFromAlbum() {
        // RxPermissions needs the host activity; requireNonNull throws if the fragment is detached
        // at this point.
        RxPermissions permissionRequester = new RxPermissions(Objects.requireNonNull(getActivity()));
        permissionRequester
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(granted -> {
                    if (granted) {
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // AppConfig.minColumnSpan serves as the request code here, and
                        // onActivityResult matches the gallery result on the same constant.
                        startActivityForResult(albumIntent, AppConfig.minColumnSpan);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用选择相册组件");
                    }
                });
    }

    private void openProfile() {
        if (LoginHelper.isLoggedIn(getContext())) {
            Intent intent;
            // An account type of exactly "USER" opens the personal profile; any other value opens
            // the organisation profile.
            if (CacheUtils.getAccountType(getContext()).equals("USER")){
                intent = new Intent(getActivity(), PersonProfileActivity.class);
            }else{
                intent = new Intent(getActivity(), OrgProfileActivity.class);
            }
            startActivity(intent);
        } else {
            goToLogin();
        }

    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // Called before the sections are built and on resume, so userEntity and the header match
        // the current login state.
        if (LoginHelper.isLoggedIn(getContext())) {
            Config.debug("mine", "isLogin");
            userEntity = LoginHelper.getUserInfo(getContext());
            mineUserAdapter.setUserInfo(userEntity);
        } else {
            Config.debug("mine", "noLogin");
            userEntity = null;
            mineUserAdapter.setUserInfo(null);
        }
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        RxPermissions permissionRequester = new RxPermissions(Objects.requireNonNull(getActivity()));
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(granted -> {
                    if (granted) {
                        File imagePath = PathUtils.getPublicDir(Environment.DIRECTORY_PICTURES);
                        // With no public pictures directory, the method returns without a toast
                        // and no camera starts.
                        if (imagePath == null) {
                            return;
                        }
                        // Builds a unique name from the current time, for example <pictures
                        // dir>/1700000000000.jpg; it is stored in the field before launch because
                        // the camera returns no data for this path.
                        fileName = imagePath.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        Intent intent = CameraIntentUtils.getCaptureIntent(new File(fileName));
                        // AppConfig.columnSpan is the camera request code; onActivityResult
                        // handles it by reading fileName.
                        startActivityForResult(intent, AppConfig.columnSpan);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用拍照组件");
                    }
                });
    }

    @Override
    protected void initView(View rootView) {

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(Objects.requireNonNull(getActivity()));//布局管理器
        mineRv.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();
        // Lets up to 20 views of view type 0 be cached for reuse across the sections.
        recycledPool.setMaxRecycledViews(0, 20);
        mineRv.setRecycledViewPool(recycledPool);

        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        mineRv.setAdapter(delegateAdapter);

        mineUserAdapter = new TFMineUserAdapter(getActivity());
        mineCardAdapter = new TFMineCardAdapter();
        mineSubscribeAdater = new MineSubscribeAdater(getContext(), getActivity());
        mineFavoriteAdater = new MineFavoriteAdater(getContext(), getActivity());
        mineHotAdapter = new MineHotAdapter(getContext(), getActivity());

        // The service-area section lays its items out two per row.
        GridLayoutHelper gridHelper = new GridLayoutHelper(2);
        mineServiceAreaAdapter = new TFServiceAreaAdapter(gridHelper, getActivity());

        chanlesId = SpUtils.getInstance().getString("mine_channels");
        // First load; the result comes back through showMineResources.
        presenter.loadComppage(chanlesId);

        // Pull-to-refresh reloads with the same channel id; showMineResources calls finishRefresh
        // to stop the spinner.
        refreshLayout.setOnRefreshListener(layout -> {
            presenter.loadComppage(chanlesId);
        });

        mineUserAdapter.setOnClickListener(new TFMineUserAdapter.OnClickListener() {
            @Override
            public void onSettingClick() {
                if (LoginHelper.isLoggedIn(getContext())) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onAvatarClick() {
                if (LoginHelper.isLoggedIn(getContext())) {
                    BottomSheetDialog.Builder orderListDialog = new BottomSheetDialog.Builder(getActivity());
                    // The chosen position maps onto the array order: 0 starts the camera, 1 opens
                    // the gallery.
                    String[] items = new String[]{"拍照", "从相册中获取"};
                    orderListDialog.setItems(items);
                    orderListDialog.setOnItemClickListener((dialog, position) -> {
                        if (position == 0) {
                            takePhoto();
                        } else if(position == 1) {
                            pickImageFromAlbum();
                        }
                    });
                    BottomSheetDialog orderSheetDialog = orderListDialog.create();
                    orderSheetDialog.show();
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onLoginClick() {
                // Logged-in users go to their profile, everyone else to the login screen.
                if (!LoginHelper.isLoggedIn(getContext())) {
                    goToLogin();
                } else {
                    openProfile();
                }
            }
        });

    }



    @Override
    public void showMineResources(List<ResourceBean> resourceBeans) {
        // Sections are rebuilt from scratch, so a block missing from a new response also drops its
        // section.
        delegateAdapter.clear();
        refreshLayout.finishRefresh();
        refreshUserInfo();
        // Each block is routed by the first name substring it contains, in the order of these
        // branches; a block matching none adds nothing, and the list order sets the section order.
        for (ResourceBean bean:resourceBeans){
            if(bean.getResourceName().contains("顶部应用")){
                delegateAdapter.addAdapter(mineUserAdapter);
            mineUserAdapter.setServiceList(bean.getApps());

            }else if (bean.getResourceName().contains("电子证明")) {
                delegateAdapter.addAdapter(mineCardAdapter);
                // Logged-out users see only the first banner item. The presenter leaves infos null
                // when the block has no banners.
                List<InfoBean> cards = bean.getInfos() != null ? bean.getInfos() : new ArrayList<>();
                if (LoginHelper.isLoggedIn(getContext())) {
                    mineCardAdapter.setCardData(cards,bean);
                } else {//banner只取第一个
                    // Math.min keeps the sublist in range: three infos give [0,1), one item, and
                    // none give an empty list rather than an exception.
                    mineCardAdapter.setCardData(cards.subList(0,Math.min(1, cards.size())),bean);
                }
                mineCardAdapter.setOnBannerClickListener(new TFMineCardAdapter.OnBannerClickListener() {

                    @Override
                    public void onResourceClick(ResourceBean resource) {
                        if (LoginHelper.isLoggedIn(getContext())) {
                            // The address joins a fixed bucket prefix with the enclosing resource
                            // block's hudong path, while the title comes from the clicked
                            // resource.
                            String cardurl = "https://portal.example:8085/hos-server/pub/jmas/jmasbucket" + bean.getHudongUrl();
                            WebviewActivity.intentActivity(getActivity(), cardurl, resource.getResourceName(), "", "");
                        } else {
                            goToLogin();
                        }
                    }



                    @Override
                    public void onBannerClick(InfoBean bean,int position) {
                        if (LoginHelper.isLoggedIn(getContext())) {
                            WebviewActivity.intentActivity(getActivity(), bean.getUrl(), bean.getInfotitle(), "", "");
                        } else {
                            goToLogin();
                        }
                    }
                });

            }  else if (bean.getResourceName().contains("我的订阅")) {
                // Expects at least one app in the block; its url and name drive the "more" and
                // empty-state actions.
                LightAppBean lightAppBean = bean.getApps().get(0);
                delegateAdapter.addAdapter(mineSubscribeAdater);
                mineSubscribeAdater.setListener(new MineSubscribeAdater.OnClickListener() {

                    @Override
                    public void onMoreClick() {
                        WebviewActivity.intentActivity(getActivity(), lightAppBean.getUrl(),lightAppBean.getAppname(), "", "");
                    }
                    @Override
                    public void onNoDataClick() {
                        if (LoginHelper.isLoggedIn(getContext())) {
                            String codeUrl = "https://portal.example:8085/hos-server/pub/jmas/jmasbucket" + bean.getHudongUrl();
                            String title = lightAppBean.getAppname();
                            WXPageActivity.open(getActivity(), codeUrl, title);
                        } else {
                            goToLogin();
                        }
                    }
                });

                // Orders for a logged-in user arrive later through showLightApps; logged-out users
                // get an empty list right away, so no stale entries remain.
                if (LoginHelper.isLoggedIn(getContext())) {
                    presenter.loadOrders(userEntity.getCode());
                } else {
                    mineSubscribeAdater.setAppBeans(new ArrayList<>());
                }
            } else if (bean.getResourceName().contains("我的收藏")) {
                LightAppBean lightAppBean = bean.getApps().get(0);
                // The adapter receives the whole block before it is added to the stack.
                mineFavoriteAdater.setResourceBean(bean);
                delegateAdapter.addAdapter(mineFavoriteAdater);
                String authType=CacheUtils.getAccountType(getContext()).toLowerCase();
                // Favourites for a logged-in user arrive later through showList, keyed by the user
                // code set in refreshUserInfo.
                if (LoginHelper.isLoggedIn(getContext())) {
                    if (LoginHelper.getUserInfo(getContext()).getExtra().contains("manager")){
                        presenter.loadFavorites(userEntity.getCode());
                    }else{
                        presenter.loadFavorites(userEntity.getCode());
                    }
                } else {
                    mineFavoriteAdater.setInfos(new ArrayList<>());
                }
                mineFavoriteAdater.setMoreClickListener(new MineFavoriteAdater.moreClickListener() {

                    @Override
                    public void onMoreClick() {
                        FavorityWebviewActivity.intentActivity(getActivity(), lightAppBean.getUrl(), lightAppBean.getAppname(), "", "");
                    }

                    @Override
                    public void onNoDataClick() {
                        if (LoginHelper.isLoggedIn(getContext())) {
                            // Posts "gotoMatter" on RxBus for whatever subscriber handles that
                            // key, instead of opening a page here.
                            RxBus.getInstance().postKey("gotoMatter", null);
                        } else {
                            goToLogin();
                        }
                    }
                });
            } else if (bean.getResourceName().contains("我的足迹")) {
                LightAppBean lightAppBean = bean.getApps().get(0);
                // A single full-width row showing the app's name, which opens its url on click.
                MarginLayoutHelper helper=new SingleLayoutHelper();
                TFColumnTitleAdapter titleAdapter = new TFColumnTitleAdapter(helper,getActivity(),
                        lightAppBean.getAppname(), lightAppBean.getUrl());
                titleAdapter.setListener((url, title) -> {
                    if (LoginHelper.isLoggedIn(getContext())) {
                        WebviewActivity.intentActivity(getActivity(), url, title, "", "");
                    } else {
                        goToLogin();
                    }

                });
                delegateAdapter.addAdapter(titleAdapter);
            } else if (bean.getResourceName().contains("我的信息")) {
                LightAppBean lightAppBean = bean.getApps().get(0);
                MarginLayoutHelper helper=new SingleLayoutHelper();
                // The 10dp bottom margin separates this title row from the section below.
                helper.setMarginBottom(DensityUtils.dp2px(10.0F));
                TFColumnTitleAdapter titleAdapter = new TFColumnTitleAdapter(helper,getActivity(),
                        lightAppBean.getAppname(), lightAppBean.getUrl());
                titleAdapter.setListener((url, title) -> {
                    if (LoginHelper.isLoggedIn(getContext())) {
                        // The url and title the row passes are not used; the row opens the profile
                        // page instead.
                        openProfile();
                    } else {
                        goToLogin();
                    }

                });
                delegateAdapter.addAdapter(titleAdapter);
            }else if(bean.getResourceName().contains("热门推荐(个人)")){
            // The personal block adds the shared hot-apps section before the account check. A
            // logged-in non-USER account therefore still gets the section, but its data comes from
            // the corporate block below.
            delegateAdapter.addAdapter(mineHotAdapter);
                if (LoginHelper.isLoggedIn(getContext())&&!CacheUtils.getAccountType(getContext()).contains("USER")) {
                    continue;
                }
                mineHotAdapter.setAppBeans(bean.getApps());

            }else if(bean.getResourceName().contains("热门推荐(法人)")){
                // The corporate block only fills the section and never adds it. For a logged-in
                // MANAGER, the personal block adds it and skips, then this block fills it; for a
                // logged-out user, this block is skipped.
                if (!LoginHelper.isLoggedIn(getContext())||!CacheUtils.getAccountType(getContext()).contains("MANAGER")) {
                    continue;
                }
                mineHotAdapter.setAppBeans(bean.getApps());
            }else if(bean.getResourceName().contains("服务专区(个人)")){
                // The same pattern as the hot apps: the personal block places the service-area
                // section, and either block may request its content.
                delegateAdapter.addAdapter(mineServiceAreaAdapter);
                if (LoginHelper.isLoggedIn(getContext())&&!CacheUtils.getAccountType(getContext()).contains("USER")) {
                    continue;
                }
                // The category collection arrives later through showResourceList.
                presenter.loadCategoryCollection(bean.getResourceId(),getContext());
            }else if(bean.getResourceName().contains("服务专区(法人)")){
                if (!LoginHelper.isLoggedIn(getContext())||!CacheUtils.getAccountType(getContext()).contains("MANAGER")) {
                    continue;
                }
                presenter.loadCategoryCollection(bean.getResourceId(),getContext());
            }
        }

    }

    @Override
    protected void initData() {
        // Each subscription is tied to the fragment lifecycle by bindToLifecycle, so events stop
        // reaching a torn-down view.
        RxBus.getInstance().observeKey("login")
                .compose(bindToLifecycle())
                .subscribe(event -> {
                    presenter.loadComppage(chanlesId);
                });

        RxBus.getInstance().observeKey("logout")
                .compose(bindToLifecycle())
                .subscribe(event -> {
                    presenter.loadComppage(chanlesId);
                });

        // Posted by onActivityResult after a new avatar path is stored; the header is refreshed at
        // once, then the whole page reloads.
        RxBus.getInstance().observeKey("change_photo")
                .compose(bindToLifecycle())
                .subscribe(event -> {
                    refreshUserInfo();
                    presenter.loadComppage(chanlesId);
                });
    }

    @Override
    public void showList(List<LightAppBean> list) {
        // Presenter callback for loadFavorites.
        mineFavoriteAdater.setInfos(list);
    }

    @Override
    public void showLightApps(List<LightAppBean> list) {
        // Presenter callback for loadOrders.
        mineSubscribeAdater.setAppBeans(list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any exception in this block, such as a missing data intent, is printed and the
            // result is ignored.
            if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.minColumnSpan) {
                Uri result = data.getData();
                if (result == null) {
                    return;
                }
                // Turns the gallery content Uri into a file; if that file is missing, the avatar
                // is left unchanged.
                File file = FileExists.uriToFile(getActivity(), result);
                if (!file.exists()) {
                    return;
                }
                // The path is stored under "taker_photo", and "change_photo" is then posted, which
                // this fragment also observes in initData.
                SpUtils.getInstance().put("taker_photo", file.getPath());
                RxBus.getInstance().postKey("change_photo", null);
            } else if (resultCode == Activity.RESULT_OK && requestCode == AppConfig.columnSpan) {
                // The camera returns no Uri, so the file is found at the path chosen in takePhoto,
                // or at the one restored in onCreate after recreation.
                File file = new File(fileName);

                if (!file.exists()) {
                    return;
                }
                SpUtils.getInstance().put("taker_photo", file.getPath());
                RxBus.getInstance().postKey("change_photo", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen comes back, the user info is refreshed and, when logged in,
        // favourites and orders are reloaded without rebuilding the sections.
        refreshUserInfo();
        if (LoginHelper.isLoggedIn(getContext())) {
            String authType=CacheUtils.getAccountType(getContext()).toLowerCase();
            if (LoginHelper.getUserInfo(getContext()).getExtra().contains("manager")){
                presenter.loadFavorites(userEntity.getCode());
            }else{
                presenter.loadFavorites(userEntity.getCode());
            }
            presenter.loadOrders(userEntity.getCode());
        }
    }

    @Override
    public void toastMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void showResourceList(List<ResourceBean> list) {

        // Presenter callback for loadCategoryCollection; it fills the two-column service-area
        // section.
        mineServiceAreaAdapter.setList(list);
    }
}
