/*
 * Base Weex module that leaves QR scanning to subclasses and offers a digits-only check.
 */
package com.eldero.android.weexlib.qrcode;

import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class QRCodeModule extends WXModule {

    /**
     * 判断是否为数字
     *
     * @param str 内容
     * @return true是 false否
     */
    public boolean isNumeric(String str) {
        // matches() needs the whole string to be digits, so "12a" gives false and "007" gives
        // true.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 扫描二维码
     *
     * @param jsCallback 回调对象
     */
    protected abstract void qrScan(JSCallback jsCallback);
}
