/*
 * Base for the app's activities: onCreate fixes portrait orientation, hides the keyboard, styles
 * the status bar, adds the activity to ActivityCollector and registers it with EventBus, and
 * onDestroy undoes the registrations and releases the dialog and location listener. onStop saves
 * whether the app left the foreground and when, and onResume uses that flag to send the user to
 * PatternVerificationActivity through unlockLogin. Subclasses share one loading dialog through
 * showLoading and dismissLoading, pass paged results with currentPage to loadMore or loadError,
 * and get positions by calling startLocation. A MessageEvent tagged EC_LOGINOUT clears the cache
 * and opens LoginActivity.
 */
package cn.velrilor.zwxt;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.base.XActivity;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.entity.LoginUserEntity;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.service.LocationService;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.password.PatternVerificationActivity;
import cn.velrilor.zwxt.utils.ActivityCollector;
import cn.velrilor.zwxt.utils.AppUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.MyToast;
import cn.velrilor.zwxt.view.LoadingProgressDialog;
import cn.velrilor.zwxt.view.PtrClassicRefreshLayout;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.sensetime.liveness.silent.MessageEvent;
import com.tencent.bugly.crashreport.CrashReport;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends XActivity {

    protected FragmentManager fragmentManager;
    /**
     * Page number of the list being loaded; loadMore and loadError treat 1 as a pull-to-refresh
     * and any other value as a load-more, and neither method changes it.
     */
    public int currentPage = 1;

    public ImmersionBar mImmersionBar;

    /**
     * Copies of loadUserData's arguments, kept in fields so the asynchronous success callback can
     * read them later.
     */
    private int userType01;
    private String userName01;

    /**
     * Loading dialog used by showLoading; it is built on first use and then reused for the
     * activity's lifetime.
     */
    protected Dialog dialog = null;
    protected LoadingProgressDialog loadingProgressDialog = null;

    /**
     * Set in onStop when the app is no longer in the foreground; onResume clears it and runs the
     * unlock check once.
     */
    protected boolean isBackground = false;

    /**
     * Receiver for the positions forwarded by mListener; startLocation sets it, and it must be
     * non-null before updates arrive.
     */
    protected onLocationListener locationListener;

    public interface onLocationListener {
        void onLocationChanged(AMapLocation location);
    }

    public LocationService locationService;

    /**
     * Each getDialog call builds a new LoadingProgressDialog and stores it in
     * loadingProgressDialog, so setProgressDialog works only after a dialog has been built.
     */
    public IProgressDialog progressDialog = new IProgressDialog() {
        @Override
        public Dialog getDialog() {
            loadingProgressDialog = new LoadingProgressDialog(BaseActivity.this, R.style.LoadingDialog);
            return loadingProgressDialog;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);  // 禁止横屏
        // Keeps the soft keyboard closed when the window opens, even if a text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // White status bar with dark icons, navigation bar left alone, and content laid out below
        // the status bar.
        mImmersionBar = ImmersionBar.with(this).navigationBarEnable(false).fitsSystemWindows(true)
                .statusBarColor(android.R.color.white).statusBarDarkFont(true);
        mImmersionBar.init();
        ActivityCollector.addActivity(this);
        // Registering here and unregistering in onDestroy keeps each activity subscribed only
        // while it exists.
        eventBusRegister();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isBackground) {
            isBackground = false;
            unlockLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Computed in onStop, so moving between two of this app's activities leaves the flag false
        // and skips the unlock check, while leaving the app sets it.
        isBackground = AppUtils.isBackground(this);
        // Timestamp that unlockLogin later compares with the current time to measure how long the
        // app was away.
        CacheUtils.saveBackgroundTime(System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        // Closed here so the dialog does not outlive its window.
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
        eventBusUnregister();
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Re-applies the font scale reset when the system font size changes.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Pins fontScale to 1 so the system font size setting never enlarges this app's text. On API
     * 19 and above a configuration context supplies the resources and scaledDensity becomes
     * density times 1; older versions update the existing resources in place. When fontScale is
     * already 1 the resources come back unchanged.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        DisplayMetrics metrics = res.getDisplayMetrics();
        if (config.fontScale != 1) {//非默认值
            config.fontScale = 1;
            if (Build.VERSION.SDK_INT >= 19) {
                Context contextImpl = this.createConfigurationContext(config);
                res = contextImpl.getResources();
                metrics.scaledDensity = metrics.density * config.fontScale;
            } else {
                res.updateConfiguration(config, metrics);
            }
        }
        return res;
    }

    public void toast(String msg) {
        // Empty messages and the literal text NullPointerException are dropped instead of shown.
        if (!TextUtils.isEmpty(msg) && !msg.equals("NullPointerException")) {
            MyToast.makeText(getApplicationContext(), msg).show();
        }
    }

    /**
     * 标题栏的返回按钮
     *
     * @param view
     */
    public void backAction(View view) {
        // Hides the keyboard first so it does not stay on screen over the previous activity.
        closeInput();
        finish();
    }

    /**
     * 跳转到指定的类
     *
     * @param tClass 指定类
     * @param extras 传递的参数
     */
    public void launchActivity(Class<?> tClass, Bundle extras) {
        Intent baseIntent = new Intent(this, tClass);
        // With CLEAR_TOP, if the target is already in the task, the activities above it are
        // finished and it comes to the front instead of a second copy being created.
        baseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            baseIntent.putExtras(extras);
        }
        startActivity(baseIntent);
    }

    /**
     * 跳转到指定的类
     *
     * @param tClass 指定类
     * @param extras 传递的参数
     */
    public void launchActivityByCode(Class<?> tClass, Bundle extras, int requestCode) {
        Intent baseIntent = new Intent(this, tClass);
        baseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            baseIntent.putExtras(extras);
        }
        startActivityForResult(baseIntent, requestCode);
    }

    /**
     * 关闭软键盘
     */
    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

    }

    @Override
    protected String getCloseWarning() {
        return getString(R.string.cube_mints_exit_tip);
    }

    @Override
    protected int getFragmentContainerId() {
        return 0;
    }

    /**
     * Builds the dialog on the first call and shows the same instance on every later call.
     */
    public void showLoading() {
        if (dialog == null) {
            dialog = progressDialog.getDialog();
            dialog.show();
        } else {
            dialog.show();
        }
    }

    public void dismissLoading() {
        // Skipped while the activity is finishing.
        if (dialog != null && !isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Precondition: showLoading must have built the dialog, otherwise loadingProgressDialog is
     * still null.
     */
    public void setProgressDialog(String text) {
        loadingProgressDialog.getTvProgress().setVisibility(View.VISIBLE);
        loadingProgressDialog.getTvProgress().setText(text);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * On the first page the refresh spinner stops and the error message is toasted; on later pages
     * the adapter shows its load-more failure footer without a toast.
     */
    public void loadError(PtrClassicRefreshLayout ptrClassicRefreshLayout, BaseQuickAdapter baseQuickAdapter, ApiException e) {
        if (currentPage == 1) {
            ptrClassicRefreshLayout.refreshComplete();
            toast(e.getMessage());
        } else {
            baseQuickAdapter.loadMoreFail();
        }
    }

    public View noDataView(RecyclerView recyclerView) {
        return getLayoutInflater().inflate(R.layout.empty_view, (ViewGroup) recyclerView.getParent(), false);
    }


    /**
     * Page 1 replaces the adapter data and shows the empty view when nothing came back; later
     * pages append the items or end loading when the list is empty. Any page shorter than
     * Constants.pageSize then marks the end with loadMoreEnd(false), so only a full page keeps
     * load-more enabled, and an empty later page calls loadMoreEnd twice.
     */
    public void loadMore(PtrClassicRefreshLayout ptrClassicRefreshLayout, RecyclerView recyclerView, BaseQuickAdapter baseQuickAdapter, List<?> list) {
        if (currentPage == 1) {
            ptrClassicRefreshLayout.refreshComplete();

            baseQuickAdapter.setNewData(list);
            if (list.size() == 0) {
                baseQuickAdapter.setEmptyView(noDataView(recyclerView));
            }
        } else {
            if (list.size() == 0) {
                baseQuickAdapter.loadMoreEnd();
            } else {
                baseQuickAdapter.loadMoreComplete();
                baseQuickAdapter.addData(list);
            }
        }
        if (list.size() < Constants.pageSize) {
            baseQuickAdapter.loadMoreEnd(false);
        }
    }

    /**
     * Uses the service held by MyApplication; if it is null nothing starts, though the listener is
     * still stored.
     */
    public void startLocation(onLocationListener listener) {
        this.locationListener = listener;
        locationService = MyApplication.locationService;
        if (locationService != null) {
            locationService.registerListener(mListener);
            locationService.start();
        }
    }

    public void unregisterListener() {
        if (locationService != null) {
            locationService.unregisterListener(mListener);
            locationService.stop();
        }
    }

    /**
     * Forwards every AMap position to locationListener.
     */
    private AMapLocationListener mListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            locationListener.onLocationChanged(aMapLocation);
        }
    };


    /**
     * Opens the verification screen only when fingerprint or gesture protection is enabled, a
     * nonzero background time is stored, at least SECURITY_VERIFICATION_TIME milliseconds have
     * passed since it (exactly equal counts), and the verification screen is not already in front.
     */
    public void unlockLogin() {
        if ((CacheUtils.getFinger() || !TextUtils.isEmpty(CacheUtils.getGesturePwd()))
                && CacheUtils.getBackgroundTime() != null && CacheUtils.getBackgroundTime() != 0
                && (System.currentTimeMillis() - CacheUtils.getBackgroundTime()) >= Constants.SECURITY_VERIFICATION_TIME
                && !AppUtils.isForeground(BaseActivity.this, PatternVerificationActivity.class.getName()))
            launchActivity(PatternVerificationActivity.class, null);

    }

    /**
     * Unlike unlockLogin, ignores elapsed time and opens the verification screen whenever
     * fingerprint or gesture protection is enabled.
     */
    public void unlockStartLogin() {
        if (CacheUtils.getFinger() || !TextUtils.isEmpty(CacheUtils.getGesturePwd())) {
            launchActivity(PatternVerificationActivity.class, null);
        }
    }

    /***
    * Description 检查登录，如果没有登录跳转登录页面
    * 如果登录跳转
    *
    */
    public void isLoginActivity(Class tClass, Bundle bundle) {
        if (CacheUtils.isLogin()) {
            launchActivity(tClass, bundle);
        } else {
            launchActivity(LoginActivity.class, null);
        }
    }

    /**
     * Skips the request when no token is cached; on success the cached user is replaced, and
     * errors are ignored.
     */
    public void refreshUserData() {
        if (CacheUtils.getToken() == null) {
            return;
        }
        HttpParams params = new HttpParams();
        HttpManager.post(HttpApi.getUserInfo)
                .upJson(params)
                .execute(new SimpleCallBack<UserInfoBean>() {

                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        CacheUtils.saveUser(userInfoBean);
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /***
    * Description 获取个人信息，之后设置极光推送信息及极光Id，用于推送
    *
    */
    public void loadUserData(int accountType, String token) {
        // Stored in fields because the anonymous callback below runs after this method has
        // returned.
        userType01 = accountType;
        userName01 = token;
        HttpParams params = new HttpParams();
        HttpManager.post(HttpApi.getUserInfo)
                .upJson(params)
                .execute(new SimpleCallBack<UserInfoBean>() {
                    @Override
                    public void onError(ApiException e) {
                        // On failure the dialog is hidden and the server message is shown, and the
                        // activity stays open.
                        dismissLoading();
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(UserInfoBean userInfoBean) {
                        // An accountType of -1 skips saving the login user, but the rest of the
                        // login still runs.
                        if (userType01 != -1) {
                            CacheUtils.saveLoginUser(new LoginUserEntity(userType01, userName01));
                        }
                        CrashReport.setUserId(userInfoBean.getIdForStr());


                        Set<String> accountTag = new HashSet<>();
                        accountTag.add(userInfoBean.getAccountType());
                        // The push alias is the user id and the push tag is the account type.
                        JPushInterface.setAlias(BaseActivity.this, 0, userInfoBean.getIdForStr());
                        JPushInterface.addTags(BaseActivity.this, 0, accountTag);
                        CacheUtils.saveUser(userInfoBean);
                        toast("登录成功");
                        dismissLoading();
                        EventBus.getDefault().post(new MessageEvent(Constants.RESULT_LOGIN, true));
                        // setResult comes before finish so a caller that used launchActivityByCode
                        // receives RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }


    /**
     * 注册 EventBus
     */
    public void eventBusRegister() {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 取消注册 EventBus
     */
    public void eventBusUnregister() {
        // The check matters because afreshLogin may already have unregistered this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because afreshLogin shows a toast and starts an activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        MessageEvent messageEvent = (MessageEvent) event;
        afreshLogin(messageEvent);
    }


    /**
     * Acts only on the EC_LOGINOUT tag: the message is toasted, cached data is cleared, this
     * activity stops listening so it handles no further events, and LoginActivity opens with the
     * EC_LOGINOUT extra set to false.
     */
    public void afreshLogin(MessageEvent messageEvent) {
        if (messageEvent.getTag().equals(Constants.EC_LOGINOUT)) {
            toast(messageEvent.getMessage().toString());
            CacheUtils.clear();
            EventBus.getDefault().unregister(this);
            Bundle bundle = new Bundle();
            bundle.putBoolean(Constants.EC_LOGINOUT, false);
            launchActivity(LoginActivity.class, bundle);
        }
    }

    protected abstract void initViews();

    protected abstract void initListener();
}
