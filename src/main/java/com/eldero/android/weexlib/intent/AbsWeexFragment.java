/*
 * Fragment counterpart of the Weex base activity. The view is inflated from getLayoutId, then
 * onViewCreated binds views, calls bindViews and then initData, which builds a WXSDKInstance on
 * the host activity and registers a local broadcast receiver. loadPage and reloadPage run
 * beforeRender, renderUrl and afterRender, and renderPage hands the page to renderByUrl; the
 * instance returns its root view through the Weex onViewCreated overload, which fills container.
 * Fragment lifecycle, result and permission callbacks are forwarded to the current instance, and
 * refresh or reload broadcasts rebuild it and render the stored URL again.
 */
package com.eldero.android.weexlib.intent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.config.Preconditions;

import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StatusBarUtil2;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex基类 Fragment.
 */
public abstract class AbsWeexFragment extends Fragment implements IWXRenderListener {

    /**
     * Null until initData and after destroyInstance; createInstance recreates it from the host
     * activity each time it runs.
     */
    protected WXSDKInstance weexInstance;// Weex 实例

    /**
     * Assigned by bindViews; both renderPage and the Weex view callback need it.
     */
    protected ViewGroup container;// 用于显示的容器
    /**
     * Set in onViewCreated and released in onDestroy unless it is Unbinder.EMPTY.
     */
    protected Unbinder unbinder;// Butterknife初始化

    /**
     * Kept so that release unregisters the exact object that was registered.
     */
    protected BroadcastReceiver receiver;// 广播接收者（主要用于 Weex调试刷新及框架重新加载）

    /**
     * Built from AbsWeexActivity's simple name, so fragment pages are rendered under the same key
     * as activity pages.
     */
    private String instanceKey = AbsWeexActivity.class.getSimpleName();// Weex 实例的Key

    /**
     * Default listeners are installed by registerReceiver when empty and cleared by release.
     */
    private ReloadListener reloadListener;// js_framework_reload接收器的回调

    private RefreshListener refreshListener;// ACTION_DEBUG_INSTANCE_REFRESH接收器的回调

    /**
     * Filled by subclasses from their arguments; not read in this class.
     */
    protected Uri uri;// Weex bundle url

    /**
     * Read by reloadPage; changed through setPageUrl or loadPage.
     */
    private String pageUrl;// WeexPage URL

    /**
     * 注册 Weex 广播接收器.
     *
     * @param receiver 广播接收器
     * @param filter   拦截器
     */
    public void registerReceiver(final BroadcastReceiver receiver, final IntentFilter filter) {
        // A null argument falls back to DefaultBroadcastReceiver.
        this.receiver = (receiver == null) ? new DefaultBroadcastReceiver() : receiver;
        IntentFilter realFilter = (filter == null) ? new IntentFilter() : filter;
        // The two Weex actions are always added, whether the filter was passed in or created here.
        realFilter.addAction(WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH);
        realFilter.addAction("js_framework_reload");
        // getActivity() is dereferenced, so the fragment must be attached; initData runs from
        // onViewCreated, when it is.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(this.receiver, realFilter);
        // Listeners already set by a subclass are left alone; the defaults build a new instance
        // and render pageUrl into it.
        if (reloadListener == null) {
            setReloadListener(() -> {
                createInstance();
                reloadPage();
            });
        }
        if (refreshListener == null) {
            setRefreshListener(() -> {
                createInstance();
                reloadPage();
            });
        }
    }


    /**
     * 默认广播接收器.
     */
    public class DefaultBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two registered actions are handled, and each reaches its listener only
            // while one is set.
            if (WXSDKInstance.ACTION_DEBUG_INSTANCE_REFRESH.equals(intent.getAction())) {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            } else if ("js_framework_reload".equals(intent.getAction())) {
                if (reloadListener != null) {
                    reloadListener.onReload();
                }
            }
        }
    }

    /**
     * 设置刷新监听器.
     *
     * @param listener 监听器
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /**
     * 设置重新加载监听器.
     *
     * @param listener 监听器
     */
    public void setReloadListener(ReloadListener listener) {
        this.reloadListener = listener;
    }

    /**
     * 校验容器并渲染页面.
     */
    protected void renderPage(String bundleUrl, String jsonInitData) {
        // Requires bindViews to have assigned container and createInstance to have set
        // weexInstance.
        Preconditions.checkNotNull(container, new RuntimeException("Can't render page, container is null"));
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", bundleUrl);
        // The status bar height in dp, the offline URL and the site ids from stored login state
        // all travel to the page as options.
        options.put("statusBarHeight", DensityUtils.px2dp(StatusBarUtil2.getStatusBarHeight()));
        options.put("offlineUrl", SpUtils.getInstance().getString("weexBundleUrl"));//离线包链接
        options.put("siteid", LoginStore.getSiteId());//当前站点siteid
        options.put("jimsiteid", LoginStore.getJimSiteId());//当前切换站点siteid
        // Asynchronous append rendering; success or failure comes back through the
        // IWXRenderListener callbacks.
        weexInstance.renderByUrl(
                getInstanceKey(),
                bundleUrl,
                options,
                jsonInitData,
                WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * 刷新回调接口.
     */
    public interface RefreshListener {
        /**
         * 刷新.
         */
        void onRefresh();
    }

    /**
     * 重新加载回调接口.
     */
    public interface ReloadListener {
        /**
         * 加载.
         */
        void onReload();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (weexInstance != null) {
            weexInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weexInstance != null) {
            weexInstance.onActivityPause();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (weexInstance != null) {
            weexInstance.onActivityStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weexInstance != null) {
            weexInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The instance sees the result before the superclass handles it.
        if (weexInstance != null) {
            weexInstance.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // Instance teardown, unbinding and receiver release follow the superclass call; release
        // can still use getActivity() because onDetach comes after onDestroy.
        super.onDestroy();
        if (weexInstance != null) {
            weexInstance.onActivityDestroy();
        }
        // EMPTY means nothing was bound.
        if (unbinder != null && unbinder != Unbinder.EMPTY) {
            unbinder.unbind();
        }
        release();
    }

    /**
     * Weex 渲染监听器.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // Weex render callback, distinct from the Fragment lifecycle overload below: it replaces
        // the container's children with the rendered root view.
        if (container != null) {
            container.removeAllViews();
            container.addView(view);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (weexInstance != null) {
            weexInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 使用Inflater创建View.
     */
    protected abstract int getLayoutId();

    /**
     * 初始化布局
     */
    protected abstract void bindViews(View view);

    /**
     * 初始化数据.
     */
    protected void initData() {
        // The instance is created and told that its host exists before the receiver can trigger a
        // re-render.
        createInstance();
        weexInstance.onActivityCreate();
        registerReceiver(receiver, null);
    }

    /**
     * 创建 Weex 实例.
     */
    protected void createInstance() {
        // Tearing down the old instance first keeps only one instance attached to this fragment.
        destroyInstance();
        weexInstance = new WXSDKInstance(getActivity());
        weexInstance.registerRenderListener(this);
    }

    /**
     * 销毁WeexPage实例.
     */
    protected void destroyInstance() {
        if (weexInstance != null) {
            // The listener is detached before destroying, so the old instance cannot call back
            // into this fragment.
            weexInstance.registerRenderListener(null);
            weexInstance.destroy();
            weexInstance = null;
        }
    }

    /**
     * 获取实例Key.
     */
    public String getInstanceKey() {
        return instanceKey;
    }

    /**
     * 加载Page.
     *
     * @param pageUrl
     */
    public void loadPage(String pageUrl) {
        // pageUrl is stored before reloadPage reads it.
        setPageUrl(pageUrl);
        reloadPage();
    }

    /**
     * 加载URL.
     */
    protected void renderUrl(String pageUrl) {
        renderPage(pageUrl, null);
    }

    /**
     * 渲染前的准备.
     */
    protected abstract void beforeRender();

    /**
     * 渲染后的回调.
     */
    protected void afterRender() {
    }

    /**
     * 重新加载page.
     */
    protected void reloadPage() {
        // Runs beforeRender, the render request, then afterRender; rendering finishes
        // asynchronously after afterRender returns.
        beforeRender();
        renderUrl(pageUrl);
        afterRender();
    }

    /**
     * 设置Page URL.
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * 创建 Fragment 视图布局
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields no view.
        if (inflater == null) {
            return null;
        }
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getLayoutId(), container, false);
        } else {
            // A zero layout id defers to the default Fragment view.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding and bindViews come before initData so that container is set when the page
        // renders.
        unbinder = ButterKnife.bind(this, view);
        bindViews(view);
        initData();
    }

    /**
     * 释放广播接收器.
     */
    public void release() {
        // Nulling receiver keeps a repeated call from unregistering twice; clearing the listeners
        // lets a later registerReceiver install the defaults again.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
            receiver = null;
        }
        setReloadListener(null);
        setRefreshListener(null);
    }
}
