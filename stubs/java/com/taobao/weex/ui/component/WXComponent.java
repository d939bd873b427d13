/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import java.util.Map;

/** A native view a page places by its type; it hears of its page's life cycle. */
public abstract class WXComponent<T extends View> {

    private final BasicComponentData data;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData data) {
        this(instance, parent, data);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        this.data = data;
        if (instance != null) {
            instance.addComponent(this);
        }
    }

    protected abstract T initComponentHostView(Context context);

    public Map<String, Object> getAttrs() {
        return data.getAttrs();
    }

    /** An event for the page's script, which this engine does not run. */
    public void fireEvent(String type, Map<String, ?> params) {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
