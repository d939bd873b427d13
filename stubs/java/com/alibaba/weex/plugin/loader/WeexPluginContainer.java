/*
 * Stand-in for the Weex plugin loader (com.alibaba.weex.plugin.loader), which no registry serves. The
 * real one registers the modules and components that annotated plugin libraries declare; this tree
 * holds no such plugin, so there is nothing to load.
 */
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public class WeexPluginContainer {

    public static void loadAll(Context context) {
    }
}
