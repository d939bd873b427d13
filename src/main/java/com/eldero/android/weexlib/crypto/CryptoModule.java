package com.eldero.android.weexlib.crypto;

import com.taobao.weex.common.WXModule;

/**
 * The page module "crypto" (WeexInitializer registers it). No page or class in the tree names any of
 * its methods, so it offers none.
 */
public class CryptoModule extends WXModule {
}
