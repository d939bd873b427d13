package com.eldero.android.weexlib.storage;

import com.taobao.weex.common.WXModule;

/**
 * The page module "DHStorage" (WeexInitializer registers it). No page or class in the tree names any of
 * its methods, so it offers none.
 */
public class StorageModule extends WXModule {
}
