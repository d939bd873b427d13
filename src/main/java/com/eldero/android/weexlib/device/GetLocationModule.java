package com.eldero.android.weexlib.device;

import com.taobao.weex.common.WXModule;

/**
 * The page module "DHLocation" (WeexInitializer registers it). No page or class in the tree names any of
 * its methods, so it offers none.
 */
public class GetLocationModule extends WXModule {
}
