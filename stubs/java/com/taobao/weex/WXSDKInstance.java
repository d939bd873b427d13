/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.taobao.weex.ui.component.NestedContainer;
import com.taobao.weex.ui.component.WXComponent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page: its context, its modules and components, its life cycle. renderByUrl fetches the bundle
 * through the installed HTTP adapter; a fetched bundle gives the host an empty root view and a
 * render success, a failed fetch an exception.
 */
public class WXSDKInstance {

    public static final String ACTION_DEBUG_INSTANCE_REFRESH = "action_debug_instance_refresh";

    private final Context context;
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private Map<String, Object> options;
    private volatile boolean destroyed;
    final Map<String, WXModule> modules = new LinkedHashMap<>();
    final List<WXComponent> components = new ArrayList<>();

    /** A host that wants to hear of nested instances (embedded pages). */
    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, NestedContainer container);
    }

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Components of this page hear of its life cycle. */
    public void addComponent(WXComponent component) {
        components.add(component);
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    public void renderByUrl(String pageName, final String url, Map<String, Object> options, String jsonInitData,
                            WXRenderStrategy flag) {
        this.bundleUrl = url;
        this.options = options;
        IWXHttpAdapter adapter = WXSDKManager.getInstance().getIWXHttpAdapter();
        if (adapter == null || url == null) {
            post(() -> fail("wx_render_error", adapter == null ? "no http adapter" : "no bundle url"));
            return;
        }
        WXRequest request = new WXRequest();
        request.url = url;
        request.method = "GET";
        adapter.sendRequest(request, new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHeadersReceived(int statusCode, Map<String, java.util.List<String>> headers) {
            }

            @Override
            public void onHttpUploadProgress(int uploadProgress) {
            }

            @Override
            public void onHttpResponseProgress(int loadedLength) {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                post(() -> {
                    if ("200".equals(response.statusCode) && response.originalData != null) {
                        FrameLayout root = new FrameLayout(context);
                        if (renderListener != null && !destroyed) {
                            renderListener.onViewCreated(WXSDKInstance.this, root);
                            renderListener.onRenderSuccess(WXSDKInstance.this, root.getWidth(), root.getHeight());
                        }
                    } else {
                        fail("wx_network_error", response.errorMsg != null ? response.errorMsg : response.statusCode);
                    }
                });
            }
        });
    }

    private void fail(String code, String message) {
        if (renderListener != null && !destroyed) {
            renderListener.onException(this, code, message);
        }
    }

    private void post(Runnable runnable) {
        WXSDKManager.getInstance().postOnUiThread(runnable, 0);
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onActivityDestroy() {
        for (WXModule module : new ArrayList<>(modules.values())) {
            module.onActivityDestroy();
        }
        for (WXComponent component : new ArrayList<>(components)) {
            component.onActivityDestroy();
        }
    }

    public void destroy() {
        for (WXComponent component : new ArrayList<>(components)) {
            component.destroy();
        }
        components.clear();
        modules.clear();
        destroyed = true;
        renderListener = null;
    }
}
