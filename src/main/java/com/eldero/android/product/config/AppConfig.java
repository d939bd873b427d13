/*
 * Holds app-wide settings as public static mutable fields, plus a device id lookup. Any code can
 * reassign these defaults at run time. WrapFragmentActivity, for one, reads homeActivityClassName
 * to start the home screen by name.
 */
package com.eldero.android.product.config;

import android.annotation.SuppressLint;
import android.provider.Settings;

import com.eldero.android.complat.utils.NetProviderUtil;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.AppContext;

public class AppConfig {
    /**
     * App配置类
     */
    public static int gridSpanCount = 8;
    public static int initialTab = 1;
    public static int initialPage = 1;
    //栏目存在之后的placeholder默认宽度
    public static int columnSpan = 2;
    //栏目最小宽度
    public static int minColumnSpan = 3;
    /**
     * Used as the class in a ComponentName under this app's package, so it must be the fully
     * qualified name of an activity declared in this app.
     */
    public static String homeActivityClassName = "com.eldero.android.product.appproject.MainActivity";
    public static int maxCount = 10;
    public static int pageLimit = 6;
    //首页频道栏目每行展示几个
    public static int itemsPerRow = 4;
    //启动页广告页跳过倒计时时间
    public static int splashDelayMillis = 4000;
    //是否打开信息列表的缓存
    public static boolean enableCache = true;
    //是否打开轮播图切换动画
    public static boolean enableAnimation = true;
    //是否打开信息分享
    public static boolean enableShare = true;
    // 全局主题色
    public static String themeColor = "#00558E";
    // 蓝色
    public static String primaryColor = "#00558E";
    // 默认标签颜色数组
    public static String[] tagColors = {"#EB413D", "#FF8D31", "#379BCD", "#E66466", "#0AAFAA"};
    //字号定义
    public static String fontSize16="16px";
    /**
     * Several names share a value: fontSize24, fontSize24Heading and fontSize24Subheading are all
     * "24px".
     */
    public static String fontSize24="24px";
    public static String fontSize12="12px";
    public static String fontSize14="14px";
    public static String fontSize17="17px";
    public static String fontSize20="20px";
    public static String fontSize22="22px";
    public static String fontSize24Heading="24px";
    public static String fontSize26="26px";
    public static String fontSize27="27px";
    public static String fontSize30="30px";
    public static String fontSize24Subheading="24px";
    public static String fontSize32="32px";
    public static String fontSize34="34px";
    public static String fontSize36="36px";
    public static String fontSize38="38px";
    //详细p标签定制样式
    public static String noSpacing="0";

    /**
     * 获取设备编号，为空时使用ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(){
        // Prefers the id from NetProviderUtil and falls back to Settings.Secure.ANDROID_ID only
        // when StringUtils.isEmpty reports that id empty. On the normal path
        // NetProviderUtil.getDeviceId is called twice.
        if (StringUtils.isEmpty(NetProviderUtil.getDeviceId())) {
            return Settings.Secure.getString(AppContext.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return NetProviderUtil.getDeviceId();
    }
}
