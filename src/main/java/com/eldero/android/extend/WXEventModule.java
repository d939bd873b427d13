/*
 * Weex module exposing openURL to JavaScript. http, https and file URLs open inside WXPageActivity
 * with the URL as intent data. Any other scheme goes to whatever activity handles ACTION_VIEW for
 * it.
 */
package com.eldero.android.extend;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

/**
 * Event Module
 */
public class WXEventModule extends WXModule {

    @JSMethod
    public void openURL(String url) {
        // Null or empty URLs are ignored with no feedback to the caller.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent;
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            intent = new Intent(mWXSDKInstance.getContext(), WXPageActivity.class);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
        }
        intent.setData(uri);
        mWXSDKInstance.getContext().startActivity(intent);
    }
}
