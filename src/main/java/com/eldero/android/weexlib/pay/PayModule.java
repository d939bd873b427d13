package com.eldero.android.weexlib.pay;

import com.taobao.weex.common.WXModule;

/**
 * The page module "DHPay" (WeexInitializer registers it). No page or class in the tree names any of
 * its methods, so it offers none.
 */
public class PayModule extends WXModule {
}
