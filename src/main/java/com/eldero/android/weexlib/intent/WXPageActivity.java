/*
 * Concrete Weex page activity launched through open, which packs the bundle URL, the title and any
 * extra parameters into a JSON string carried as the intent data. initData reads that JSON back,
 * sets the title and toolbar visibility, picks the bundle URI (falling back to the app launch
 * URL), adjusts it with parseBundleUrl, renders it and records the activity in ActivityStack with
 * the URL path. A LimitExpection view appears when rendering fails and offers a retry that
 * rebuilds the instance. A loading dialog spans each render, and permission results are also
 * rebroadcast locally.
 */
package com.eldero.android.weexlib.intent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.ui.LoadingDialogManager;

import com.eldero.android.complat.utils.StatusBarUtil2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.expection.LimitExpection;
import com.eldero.android.weexlib.R;
import com.eldero.android.weexlib.navigator.ActivityStack;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.utils.WXSoInstallMgrSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weex 页面 Activity.
 * 通过'WeexBundle'等参数指定页面.
 */
public class WXPageActivity extends AbsWeexActivity implements WXSDKInstance.NestedInstanceInterceptor {
    private LimitExpection limitView;
    private RelativeLayout toolbar;
    private TextView titleView;

    private String parseBundleUrl(Uri uri) {
        String bundleUrl = uri.toString();
        String scheme = uri.getScheme();
        if (uri.isHierarchical()) {
            if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                String tempUrl = uri.getQueryParameter("");
                if (!TextUtils.isEmpty(tempUrl)) {
                    bundleUrl = tempUrl;
                }
            }
        }
        return bundleUrl;
    }

    public static void open(Activity activity, String url, String title) {
        open(activity, url, title, null);
    }

    /**
     * Entries in param are written after WeexBundle and WeexTitle, so a param with either key
     * overrides them.
     */
    public static void open(Activity activity, String url, String title, Map<String, String> param) {
        try {
            JSONObject parasJson = new JSONObject();
            parasJson.put("WeexBundle", Uri.parse(url).toString());
            parasJson.put("WeexTitle", title);
            if (param != null) {
                for (Map.Entry<String, String> entry : param.entrySet()) {
                    parasJson.put(entry.getKey(), entry.getValue());
                }
            }
            Intent intent = new Intent(activity, WXPageActivity.class);
            // The JSON text itself becomes the intent data, and initData parses it back with
            // JSONObject.
            intent.setData(Uri.parse(parasJson.toString()));
            // Started for a result, so the caller's onActivityResult receives request code 1122.
            activity.startActivityForResult(intent, 1122);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wxpage;
    }

    /**
     * super.initData creates the instance and the receiver first; titleView and toolbar are
     * already set because onCreate calls initView before initData.
     */
    protected void initData() {
        super.initData();
        Uri origin = getIntent().getData();
        if (origin == null) {
            // Missing data becomes an empty JSON object, so every key below takes its default.
            origin = Uri.parse("{}");
        }
        if (origin != null) {
            try {
                JSONObject paraJson = new JSONObject(origin.toString());
                String parsedUri = paraJson.optString("WeexBundle", null);
                if (parsedUri != null) {
                    uri = Uri.parse(parsedUri);
                }
                titleView.setText(paraJson.optString("WeexTitle", ""));
                // Hiding the bar also switches to a translucent status bar; WeexIsDark defaults to
                // true.
                if (paraJson.optBoolean("WeexHideBar", false)) {
                    toolbar.setVisibility(View.GONE);
                    StatusBarUtil2.setTranslucent(this, paraJson.optBoolean("WeexIsDark", true));//设置沉浸式状态栏
                }
            } catch (JSONException e) {
                // Data that is not JSON is used directly as the bundle URI.
                uri = origin;
            }
        }

        // With no WeexBundle key and no plain URI, uri is still null, so the app launch URL is
        // used.
        if (uri == null) {
            uri = Uri.parse(AppConfig.getLaunchUrl());
        }

        // On an unsupported CPU a toast is shown, and nothing is rendered or pushed onto
        // ActivityStack.
        if (!WXSoInstallMgrSdk.isCPUSupport()) {
            ToastUtils.show("");
            return;
        }
        String newUri = parseBundleUrl(uri);
        loadPage(newUri);
        String path = Uri.parse(newUri).getPath();
        // The stack entry is recorded with the path part of the final URL.
        ActivityStack.getInstance().push(this,path);
    }

    @Override
    protected void initView() {
        container = (ViewGroup) findViewById(R.id.container);
        limitView = findViewById(R.id.expection_limit);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.weex_title);
        ImageView backIv = findViewById(R.id.top_back_iv);
        // Back navigation goes through ActivityStack, the same as onBackPressed, instead of
        // finishing here.
        backIv.setOnClickListener(v->{
            ActivityStack.getInstance().popTop();
        });

        // A retry after an error builds a fresh instance and then renders pageUrl again.
        limitView.setOnRefreshListener(() -> {
            createInstance();
            reloadPage();
        });
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().popTop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onCreateNestInstance(WXSDKInstance instance, NestedContainer container) {
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays once a
        // nested instance is created.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    @SuppressLint("")
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Any render error shows the retry view and ends the loading dialog opened by
        // beforeRender.
        limitView.setVisibility(View.VISIBLE);
        LoadingDialogManager.dismiss();
    }


    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // A successful render hides a retry view left over from an earlier failure.
        limitView.setVisibility(View.GONE);
        LoadingDialogManager.dismiss();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the base class destroys the instance and the receiver.
        LoadingDialogManager.dismiss();
        super.onDestroy();
    }

    @Override
    protected void beforeRender() {
        // Shown on every render, including retries and broadcast reloads; onRenderSuccess or
        // onException dismisses it.
        LoadingDialogManager.show(this, "");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After the base class forwards to Weex, the result is rebroadcast locally under the
        // action requestPermission, with the code, permissions and grant results as extras, for
        // any receiver registered in this process.
        Intent intent = new Intent("requestPermission");
        intent.putExtra("REQUEST_PERMISSION_CODE", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
