/*
 * Runs a settings screen whose switches and rows read from and write to SpUtils, Weex storage and
 * several SDK screens. initView loads the saved switch states, paints their on/off images, wires
 * the rows to onClick and starts the font-size and share-image setup. initData subscribes to RxBus
 * keys that report results from other screens, registers a local receiver for download progress,
 * and starts the cache-size and update checks. Font-size labels and part of the push flow go
 * through SettingHandler. The static loadingDialog is shared by the push row, the "push"
 * subscriber and the handler, and onDestroy dismisses and clears it.
 */
package com.eldero.android.product.appproject;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.eldero.android.complat.b.BaseActivity2;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.FileExists;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.PathUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.JmTopBar;
import com.eldero.android.complat.widget.dialog.SingleChoiceDialog;
import com.eldero.android.complat.widget.dialog.AlertDialog;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.appproject.navigation.CacheCallback;
import com.eldero.android.product.appproject.navigation.CacheManager;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.mine.UseGuideActivity;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.component.versionupdate.VersionUpdate;
import com.eldero.android.product.component.versionupdate.VersionUpdateModel;
import com.eldero.android.product.gesturelock.GestureLockActivity;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.product.widget.UpdateVersionView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity2 implements View.OnClickListener{
    @BindView(R.id.top_toolbar)
    JmTopBar mTopToolBar;

    @BindView(R.id.fontsize_l1)
    LinearLayout fontsizeL1;

    @BindView(R.id.greenfinger_ll)
    LinearLayout greenfinger_ll;

    @BindView(R.id.normal_question_ll)
    LinearLayout normal_question_ll;

    @BindView(R.id.guide_l1)
    LinearLayout guide_l1;

    @BindView(R.id.push_ll)
    LinearLayout pushLl;
    @BindView(R.id.push_chooseimg)
    ImageView push_bg;
    /**
     * Mirrors the "issetting_pushopen" preference, which defaults to false. In this file it is set
     * back to false only by the "push" RxBus subscriber.
     */
    private Boolean pushOpen;

    // 指纹解锁
    @BindView(R.id.ll_fingerprint_unlock)
    LinearLayout ll_fingerprint_unlock;
    @BindView(R.id.iv_fingerprint_unlock)
    ImageView iv_fingerprint_unlock;
    /**
     * Mirrors "isOpenFingerprint". The click toggle changes it, and the "fingerprint" RxBus key
     * makes it be read again from SpUtils.
     */
    private Boolean fingerprintOpen;

    // 手势解锁
    @BindView(R.id.ll_gesture_unlocking)
    LinearLayout ll_gesture_unlocking;
    @BindView(R.id.iv_gesture_unlocking)
    ImageView iv_gesture_unlocking;
    /**
     * Mirrors "isOpenGesture". This screen only turns it off; turning it on is left to
     * GestureLockActivity, and the value is read again from SpUtils when the "gesturelock" RxBus
     * key fires.
     */
    private Boolean gestureOpen;

    @BindView(R.id.clear_cache_l1)
    LinearLayout clearCacheL1;
    @BindView(R.id.cache_size_tv)
    TextView cacheSizeTv;

    @BindView(R.id.change_phone_number)
    LinearLayout change_phone_number;
    @BindView(R.id.change_pwd_ll)
    LinearLayout change_pwd_ll;
    @BindView(R.id.check_update_ll)
    LinearLayout checkUpdateLl;
    @BindView(R.id.check_update_new)
    TextView checkUpdateNew;

    @BindView(R.id.shareapp_l1)
    LinearLayout shareappLl;

    @BindView(R.id.ahoutus_l1)
    LinearLayout ahoutusL1;

    @BindView(R.id.loginout_l1)
    LinearLayout loginout_l1;

    @BindView(R.id.tv_mine_loginout)
    TextView tv_mine_loginout;

    @BindView(R.id.check_version_tv)
    TextView checkVersionTv;
    @BindView(R.id.update_version)
    UpdateVersionView updateVersionView;

    private VersionUpdateModel versionUpdateModel;
    /**
     * Set by registerDownloadReceiver and cleared by unregisterDownloadReceiver, so null means
     * nothing is currently registered.
     */
    private BroadcastReceiver downloadReceiver;

    @BindView(R.id.zhong)
    TextView zhong;
    private SettingHandler handler;
    /**
     * Used both to measure the cache for cacheSizeTv and to clear it.
     */
    private CacheManager navigationModel;
    /**
     * Assigned in loadFontSize during initView; the font-size dialog writes through it.
     */
    private IWXStorageAdapter storageAdapter;
    /**
     * Directory for the share image, ending in a slash so "default.png" can be appended directly.
     */
    private String shareImagePath;
    /**
     * Static, so it is shared by every instance of this activity. onDestroy dismisses it and sets
     * it back to null.
     */
    private static TipDialog loadingDialog;

    /**
     * Holds the activity only through a weak reference. Code 1 dismisses the loading dialog and
     * shows push as on, code 2 only dismisses it, and code 3 updates the font-size label. In this
     * file, messages reach it through direct handleMessage calls, so they run on the caller's
     * thread.
     */
    private static class SettingHandler extends Handler {
        private WeakReference<SettingActivity> activityRef;

        private SettingHandler(SettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The on-state image and toast appear only while a loading dialog exists. pushOpen
                // and SpUtils are not written here.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    activityRef.get().push_bg.setImageResource(R.drawable.checkbox_setting_on);
                    ToastUtils.show(R.string.setting_pushinfo_open);
                }
            } else if (msg.what == 2) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            } else if (msg.what == 3) {
                // Defaults to 1, so an unparsable value shows the standard label. For example, a
                // null obj becomes the text "null", parsing throws, deltaFontNum stays 1 and the
                // label reads "标准".
                int deltaFontNum = 1;
                try {
                    deltaFontNum = Integer.parseInt(msg.obj + "");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Indexes 0 to 5 follow the item order of the dialog in onClick. For example, obj
                // 3 becomes "3", then 3, then "大号". Any other number leaves the label unchanged.
                switch (deltaFontNum) {
                    case 0:
                        activityRef.get().zhong.setText("小号");
                        break;
                    case 1:
                        activityRef.get().zhong.setText("标准");
                        break;
                    case 2:
                        activityRef.get().zhong.setText("中号");
                        break;
                    case 3:
                        activityRef.get().zhong.setText("大号");
                        break;
                    case 4:
                        activityRef.get().zhong.setText("超大");
                        break;
                    case 5:
                        activityRef.get().zhong.setText("巨无霸");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 跳转到登录页
     */
    private void startLogin() {
        // Used by the toggles and account actions whenever LoginHelper reports that no one is
        // logged in.
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Shows download progress text on updateVersionView while the "finsh" extra is false and hides
     * the view once it is true.
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            final String info = intent.getStringExtra("progress");
            // A missing "finsh" extra counts as true, so an intent that only carries progress
            // hides the view.
            boolean finish = intent.getBooleanExtra("finsh", true);
            if (finish) {
                updateVersionView.setVisibility(View.GONE);
            } else {
                updateVersionView.setVisibility(View.VISIBLE);
                updateVersionView.setText(info);
            }
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.product_setting;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    protected void initView() {
        new UserModel();
        navigationModel = new CacheManager();
        versionUpdateModel = new VersionUpdateModel();
        // Must exist before loadFontSize runs below, because the storage callback hands its result
        // to this handler.
        handler = new SettingHandler(this);
        // All three switches default to off when no value has been saved.
        pushOpen = SpUtils.getInstance().getBoolean("issetting_pushopen", false);
        // 指纹解锁开关
        fingerprintOpen = SpUtils.getInstance().getBoolean("isOpenFingerprint", false);
        // 手势解锁开关
        gestureOpen = SpUtils.getInstance().getBoolean("isOpenGesture", false);
        push_bg.setImageResource(pushOpen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        // 指纹解锁开关
        iv_fingerprint_unlock.setImageResource(fingerprintOpen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        // 手势解锁开关
        iv_gesture_unlocking.setImageResource(gestureOpen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
        checkVersionTv.setText("当前版本v4.0.4");
        mTopToolBar.setOnLeftClickListener(this::onBackPressed);
        fontsizeL1.setOnClickListener(this);
        pushLl.setOnClickListener(this);
        clearCacheL1.setOnClickListener(this);
        change_phone_number.setOnClickListener(this); //更换手机号
        checkUpdateLl.setOnClickListener(this);//检查更新
        shareappLl.setOnClickListener(this);
        ahoutusL1.setOnClickListener(this);
        guide_l1.setOnClickListener(this);
        greenfinger_ll.setOnClickListener(this);
        normal_question_ll.setOnClickListener(this);
        ll_fingerprint_unlock.setOnClickListener(this); // 指纹解锁
        ll_gesture_unlocking.setOnClickListener(this); // 手势解锁

        change_pwd_ll.setOnClickListener(this); // 修改登录密码

        loginout_l1.setOnClickListener(this);
        tv_mine_loginout.setOnClickListener(this);

        // Also assigns storageAdapter, which the font-size dialog later depends on.
        loadFontSize();
        saveShareImage();
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Passing null for both arguments registers a DefaultBroadcastReceiver on a new filter for
        // "INSTANCE_DOWNLOAD".
        registerDownloadReceiver(downloadReceiver, null);
        // bindToLifecycle ties each subscription to this activity's lifecycle. A "logout" event
        // simply closes the screen.
        RxBus.getInstance().observeKey("logout")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> finish());

        RxBus.getInstance().observeKey("push")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> {
                    // The outcome of the push request arrives here, so the spinner shown by
                    // showLoadingDialog is closed first.
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    // A true payload turns push off in memory, in SpUtils and on the image. A
                    // false payload leaves the switch as it is and only shows the error toast.
                    if ((Boolean) rxEvent.data) {
                        pushOpen = false;
                        SpUtils.getInstance().put("issetting_pushopen", false);
                        push_bg.setImageResource(R.drawable.checkbox_setting_off);
                        ToastUtils.show(R.string.setting_pushinfo_close);
                    } else {
                        ToastUtils.show(R.string.setting_pushinfo_close_error);
                    }
                });

        // 手势解锁
        RxBus.getInstance().observeKey("gesturelock")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> {
                    // Reads the state again from SpUtils instead of using the event payload, so
                    // the image always follows the stored value.
                    gestureOpen = SpUtils.getInstance().getBoolean("isOpenGesture", false);
                    iv_gesture_unlocking.setImageResource(gestureOpen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
                });

        // 指纹解锁
        RxBus.getInstance().observeKey("fingerprint")
                .compose(bindToLifecycle())
                .subscribe(rxEvent -> {
                    fingerprintOpen = SpUtils.getInstance().getBoolean("isOpenFingerprint", false);
                    iv_fingerprint_unlock.setImageResource(fingerprintOpen ? R.drawable.checkbox_setting_on : R.drawable.checkbox_setting_off);
                });

        // Both calls are asynchronous and fill in cacheSizeTv and the update marker when their
        // callbacks return.
        showCacheSize();
        checkVersion();
    }

    @Override
    public void setPresenter() {

    }

    @Override
    protected  void onDestroy(){
        // Clearing the static field keeps the handler and the push subscriber from reaching a
        // dialog that belonged to this destroyed instance.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        super.onDestroy();
        unregisterDownloadReceiver();
    }

    /**
     * 注册下载广播接收者,默认无返回值
     *
     * @param receiver 接收者为null,使用默认接收者
     * @param filter   过滤器为null,使用默认过滤器
     */
    public void registerDownloadReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // A null receiver falls back to DefaultBroadcastReceiver, and the chosen receiver is kept
        // so it can be unregistered later.
        downloadReceiver = (receiver == null ? new DefaultBroadcastReceiver() : receiver);
        filter = (filter == null ? new IntentFilter() : filter);
        // "INSTANCE_DOWNLOAD" is added even to a filter the caller supplies.
        filter.addAction("INSTANCE_DOWNLOAD");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(downloadReceiver, filter);
    }

    public void unregisterDownloadReceiver() {
        // The null check makes a repeated call, or a call before registering, do nothing.
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Each case ends the method, whether by return or break. Rows that need an account check
        // LoginHelper first and send logged-out users to startLogin.
        switch (view.getId()) {
            case R.id.greenfinger_ll://新手指南
                WebviewActivity.intentActivity(SettingActivity.this,
                        "https://service.example:8085/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/xszn/index.html",
                        "新手指南", "", "");
                return;
            case R.id.normal_question_ll://常见问题
                WebviewActivity.intentActivity(SettingActivity.this,
                        "https://service.example:8085/hos-server/pub/jmas/jmasbucket/jmopen_files/webapp/html5/cjwt/index.html",
                        "常见问题", "", "");
                return;
            case R.id.guide_l1:
                UseGuideActivity.launch(this);
                return;
            case R.id.fontsize_l1:
                //字号设置
                final SingleChoiceDialog.SingleChoiceDialogBuilder singleChoiceDialogBuilder = new SingleChoiceDialog.SingleChoiceDialogBuilder(this);
                singleChoiceDialogBuilder.setItems(new String[]{"小号", "标准", "中号", "大号", "超大", "巨无霸"});
                singleChoiceDialogBuilder.setOnItemClickListener(((dialog, which) ->
                        storageAdapter.setItem("font-delta", "" + which, map -> {
                            Message message = new Message();
                            message.what = 3;
                            message.obj = which;
                            handler.handleMessage(message);
                        })));
                singleChoiceDialogBuilder.create().show();
                return;
            case R.id.push_ll:
                //推送信息设置
                showLoadingDialog();
                return;

            case R.id.ll_fingerprint_unlock: // 指纹解锁
                if (LoginHelper.isLoggedIn(getApplicationContext())) {
                    // Turning the switch off needs no check and is saved at once. Turning it on
                    // needs API 23 or higher and a passing checkFingerprint.
                    if (fingerprintOpen) {
                        fingerprintOpen = false;
                        iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_off);
                        SpUtils.getInstance().putBoolean("isOpenFingerprint", false);
                    } else {
                        Toast toast;
                        if (Build.VERSION.SDK_INT >= 23) {
                            // checkFingerprint has already shown the reason it failed, so the
                            // switch stays off and no second toast is shown.
                            if (!checkFingerprint()) return;
                            fingerprintOpen = true;
                            iv_fingerprint_unlock.setImageResource(R.drawable.checkbox_setting_on);
                            SpUtils.getInstance().putBoolean("isOpenFingerprint", true);
                            toast = Toast.makeText(this, "当前手机已录入指纹", Toast.LENGTH_LONG);
                        } else {
                            // Below API 23 the switch stays off and only the unsupported message
                            // is shown.
                            toast = Toast.makeText(this, "当前手机不支持指纹识别", Toast.LENGTH_SHORT);
                        }
                        toast.show();
                    }
                } else {
                    startLogin();
                }
                return;

            case R.id.ll_gesture_unlocking: // 手势解锁
                if (LoginHelper.isLoggedIn(getApplicationContext())) {
                    if (gestureOpen) {
                        gestureOpen = false;
                        iv_gesture_unlocking.setImageResource(R.drawable.checkbox_setting_off);
                        SpUtils.getInstance().putBoolean("isOpenGesture", false);
                        // Turning gesture unlock off also overwrites the stored "gesture_password"
                        // with an empty string.
                        SpUtils.getInstance().putString("gesture_password", "");
                    } else {
                        startActivity(new Intent(this, GestureLockActivity.class));
                    }
                } else {
                    startLogin();
                }
                return;

            case R.id.change_pwd_ll:
                changePassword();
                break;

            case R.id.change_phone_number://修改手机号

                changePhone();
                return;
            case R.id.check_update_ll://检查更新
                VersionUpdate versionUpdate = new VersionUpdate(this);
                versionUpdate.checkUpdate("about");
                return;
            case R.id.clear_cache_l1://清除缓存
                // An empty size label means there is nothing to clear, so the confirm dialog is
                // skipped.
                if (StringUtils.isEmpty(cacheSizeTv.getText().toString())) {
                    ToastUtils.show(R.string.no_clear);
                    return;
                }
                AlertDialog.AlertDialogBuilder alertDialog = new AlertDialog.AlertDialogBuilder(this);
                alertDialog.setMessage("是否需要清空所有缓存");
                // The casts choose which listener interface each lambda implements. Only the "清空"
                // action calls clearCache.
                alertDialog.addAction("清空", (AlertDialog.AlertDialogBuilder.PositiveListener) (dialog, which, text) -> clearCache());
                alertDialog.addAction("取消", (AlertDialog.AlertDialogBuilder.NegativeListener) (dialog, which, text) -> { });
                alertDialog.create().show();
                return;
            case R.id.ahoutus_l1://关于我们
                AboutUsActivity.start(this);
                return;
            case R.id.loginout_l1://退出登录
                logout();
                return;
            case R.id.tv_mine_loginout:
                // Asks for confirmation and then clears the stored login info. If
                // SccaAuthConfig.logoutCallBack is set, it is told of success and this screen
                // closes. Otherwise LoginActivity opens and this screen stays in the back stack.
                SccaAuthSdkUtils.showDialog("是否退出登录", "提示", "确定", "取消", new DialogListener() {
                    @Override
                    public void confirm() {
                        SccaAuthSdkUtils.clearLoginInfo(SettingActivity.this);
                        LogoutCallBack callBack = SccaAuthConfig.logoutCallBack;
                        if (null != callBack) {
                            callBack.success();
                            SettingActivity.this.finish();
                        }  else {
                            SccaAuthSdkUtils.startActivity(SettingActivity.this, LoginActivity.class);
                        }
                    }
                }, this);
                break;
            default:
                break;
        }
    }

    private void checkVersion() {
        // A "hasnew" of "1" or "2" shows the new-version marker, and any other value, including a
        // missing field, hides it. A JSON parse error or onFail leaves the marker as it was.
        SignedRequest.buildParams("jmportalnzjk", "versionupdate", versionUpdateModel.buildParams(), new Callback2<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject object = new JSONObject(json);
                    String hasnew = object.optString("hasnew", "");
                    if ("1".equals(hasnew) || "2".equals(hasnew)) {
                        checkUpdateNew.setVisibility(View.VISIBLE);
                    } else {
                        checkUpdateNew.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
            }
        });
    }

    private void clearCache() {
        // Only the cleared callback is used here. It measures the cache again so the label shows
        // the size left after clearing.
        navigationModel.clearCache(new CacheCallback() {
            @Override
            public void onCacheSizeLoaded(String size) {
            }

            @Override
            public void onCacheCleared() {
                showCacheSize();
                ToastUtils.show(R.string.no_clear);
            }
        });
    }

    private void showCacheSize(){
        // Only the size callback is used here. It writes the size text the clear-cache row checks
        // for emptiness.
        navigationModel.calculateCacheSize(new CacheCallback() {
            @Override
            public void onCacheSizeLoaded(String size) {
                cacheSizeTv.setText(size);
            }

            @Override
            public void onCacheCleared() {
            }
        });
    }

    private void saveShareImage() {
        try {
            // Writes default.png from the app logo into a share folder under the public pictures
            // directory, but only if the file is not already there. Any exception is printed and
            // the screen goes on without the image.
            shareImagePath = PathUtils.getPublicDirectory(Environment.DIRECTORY_PICTURES) + "/share/";
            if (!FileExists.isFileExists(shareImagePath + "default.png")) {
                FileUtils.saveBitmap(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_logo), shareImagePath + "default.png", Bitmap.CompressFormat.PNG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取当前字体大小
     */
    private void loadFontSize() {
        // Keeps the Weex storage adapter for later writes, then reads "font-delta" and passes the
        // map's "data" value to the handler, which parses it.
        storageAdapter = WXSDKEngine.getIWXStorageAdapter();
        storageAdapter.getItem("font-delta", map -> {
            Message message = new Message();
            message.what = 3;
            message.obj = map.get("data");
            handler.handleMessage(message);
        });
    }

    // 检测指纹
    public boolean checkFingerprint() {
        // The checks run in a fixed order: permission, hardware, enrolled fingerprints, then a
        // secure lock screen. The first one that fails sets the toast text. For example, with
        // permission granted and hardware present but no fingerprints enrolled, the message is
        // "您还未录入指纹" and the method returns false.
        String str = "";
        boolean isSupport = false;

        android.support.v4.hardware.fingerprint.FingerprintManagerCompat fingerprintManager = android.support.v4.hardware.fingerprint.FingerprintManagerCompat.from(this);
        KeyguardManager keyManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            // 判断是否开启指纹权限
            str = "请开启指纹识别权限";
        } else if (!fingerprintManager.isHardwareDetected()) {
            //硬件设备
            str = "您的手机不支持指纹识别功能";
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            str = "您还未录入指纹";
        } else if (!keyManager.isKeyguardSecure()) {
            str = "请开启开启锁屏密码，并录入指纹后再尝试";
        } else {
            isSupport = true;
        }

        if (!isSupport) {
            Toast.makeText(this, str, Toast.LENGTH_LONG).show();
        }

        return isSupport;
    }

    /**
     * 显示菊花
     */
    public void showLoadingDialog() {
        TipDialog.TipDialogBuilder builder;
        // Whatever pushOpen is, the dialog is created only while the window has focus. Otherwise
        // nothing is shown and loadingDialog keeps its previous value.
        if (pushOpen) {
            if (!hasWindowFocus()) {
                return;
            }
            builder = new TipDialog.TipDialogBuilder(SettingActivity.this);
        } else {
            if (!hasWindowFocus()) {
                return;
            }
            builder = new TipDialog.TipDialogBuilder(SettingActivity.this);
        }
        builder.setIconType(1);
        builder.setTipWord(getString(R.string.please_wait));
        // Stored in the static field so the handler and the "push" subscriber can dismiss it
        // later.
        loadingDialog = builder.create();
        loadingDialog.show();
    }


    private void changePassword() {
        // Logged-in "USER" accounts go to PhoneValidateActivity, other account types to the
        // organisation change-password flow, and logged-out users to the login page.
        if (LoginHelper.isLoggedIn(this)) {
            if (CacheUtils.getAccountType(this).equals("USER")) {
                SccaAuthSdkUtils.startActivity(this, PhoneValidateActivity.class);
            } else {
                SccaAuthSdkUtils.startOrgChangePassword(this);
            }
        } else {
            startLogin();
        }
    }

    /**
     * 修改手机号
     */
    private void changePhone() {
        // Uses the same three-way split as changePassword, with personal and organisation
        // change-phone flows.
        if (LoginHelper.isLoggedIn(this)) {
            if (CacheUtils.getAccountType(this).equals("USER")) {
                SccaAuthSdkUtils.startPersonChangePhone(this);
            } else {
                SccaAuthSdkUtils.startOrgChangePhone(this);
            }
        } else {
            startLogin();
        }

    }

    /**
     * 退出登录
     */
    private void logout() {
        // Uses the same split again, with personal and organisation logout flows. This is separate
        // from the confirm-dialog logout behind tv_mine_loginout.
        if (LoginHelper.isLoggedIn(this)) {
            if (CacheUtils.getAccountType(this).equals("USER")) {
                SccaAuthSdkUtils.startPersonLogout(this);
            } else {
                SccaAuthSdkUtils.startOrgLogout(this);
            }
        } else {
            startLogin();
        }
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void toastMessage(String message) {
        // Passes the text straight to ToastUtils.
        ToastUtils.show(message);
    }
}
