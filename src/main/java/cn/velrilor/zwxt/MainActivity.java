/*
 * Runs the main screen: five bottom tabs, each backed by a fragment that is added once under the
 * tag "main_tab_<n>" and after that only shown or hidden. onCreate sets up the views and tabs,
 * then starts background work: live weather for the cached area, share data, the H5 list, and a
 * permission request. Once permissions are granted, it checks for updates, initialises X5 and
 * takes a single location fix. A Sichuan fix is sent to the server, and the area it returns may
 * replace the cached area after the user confirms. A changed area, whether from here or from an
 * EventBus event, reloads live weather into the home fragment.
 */
package cn.velrilor.zwxt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.AreaCodeBean;
import cn.velrilor.zwxt.bean.CommBaseBean;
import cn.velrilor.zwxt.bean.ShareBean;
import cn.velrilor.zwxt.entity.TabEntity;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.ui.convenience.ConvenienceFragment;
import cn.velrilor.zwxt.ui.home.HomeFragment;
import cn.velrilor.zwxt.ui.interact.InteractFragment;
import cn.velrilor.zwxt.ui.mine.MineFragment;
import cn.velrilor.zwxt.ui.work.WorkFragment;
import cn.velrilor.zwxt.update.CustomUpdateParser;
import cn.velrilor.zwxt.update.CustomUpdatePrompter;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonObject;
import com.sensetime.liveness.silent.MessageEvent;
import com.tencent.smtt.sdk.QbSdk;
import com.xuexiang.xupdate.XUpdate;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity{
    private CommonTabLayout tabLayout;
    private LinearLayout llDot;
    private FrameLayout mFlButtomLayout;
    private FrameLayout mainContainer;
    /**
     * The index in this list is the tab position, so its order must match mTitles and both icon
     * arrays.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private String[] mTitles = {"首页", "便民", "办事", "互动", "我的"};
    /**
     * initTab reads the titles and both icon arrays with the same index, so all three must be the
     * same length; a shorter icon array throws during the loop.
     */
    private int[] mIconUnselectIds = {
            R.mipmap.res_tab_01, R.mipmap.res_tab_02,
            R.mipmap.res_tab_03, R.mipmap.res_tab_04, R.mipmap.res_tab_05};
    private int[] mIconSelectIds = {
            R.mipmap.res_tab_01_f, R.mipmap.res_tab_02_f,
            R.mipmap.res_tab_03_f, R.mipmap.res_tab_04_f,R.mipmap.res_tab_05_f};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Requested in sendPermission under request code 16; approval of all of them is what starts
     * the update check, X5 and location.
     */
    private String[] permission = new String[]{
            "android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.ACCESS_FINE_LOCATION"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views and fragments must exist before the weather requests below, because the weather
        // callback looks for the HomeFragment in fragments.
        initViews();
        initListener();
        eventBusRegister();
        updateAreaData();
        share();
        getH5List();
        unlockStartLogin();
        refreshUserData();
        sendPermission();
    }

    @Override
    protected void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        llDot = findViewById(R.id.llDot);
        mFlButtomLayout = findViewById(R.id.flButtomLayout);
        mainContainer = findViewById(R.id.mainContainer);
        // initFragments runs before initTab and already shows tab 0, so the first screen appears
        // without a tab click.
        initFragments();
        initTab();
    }

    @Override
    protected void initListener() {

    }

    public void initTab() {

        // Builds one TabEntity per title, pairing the selected and unselected icon at the same
        // index.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i], mIconUnselectIds[i]));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                onSelectFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    public void initFragments() {
        // Clearing first means a second call does not leave ten entries, which would make the
        // positions wrong.
        fragments.clear();
        fragments.add(restoredOr(0, new HomeFragment()));
        fragments.add(restoredOr(1, new ConvenienceFragment()));
        fragments.add(restoredOr(2, new WorkFragment()));
        fragments.add(restoredOr(3, new InteractFragment()));
        fragments.add(restoredOr(4, new MineFragment()));
        onSelectFragment(0);
    }

    private Fragment restoredOr(int position, Fragment created) {
        // After the activity is recreated, the fragment manager may already hold a fragment under
        // this tag; reusing it avoids stacking a second copy in the container. For example, if
        // "main_tab_2" is found, the new WorkFragment is thrown away.
        Fragment restored = fragmentManager.findFragmentByTag("main_tab_" + position);
        return restored != null ? restored : created;
    }

    public void onSelectFragment(int position) {
        // Every added fragment is hidden first. The chosen one is then added under its tag the
        // first time, or just shown on later selections.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        if (!fragments.get(position).isAdded()) {
            transaction.add(R.id.mainContainer, fragments.get(position), "main_tab_" + position);
        } else {
            transaction.show(fragments.get(position));
        }
        // Allows the commit even after state has been saved, instead of throwing; the change may
        // then be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
        showDot(position);
        // Tab 3 fits system windows with the primary colour behind the status bar; every other tab
        // uses a transparent bar, and all use dark status bar text.
        if (position == 0){
            mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
        }else if (position == 1){
            mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
        }else if (position == 2){
            mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
        }else if (position == 3){
            mImmersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        }else{
            mImmersionBar.fitsSystemWindows(false).transparentStatusBar().statusBarDarkFont(true).init();
        }
    }

    /**
     * Only child j of llDot where j equals the selected position stays visible; INVISIBLE, not
     * GONE, keeps the other slots' space. For example, i=2 hides children 0, 1, 3 and 4.
     */
    public void showDot(int i) {
        for (int j = 0; j < llDot.getChildCount(); j++) {
            LinearLayout llItem = (LinearLayout) llDot.getChildAt(j);
            llItem.setVisibility(i == j ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
    }

    public void switchTab(int position){
        // Moves the tab highlight; the call that follows does the fragment swap, dot and status
        // bar, so pages can switch tabs in code.
        tabLayout.setCurrentTab(position);
        onSelectFragment(position);
    }

    public void sendPermission() {
        /**申请权限**/
        XPermission.requestPermissions(MainActivity.this, 16,
                permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                checkVersion();
                initQbSdk();
                startLocation(new onLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        // Unregistering right away means only the first fix is used.
                        unregisterListener();
                        // An error code of 0 means a valid fix; only locations in Sichuan province
                        // are sent to the server.
                        if (location.getErrorCode() == 0 && location.getProvince().equals("四川省")) {
                            getCurrentArea(location.getAdCode());
                        }
                    }
                });
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                // Only a permanent denial shows the toast; a one-time denial is silent and skips
                // everything that depends on the grant.
                if (alwaysDenied) {
                    toast("您没有同意获取相关权限，请在应用管理中打开权限！");
                }
            }
        });
    }

    public void isHideTab(boolean isHind) {
        // Hiding a bar that is already gone does nothing; every other call resets the visibility
        // and the container's bottom margin.
        if (mFlButtomLayout.getVisibility()==View.GONE && isHind){
            return;
        }
        mFlButtomLayout.setVisibility(isHind ? View.GONE : View.VISIBLE);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // When shown, the container keeps 55dp free at the bottom so content does not sit under
        // the tab bar; when hidden, the margin is 0.
        params.setMargins(0, 0, 0, isHind ? 0 : PtrLocalDisplay.dp2px(55));
        mainContainer.setLayoutParams(params);
    }

    /**
     * Posts {"areaCode": adCode}. With no cached area, the result is saved and its weather loaded.
     * With a different cached code, the user is asked whether to switch. With the same code,
     * nothing happens.
     */
    public void getCurrentArea(String adCode) {

        JsonObject obj = new JsonObject();
        obj.addProperty("areaCode", adCode);
        HttpManager.post(HttpApi.getCurrentArea)
                .upJson(obj)
                .execute(new SimpleCallBack<AreaCodeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(AreaCodeBean areaCodeBean) {
                        if (CacheUtils.getAreaCode() == null) {
                            CacheUtils.saveAreaCode(areaCodeBean);
                            // The weather query uses only the first six characters of the area
                            // code; the same rule is used in updateAreaData.
                            getWeather(CacheUtils.getAreaCode().getAreaCode().substring(0, 6));
                        } else if (!CacheUtils.getAreaCode().getAreaCode().equals(areaCodeBean.getAreaCode())){
                            // No dialog is shown on an activity that is finishing, since showing
                            // it there would fail.
                            if (isFinishing())return;
                            AlertDialogUtils.alertDialog(MainActivity.this,
                                    "是否切换到当前定位地区：" + areaCodeBean.getAreaName(),
                                    new AlertDialogUtils.OnClickListener() {
                                        @Override
                                        public void onClick() {
                                            // On confirm, the new area is saved and goes first in
                                            // the history list; then the pages are told, and
                                            // weather is reloaded.
                                            CacheUtils.saveAreaCode(areaCodeBean);
                                            List<AreaCodeBean> list = CacheUtils.getAreaCodeList();
                                            list.add(0, areaCodeBean);
                                            CacheUtils.saveAreaCodeList(list);
                                            // This event also reaches this activity's own
                                            // onMessageEvent, which takes every bus event, so
                                            // afreshLogin runs for it too.
                                            EventBus.getDefault().post(new MessageEvent(Constants.H5_RESULTT_LOGIN, true));
                                            updateAreaData();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Replaced on each getWeather call, so only the latest query and search object are kept.
     */
    WeatherSearch mweathersearch;
    WeatherSearchQuery mquery;
    private WeatherSearch.OnWeatherSearchListener mWeatherListener =
            new WeatherSearch.OnWeatherSearchListener() {
                @Override
                public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
                    // 1000 is the search SDK's success code; any other code, or an empty result,
                    // is ignored.
                    if (rCode == 1000) {
                        if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                            for (Fragment fragment : fragments) {
                                // Only a HomeFragment that is currently added gets the data; if it
                                // is not attached, the result is dropped.
                                if (fragment instanceof HomeFragment && fragment.isAdded()) {
                                    ((HomeFragment) fragment).setWeatherData(weatherLiveResult.getLiveResult());
                                }
                            }
                        }
                    }
                }

                @Override
                public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rcode) {

                }
            };

    public void getWeather(String cityCode) {
        mquery = new WeatherSearchQuery(cityCode, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(mWeatherListener);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with eventBusRegister in onCreate, so a destroyed activity no longer gets events.
        eventBusUnregister();
    }

    public void updateAreaData() {
        AreaCodeBean area = CacheUtils.getAreaCode();
        // Reads the cached area on each call, so it picks up whatever getCurrentArea or the
        // area-switch event has saved.
        getWeather(area.getAreaCode().substring(0, 6));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object eventObj) {
        // The subscriber takes Object, so every event on the default bus arrives here; the cast
        // expects each one to be a MessageEvent.
        MessageEvent event = (MessageEvent) eventObj;
        afreshLogin(event);
        // Only the area-switch tag reloads weather; afreshLogin above sees every event.
        if (event.getTag().equals(Constants.RESULT_SWITCHING_AREA)){
            updateAreaData();
        }
    }

    public void checkVersion() {
        // The request goes to HttpApi.checkUpDate with the shared parameters set in
        // MyApplication.initUpdate; CustomUpdateParser reads the reply and CustomUpdatePrompter
        // shows it.
        XUpdate.newBuild(MainActivity.this)
                .updateUrl(HttpApi.checkUpDate)
                .updateParser(new CustomUpdateParser())
                .updatePrompter(new CustomUpdatePrompter(this, AlertDialogUtils.dialog))
                .update();
    }

    public void share(){
        JsonObject obj = new JsonObject();
        obj.addProperty("type", "Android");
        // Posts {"type": "Android"} and caches the share data. Failures are ignored, so the cache
        // keeps its earlier value.
        HttpManager.post(HttpApi.share)
                .upJson(obj)
                .execute(new SimpleCallBack<ShareBean>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(ShareBean shareBean) {
                        CacheUtils.saveShareData(shareBean);
                    }
                });
    }

    public void getH5List(){
        // GET request whose result is cached for later pages; errors leave the cache unchanged.
        HttpManager.get(HttpApi.getH5List)
                .execute(new SimpleCallBack<CommBaseBean>() {
                    @Override
                    public void onError(ApiException e) {

                    }

                    @Override
                    public void onSuccess(CommBaseBean commBaseBean) {
                        CacheUtils.saveCommBase(commBaseBean);
                    }
                });
    }

    @Override
    public void onBackPressed() {

        InteractFragment interactFragment = null;
        for (Fragment fragment : fragments) {
            // The interaction fragment is found by its toString containing the class name, and
            // only if it is added.
            String frag = fragment.toString();
            if (frag.contains("InteractFragment") && fragment.isAdded()) {
                interactFragment = (InteractFragment) fragment;
            }
        }
        // If that fragment reports it can go back, back is handed to it; otherwise the activity
        // handles back as usual.
        if (interactFragment != null && interactFragment.isGoBack()) {
            interactFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public void alertMessgeDialog(){
        // Both buttons mark the push choice as stored and then request permissions; the first
        // stops push, the second reads the push registration id.
        AlertDialogUtils.alertMessgeDialog(this, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                sendPermission();
                CacheUtils.setJpushData(true);
                JPushInterface.stopPush(MainActivity.this);
            }
        }, new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                CacheUtils.setJpushData(true);
                JPushInterface.getRegistrationID(MainActivity.this);
                sendPermission();
            }
        });
    }

    /**
     * x5内核初始化
     */
    public void initQbSdk() {

        // Both callbacks are empty, so the app does not wait on X5 setup or check its result.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {

            }

            @Override
            public void onCoreInitFinished() {
            }
        });

    }
}
