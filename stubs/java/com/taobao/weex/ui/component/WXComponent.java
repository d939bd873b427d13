/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module and component registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A native view a page places by its type; createView makes its host view. Events it fires are kept in firedEvents. */
public abstract class WXComponent<T extends View> {

    private final WXSDKInstance instance;
    private final WXVContainer parent;
    private final BasicComponentData data;
    private T hostView;
    /** The events fired to the page: {type, params}. */
    public final List<Object[]> firedEvents = new ArrayList<>();

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
        this(instance, parent, data);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this.instance = instance;
        this.parent = parent;
        this.data = data;
        if (instance != null) {
            instance.addComponent(this);
        }
    }

    protected abstract T initComponentHostView(Context context);

    public void createView() {
        if (hostView == null) {
            hostView = initComponentHostView(instance.getContext());
        }
    }

    public T getHostView() {
        return hostView;
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public WXVContainer getParent() {
        return parent;
    }

    public Context getContext() {
        return instance.getContext();
    }

    public Map<String, Object> getAttrs() {
        return data.getAttrs();
    }

    public void fireEvent(String type, Map<String, ?> params) {
        firedEvents.add(new Object[]{type, params});
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
        hostView = null;
    }
}
