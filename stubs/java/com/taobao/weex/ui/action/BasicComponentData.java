/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module and component registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.ui.action;

import java.util.HashMap;
import java.util.Map;

/** What the page says of one component: its ref, type, parent and attributes. */
public class BasicComponentData {

    public final String mRef;
    public final String mComponentType;
    public final String mParentRef;
    private final Map<String, Object> attrs = new HashMap<>();

    public BasicComponentData(String ref, String componentType, String parentRef) {
        mRef = ref;
        mComponentType = componentType;
        mParentRef = parentRef;
    }

    public void addAttr(Map<String, Object> values) {
        if (values != null) {
            attrs.putAll(values);
        }
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
