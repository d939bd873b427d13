package com.eldero.android.weexlib.upload;

import com.taobao.weex.common.WXModule;

/**
 * The page module "DHUpload" (WeexInitializer registers it). No page or class in the tree names any of
 * its methods, so it offers none.
 */
public class UploadModule extends WXModule {
}
