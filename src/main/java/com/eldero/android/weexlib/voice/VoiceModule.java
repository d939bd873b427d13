package com.eldero.android.weexlib.voice;

import com.taobao.weex.common.WXModule;

/**
 * The page module "DHVoice" (WeexInitializer registers it). No page or class in the tree names any of
 * its methods, so it offers none.
 */
public class VoiceModule extends WXModule {
}
