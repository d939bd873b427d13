/*
 * Stand-in for the BindingX Weex plugin (com.alibaba.android.bindingx), which no registry serves: its
 * expression animations run in the Weex renderer, which the Weex stand-in does not have. register()
 * puts its module name into the engine's registry so pages find it; the module does nothing.
 */
package com.alibaba.android.bindingx.plugin.weex;

import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class BindingX {

    public static void register() throws WXException {
        WXSDKEngine.registerModule("bindingx", WXBindingXModule.class);
    }

    /** The page-side module; binding runs in the renderer, so it has no methods here. */
    public static class WXBindingXModule extends WXModule {
    }
}
