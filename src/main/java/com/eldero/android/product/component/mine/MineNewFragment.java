/*
 * Builds the "mine" screen as a stack of virtual-layout sections inside a pull-to-refresh list,
 * and asks the presenter for recommended, home and category data. The results come back through
 * the MineContract.View callbacks, which push each list into its section adapter. Login state is
 * read on initData, on every onResume and whenever the RxBus keys "login", "logout" or
 * "change_photo" fire. In each case refreshUserState updates the user header and adds or removes
 * the account-space entry in listBottom. Avatar changes go through a bottom sheet, a
 * runtime-permission request and the camera or gallery. onActivityResult then stores the chosen
 * image path and posts "change_photo".
 */
package com.eldero.android.product.component.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.eldero.android.complat.b.BaseFragment;
import com.eldero.android.complat.utils.CameraIntentUtils;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.SettingActivity;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.favorite.activity.FavoriteAppActivity;
import com.eldero.android.product.component.lightapp.AppWebviewActivity;
import com.eldero.android.product.component.lightapp.LightAppAdapter;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.adapter.MineCardAdapter;
import com.eldero.android.product.component.mine.adapter.MineCollectTopAdapter;
import com.eldero.android.product.component.mine.adapter.MineProvidentAdapter;
import com.eldero.android.product.component.mine.adapter.MineSingleLayoutAdapter;
import com.eldero.android.product.component.mine.adapter.MineUserAdapter;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.settings.AppSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The presenter is created in setPresenter, and the view callbacks below are how it delivers data
 * back to the screen.
 */
public class MineNewFragment extends BaseFragment<MinePresenter> implements MineContract.View {
    @BindView(R.id.mine_rv)
    RecyclerView mineRv;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Composite adapter of the RecyclerView; the order of the addAdapter calls sets the
     * top-to-bottom order of the sections.
     */
    private DelegateAdapter delegateAdapter;
    private MineUserAdapter mineUserAdapter;
    /**
     * Renders listBottom, the bottom list that refreshUserState edits in place.
     */
    private MineSingleLayoutAdapter mineSingleLayoutAdapter;
    private MineProvidentAdapter mineProvidentAdapter;
    private MineCardAdapter mineCardAdapter;
    /**
     * Header shown above the favourites grid; showCollectionList inserts it only while the
     * collection list is non-empty.
     */
    private MineCollectTopAdapter collectTopAdapter;
    private LightAppAdapter lightAppAdapter;
    /**
     * Absolute path of the pending camera photo; set in takePhoto before the camera starts and
     * read back in onActivityResult, so it must still hold that value when the result arrives.
     */
    private String fileName;
    private UserInfoBean mUserInfoEntity = null;
    private AppSettings userEntity;
    /**
     * Channel id read from preferences under "mine_channels" and passed to loadCategoryResources
     * on first load and on every pull-to-refresh.
     */
    private String chanlesId = "";

    /**
     * Replaced wholesale by showRecentApps and showFavoriteApps, but mutated in place by
     * refreshUserState, so the adapter and this field can share one list object.
     */
    private List<LightAppBean> listBottom = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView(View view) {
        // requireNonNull makes a detached fragment fail here at once instead of later inside the
        // layout manager.
        VirtualLayoutManager manager = new VirtualLayoutManager(Objects.requireNonNull(getActivity()));
        mineRv.setLayoutManager(manager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // A dedicated pool holds up to 20 recycled holders of view type 0, so scrolling between
        // sections reuses views instead of inflating new ones.
        viewPool.setMaxRecycledViews(0,20);
        mineRv.setRecycledViewPool(viewPool);
        delegateAdapter = new DelegateAdapter(manager,false);
        mineRv.setAdapter(delegateAdapter);
        mineUserAdapter = new MineUserAdapter(getActivity());
        delegateAdapter.addAdapter(mineUserAdapter);
        mineSingleLayoutAdapter = new MineSingleLayoutAdapter(getActivity());
        delegateAdapter.addAdapter(mineSingleLayoutAdapter);
        //lightApp
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        // Four columns with no auto-expand, so a short last row keeps its cells at quarter width;
        // -1 as an ARGB int is opaque white.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setBgColor(-1);
        lightAppAdapter = new LightAppAdapter(gridLayoutHelper, "2");
        delegateAdapter.addAdapter(lightAppAdapter);
        mineProvidentAdapter = new MineProvidentAdapter();
        mineCardAdapter = new MineCardAdapter();

        collectTopAdapter = new MineCollectTopAdapter();

        chanlesId = SpUtils.getInstance().getString("mine_channels");

        // The three loads run in parallel and report back through the show* callbacks.
        presenter.loadHomeRecommendApps();
        presenter.loadHomeApps();
        presenter.loadCategoryResources(chanlesId,getActivity());


        // Pull-to-refresh repeats exactly the initial three loads; the spinner is stopped by
        // whichever of the show* callbacks that call finishRefresh runs first.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadHomeRecommendApps();
                presenter.loadHomeApps();
                presenter.loadCategoryResources(chanlesId,getActivity());
            }
        });

    }


    @Override
    public void showRecentApps(List<LightAppBean> list) {
        // The new list drops any space entry added earlier; the next refreshUserState adds it back
        // into this same list.
        this.listBottom = list;

        refreshLayout.finishRefresh();
        mineSingleLayoutAdapter.setList(list);
    }

    @Override
    public void showLoginInfo(String accumulationCount,String incomeCount,String socialCount) {
        mineProvidentAdapter.setCounts(accumulationCount,incomeCount,socialCount);
    }

    @Override
    public void showOftenApps(List<LightAppBean> list) {
        //使用较多的应用
        refreshLayout.finishRefresh();
        // showOftenApps and showUsedApps feed the same adapter slot, so the later callback
        // overwrites the earlier one.
        mineUserAdapter.setLightAppList(list);
    }

    @Override
    public void showUsedApps(List<LightAppBean> list) {
        refreshLayout.finishRefresh();
        mineUserAdapter.setLightAppList(list);
    }

    @Override
    public void showMedalList(List<WearingMedalBean> list) {
        // A null or empty result leaves the medals already shown in place.
        if (null != list && list.size() > 0) {
            mineUserAdapter.setWearingMedalList(list);
        }
    }








    @Override
    public void toastMessage(String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void setPresenter() {
        this.presenter = new MinePresenter();
    }


    @Override
    public void showCollectionList(List<LightAppBean> list) {
        // Removing before re-adding keeps the header from being inserted twice when this runs
        // again with a non-empty list.
        if (null != list && list.size() > 0) {
            delegateAdapter.removeAdapter( this.collectTopAdapter);
            delegateAdapter.addAdapter(4,this.collectTopAdapter);
            // Caps the grid at two rows of four, for example 11 favourites become the first 8 via
            // a subList view of the caller's list.
            if (list.size() > 8) {
                list = list.subList(0,8);
            }
        }else{
            // Null or empty input hides the header; the grid then receives that same null or empty
            // list.
            delegateAdapter.removeAdapter( this.collectTopAdapter);
        }

        lightAppAdapter.setInfos(list);
        // The listener is replaced on every call; a tap opens the app's URL in AppWebviewActivity,
        // using the app name as both title and name.
        lightAppAdapter.setOnItemClickListener((bean, position) -> {
            AppWebviewActivity.start(getActivity(), bean.getUrl(), bean.getAppname(), "", "", bean.getAppid(), bean.getAppname(), "true");
        });


    }

    @Override
    public void showAvatarUploaded(String s) {

    }

    @Override
    public void showUserInfo(UserInfoBean userInfo) {
    }

    @Override
    public void showEmptyView() {

    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Runs once before the listeners are wired so the header matches the current login state
        // on first show.
        refreshUserState();
        mineCardAdapter.setCardList(MineCardEntity.getCards());
        mineUserAdapter.setOnClickListener(new MineUserAdapter.OnClickListener() {
            @Override
            public void onSettingClick() {
                // Settings are reachable only while logged in; otherwise the user just sees a
                // toast and stays here.
                if(LoginHelper.isLoggedIn(getContext())){
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                }else {
                    ToastUtils.showToast("请先登录");
                }
            }

            @Override
            public void onAvatarClick() {
                if (LoginHelper.isLoggedIn(getContext())) {
                    BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(getActivity());
                    builder.setItems(new String[]{"拍照", "从相册中获取"});
                    builder.setOnItemClickListener((item, position) -> {
                        // Item 0 of the sheet takes a photo and item 1 picks from the gallery,
                        // matching the order of the two labels above.
                        if (position == 0) {
                            takePhoto();
                        } else if (position == 1) {
                            // 从相册获取
                            pickFromAlbum();
                        }
                    });
                    BottomSheetDialog mSexDlg = builder.create();
                    mSexDlg.show();
                }else {
                    goToLogin();
                }
            }

            @Override
            public void onLoginClick() {
                // A logged-out tap goes to login; a logged-in tap opens the profile screen for the
                // account type.
                if(!LoginHelper.isLoggedIn(getContext())){
                    goToLogin();
                    return;
                }
                openProfile();
            }

        });


        mineCardAdapter.setOnBannerClickListener(new MineCardAdapter.OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (null != mUserInfoEntity) {
                    MineCardEntity mineCardEntity = MineCardEntity.getCards().get(position);
                    WebviewCountActivity.intentActivity(getActivity(), mineCardEntity.getOpenUrl(), mineCardEntity.getCardName(), "", "");
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onMoreClick() {
                if (null != mUserInfoEntity) {
                    startActivity(new Intent(getActivity(), MineCardActivity.class));
                } else {
                    goToLogin();
                }
            }
        });

        // The favourites and their "more" show only while logged in (refreshUserState).
        collectTopAdapter.setOnMoreClickListener(()->{
            // userEntity is assigned only in the logged-in branch of refreshUserState.
            FavoriteAppActivity.intentActivity(getActivity(), userEntity.getCode());
        });
        mineProvidentAdapter.setItemClickListener(new MineProvidentAdapter.OnItemClickListener() {
            @Override
            public void onProvidentClick() {
                // Each of the three tiles opens a fixed web page, or the login screen when
                // mUserInfoEntity is null.
                if (null != mUserInfoEntity) {
                    WebviewActivity.intentActivity(getActivity(), "https://portal.example:8085/jmas-api-gateway-server/resources/lightapps/apps/accumulation_money/index.html", "","","");
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onTaxClick() {
                if (null != mUserInfoEntity) {
                    WebviewActivity.intentActivity(getActivity(), "https://portal.example:8085/jmas-api-gateway-server/resources/lightapps/apps/income_tax/index.html", "","","");
                } else {
                    goToLogin();
                }
            }

            @Override
            public void onSocialSecurityClick() {
                if (null != mUserInfoEntity) {
                    WebviewActivity.intentActivity(getActivity(), "https://portal.example:8085/jmas-api-gateway-server/resources/lightapps/apps/social_security/index.html", "","","");
                } else {
                    goToLogin();
                }
            }
        });
        //登录
        RxBus.getInstance().observeKey("login").compose(bindToLifecycle()).subscribe(event -> {
            refreshUserState();
        });
        //登出
        RxBus.getInstance().observeKey("logout").compose(bindToLifecycle()).subscribe(event -> {
            refreshUserState();
        });
        //切换头像图片
        RxBus.getInstance().observeKey("change_photo").compose(bindToLifecycle()).subscribe(event -> {
            refreshUserState();
        });
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        RxPermissions requester = new RxPermissions(Objects.requireNonNull(getActivity()));
        // RxPermissions emits a single Boolean that is true only when every requested permission
        // is granted.
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((Boolean granted) -> {
                    if (granted) {
                        File publicDirectory = PathUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES);
                        // Without a public pictures directory there is nowhere to save the photo,
                        // so the tap does nothing.
                        if (null == publicDirectory) {
                            return;
                        }
                        // A millisecond timestamp gives each shot its own name, such as
                        // <pictures>/<millis>.jpg.
                        fileName = publicDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
                        Intent captureIntent = CameraIntentUtils.getCaptureIntent(new File(fileName));
                        // AppConfig.columnSpan is the request code that onActivityResult matches
                        // for camera results.
                        startActivityForResult(captureIntent, AppConfig.columnSpan);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用拍照组件");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void pickFromAlbum() {
        RxPermissions requester = new RxPermissions(Objects.requireNonNull(getActivity()));
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe((Boolean granted) -> {
                    if (granted) {
                        Intent captureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // AppConfig.minColumnSpan is the request code that onActivityResult
                        // matches for gallery results.
                        startActivityForResult(captureIntent, AppConfig.minColumnSpan);
                    } else {
                        ToastUtils.showToast("您已拒绝权限，无法使用选择相册组件");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // -1 is Activity.RESULT_OK; a cancelled pick or capture returns 0 and stores nothing.
            if (resultCode == -1 && requestCode == AppConfig.minColumnSpan) {
                // A null data intent throws here and ends in the catch below, the same as any
                // failure while resolving the file.
                Uri uri = data.getData();
                if (null == uri) {
                    return;
                }
                // Converts the gallery content URI into a File so a plain path can be stored.
                File imageFile = FileExists.getFileFromUri(getActivity(), uri);
                if (!imageFile.exists()) {
                    return;
                }
                // Both branches store the path under "taker_photo" and post "change_photo", which
                // this fragment observes in order to refresh the header.
                SpUtils.getInstance().putString("taker_photo", imageFile.getPath());
                RxBus.getInstance().postKey("change_photo", null);
            } else if (resultCode == -1 && requestCode == AppConfig.columnSpan) {
                // The camera writes to the file chosen in takePhoto; if fileName was never set,
                // the resulting exception is caught below.
                File imageFile = new File(fileName);
                if (!imageFile.exists()) {
                    return;
                }
                SpUtils.getInstance().putString("taker_photo", imageFile.getPath());
                RxBus.getInstance().postKey("change_photo", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void refreshUserState() {
        if (LoginHelper.isLoggedIn(getContext())) {
            // 登录
            String accountType = CacheUtils.getAccountType(getContext());
            // Loaded on each call so the header and the favourites request use the current
            // account.
            userEntity = LoginHelper.loadLoginInfo(getContext());
            mineUserAdapter.setUserInfo(userEntity);
            // The result arrives in showFavoriteApps, which replaces listBottom but carries over
            // the space entry added below.
            presenter.loadFavoriteApps(userEntity.getCode());
            LightAppBean bean = new LightAppBean();
            List<LightAppBean> list = new ArrayList<>();
            // A "USER" account gets the "个人空间" entry and any other type gets "法人空间"; the scan by
            // name means repeated calls from onResume or bus events add at most one copy.
            if (accountType.equals("USER")){
                boolean isContain=false;
                for (int i=0;i<listBottom.size();i++){
                    if (listBottom.get(i).getAppname().equals("个人空间")){
                        isContain=true;
                    }
                }
                if (!isContain){
                    bean.setAppname("个人空间");
                    list.add(bean);
                }
                if (list.size()>0){
                    listBottom.addAll(list);
                }
            }else{
                boolean isContain=false;
                for (int i=0;i<listBottom.size();i++){
                    if (listBottom.get(i).getAppname().equals("法人空间")){
                        isContain=true;
                    }
                }
                if (!isContain){
                    bean.setAppname("法人空间");
                    list.add(bean);
                }
                if (list.size()>0){
                    listBottom.addAll(list);
                }
            }

        } else {
            // 退出登录
            mineUserAdapter.setUserInfo((AppSettings) null);
            mineProvidentAdapter.setLogin(false);
            showCollectionList(new ArrayList<>());
            // Removes both space entries in place; i-- compensates for the shift after remove(i),
            // so for [A, "个人空间", B] the index returns to 1 and B is still checked.
            for (int i=0;i<listBottom.size();i++){
                if (listBottom.get(i).getAppname().equals("个人空间") ||listBottom.get(i).getAppname().equals("法人空间")){
                    listBottom.remove(i);
                    i--;
                }
            }

        }
        // Runs in both branches so the bottom list always matches the entries just added or
        // removed.
        mineSingleLayoutAdapter.setList(listBottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers changes made on other screens, such as logging in or out, while this fragment was
        // paused.
        refreshUserState();
    }
    private void goToLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }
    private void openProfile(){
        CacheUtils.getLoginData(getContext());
        if (LoginHelper.isLoggedIn(getContext())) {
            String accountType = CacheUtils.getAccountType(getContext());
            // "USER" opens the personal profile and any other account type opens the organisation
            // profile.
            if(accountType.equals("USER")){
                startActivity(new Intent(getActivity(), PersonProfileActivity.class));
            }else{
                startActivity(new Intent(getActivity(), OrgProfileActivity.class));
            }
        } else {
            goToLogin();
        }
    }

    @Override
    public void showFavoriteApps(List<LightAppBean> list) {
        // Copies the space entries from the old list into the new one so they survive the
        // replacement, for example old [X, "个人空间"] and new [A, B] give [A, B, "个人空间"]; the
        // identity check avoids adding into the same list while iterating it.
        if (list != null && list != listBottom) {
            for (LightAppBean old : listBottom) {
                if ("个人空间".equals(old.getAppname()) || "法人空间".equals(old.getAppname())) {
                    list.add(old);
                }
            }
        }
        this.listBottom = list;

        refreshLayout.finishRefresh();
        mineSingleLayoutAdapter.setList(list);
    }
}
