/*
 * Opens the app's screens for web pages and login. Most methods build a page address by appending
 * query parameters such as the URL-encoded token and area code, store it under "url" in a Bundle,
 * and start WebViewActivity. Several entry points first check login and real-name status. When a
 * check fails they send the user to LoginActivity or to a dialog leading to CardAuthActivity, and
 * stop there. shenbao adds the encoded system code and user fields. Some paths use the static
 * bundle shared by all calls, which nothing here clears, while others use a fresh local Bundle.
 */
package cn.velrilor.zwxt.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.ui.auth.authinfo.CardAuthActivity;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.ui.web.WebViewActivity;

import com.gyf.immersionbar.ImmersionBar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 跳转Url工具
 */

public class JumpUtils {


    //特色便民
    public static Bundle bundle = new Bundle();

    /**
     * 办事指南跳转
     *
     * @param context
     * @param actionUrl 页面地址，为空时使用默认指南地址
     * @param id
     * @param shardKey
     * @param typeFlag  为空或超过一位时按"1"处理
     */
    public static void actionGuide(Context context, String actionUrl, String id, String shardKey, String typeFlag) {
        // A null or empty address falls back to the default guide page from HttpApi, so the steps
        // below always work on a non-null actionUrl.
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = HttpApi.handlingGuideRelease;
        }
        // A fresh Bundle per call, so this intent carries only "isGuide" and "url", unlike the
        // methods that send the shared static bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuide", true);

        StringBuffer url = new StringBuffer();

        // The separator is "&" when the address already has a query and "?" otherwise, so
        // "guide?x=1" gets "&id=..." and "guide" gets "?id=...". typeFlag is kept only when it is
        // one character: null, "" or "12" send "1", while "2" is sent as is. id and shardKey are
        // appended unencoded, and a null one appears as the text "null".
        url.append(actionUrl.contains("?") ? "&" : "?").append("id=").append(id)
                .append("&shardKey=").append(shardKey)
                .append("&typeflag=").append(TextUtils.isEmpty(typeFlag) || typeFlag.length() > 1 ? "1" : typeFlag)
                .append("&token=").append(getToken())
                .append("&areaCode=").append(CacheUtils.getAreaCode().getAreaCode());
        bundle.putString("url", actionUrl + url.toString());
        Intent intent = new Intent(context, WebViewActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a WebViewActivity already exists in the task, the
        // activities above it are cleared instead of another copy being stacked. Every launch in
        // this class sets this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 办事指南跳转，沿用HttpUrl中的查询参数
     *
     * @param context
     * @param actionUrl 页面地址，为空时使用默认指南地址
     * @param HttpUrl
     */
    public static void actionGuideHttpUrl(Context context, String actionUrl, String HttpUrl) {
        // Same fallback to the default guide page as actionGuide.
        if (TextUtils.isEmpty(actionUrl)) {
            actionUrl = HttpApi.handlingGuideRelease;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isGuide", true);

        StringBuffer url = new StringBuffer();
        // With a source address, its query from the last "?" onward is reused. For HttpUrl
        // "detail?id=5&k=2" the result is actionUrl + "?id=5&k=2&token=...&areaCode=...". If
        // HttpUrl has no "?", the query is empty and the token part opens with "?".
        if (!TextUtils.isEmpty(HttpUrl)) {
            url.append(HttpUrl.contains("?") ? "&" : "?").append("token=").append(getToken())
                    .append("&areaCode=").append(CacheUtils.getAreaCode().getAreaCode());
            int queryIndex = HttpUrl.lastIndexOf("?");
            String query = queryIndex < 0 ? "" : HttpUrl.substring(queryIndex);
            bundle.putString("url", actionUrl + query + url.toString());
        } else {
            // Without a source address only token and area code are added, with the separator
            // chosen from actionUrl itself.
            url.append(actionUrl.contains("?") ? "&" : "?").append("token=").append(getToken())
                    .append("&areaCode=").append(CacheUtils.getAreaCode().getAreaCode());
            bundle.putString("url", actionUrl + url.toString());
        }


        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 评价页面跳转
     *
     * @param context
     * @param actionUrl
     * @param affairCode
     * @param eventCode
     */
    public static void actionEvaluateUrl(Context context, String actionUrl, String affairCode, String eventCode) {
        // This method has no empty check and no login check. actionUrl must be non-null for the
        // contains call, and a missing token is sent as an empty value.
        Bundle bundle = new Bundle();

        StringBuffer url = new StringBuffer();
        url.append(actionUrl.contains("?") ? "&" : "?").append("token=").append(getToken())
                .append("&affairCode=").append(affairCode)
                .append("&eventCode=").append(eventCode);

        bundle.putString("url", actionUrl + url.toString());

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 特色便民栏目跳转
     *
     * @param context
     * @param url       栏目地址
     * @param isTheme   是否是主题页面
     * @param loginFlag 是否登录
     * @param authFlag  是否实名认证
     * @param categoryId
     */
    public static void actionSpecialConvenient(Context context, String url, String isTheme, String loginFlag, String authFlag, String categoryId, String type) {
        // An empty address opens nothing and shows nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only the flag value "1" enforces login; any other value, null included, skips the check.
        // A guest is sent to LoginActivity with the shared static bundle as extras, and nothing
        // here reopens the column page afterwards.
        if ("1".equals(loginFlag)) {//是否登录
            if (!CacheUtils.isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
        }
        // Real-name status is judged only by a non-empty ID number on the cached user. Without
        // one, a dialog is shown and the method returns without opening the page.
        if ("1".equals(authFlag)) {//是否实名认证
            if (TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
                AlertDialogUtils.alertAuthDialog(context, "请先完成实名认证", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context, CardAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // This writes into the shared static bundle, not a local one, so "title"
                        // also goes with later intents that send that bundle.
                        bundle.putString("title","身份证认证");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                return;
            }
        }
        // Precondition: context must be a BaseActivity, otherwise this cast throws
        // ClassCastException.
        BaseActivity mbaseActivity = (BaseActivity) context;
        // The status bar height is in pixels and is sent as dp through px2dip; for example, 75 px
        // at density 2.0 becomes 38.
        int height = ImmersionBar.getStatusBarHeight(mbaseActivity);
        StringBuffer urlbuild = new StringBuffer();
        urlbuild.append(url.contains("?") ? "&" : "?");
        urlbuild.append("token=")
                .append(getToken())
                .append("&areaCode=")
                .append(CacheUtils.getAreaCode().getAreaCode())
                .append("&categoryId=")
                .append(categoryId)
                .append("&height=")
                .append(px2dip(context, height))
                .append("&isTheme=")
                .append(isTheme);
        // This must run after the token is appended, because shenbao looks for "token=" in the
        // buffer to choose "&" over "?".
        shenbao(urlbuild);
        bundle.putString("url", url + urlbuild.toString());
        // isSpecial is false only when type is exactly "outsideLink", so a null type counts as
        // special. Both keys go into the shared static bundle.
        bundle.putBoolean("isSpecial", !"outsideLink".equals(type));
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 便民服务跳转
     *
     * @param context
     * @param appId
     * @param url
     * @param loginFlag
     * @param authFlag
     */
    public static void actionConvenientService(Context context, String appId, String url, String loginFlag, String authFlag) {
        // Same gating as actionSpecialConvenient: an empty address returns, and flag "1" requires
        // login or a non-empty ID number. Failing either check stops here.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("1".equals(loginFlag)) {//是否登录
            if (!CacheUtils.isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
        }
        if ("1".equals(authFlag)) {//是否实名认证
            if (TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
                AlertDialogUtils.alertAuthDialog(context, "请先完成实名认证", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context, CardAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("title","身份证认证");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                return;
            }
        }
        StringBuffer urlbuild = new StringBuffer();
        urlbuild.append(url.contains("?") ? "&" : "?");
        urlbuild.append("token=")
                .append(getToken())
                .append("&areaCode=").append(CacheUtils.getAreaCode().getAreaCode());
        shenbao(urlbuild);
        bundle.putString("url", url + urlbuild.toString());
        // A null or empty appId is stored as "", so the key is always present. isSpecial is forced
        // to false here.
        bundle.putString("appId", TextUtils.isEmpty(appId) ? "" : appId);
        bundle.putBoolean("isSpecial", false);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static int px2dip(Context context, float pxValue) {
        // Divides by the screen density and adds 0.5 before truncating, which rounds positive
        // values to the nearest dp: 90 px at density 2.75 is 32.73, plus 0.5 gives 33.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static void actionLoginWeb(Context context, String url) {
        // Login is required unconditionally. A guest gets the login screen with no extras, and
        // nothing about the requested page is passed on.
        if (!CacheUtils.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }

        // Only token and area code are added; shenbao is not called, so no system code or user
        // fields are sent.
        Bundle bundle = new Bundle();
        StringBuffer urlbuild = new StringBuffer();
        urlbuild.append(url.contains("?") ? "&" : "?");
        urlbuild.append("token=")
                .append(getToken())
                .append("&areaCode=")
                .append(CacheUtils.getAreaCode().getAreaCode());
        bundle.putString("url", url + urlbuild.toString());
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void actionAuthWeb(Context context, String url) {
        // Both login and a non-empty ID number are required unconditionally. They are checked in
        // this order, so the ID number is read only after the login check passes.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!CacheUtils.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
            return;
        }

        if (TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
            AlertDialogUtils.alertAuthDialog(context, "请先完成实名认证", new AlertDialogUtils.OnClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(context, CardAuthActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The local Bundle is declared further down, so inside this callback "bundle"
                    // still means the shared static field.
                    bundle.putString("title","身份证认证");
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
            return;
        }
        Bundle bundle = new Bundle();
        StringBuffer urlbuild = new StringBuffer();
        urlbuild.append(url.contains("?") ? "&" : "?");
        urlbuild.append("token=").append(getToken())
                .append("&areaCode=")
                .append(CacheUtils.getAreaCode().getAreaCode());
        bundle.putString("url", url + urlbuild.toString());
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void actionWebView(Context context, String url) {
        Bundle bundle = new Bundle();
        // The address is passed through unchanged, with no token, area code or system code.
        bundle.putString("url", url);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void actionIsLogin(Context context, String url, String loginFlag, String authFlag) {
        // Same login and real-name gating as the column methods, but an empty url is not rejected.
        if ("1".equals(loginFlag)) {//是否登录
            if (!CacheUtils.isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
        }
        if ("1".equals(authFlag)) {//是否实名认证
            if (TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
                AlertDialogUtils.alertAuthDialog(context, "请先完成实名认证", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context, CardAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("title","身份证认证");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                return;
            }
        }
        Bundle bundle = new Bundle();
        StringBuffer url1 = new StringBuffer();
        // A logged-in user gets token and area code first, so shenbao continues with "&". For a
        // guest the buffer is empty, so shenbao opens it with "?".
        if (CacheUtils.isLogin()) {
            url1.append(url.contains("?") ? "&" : "?");
            url1.append("token=").append(getToken())
                    .append("&areaCode=")
                    .append(CacheUtils.getAreaCode().getAreaCode());
            shenbao(url1);
            bundle.putString("url", url + url1.toString());
        }else{
            shenbao(url1);
            bundle.putString("url", url);
        }
        // This put replaces whatever either branch stored, so the intent always carries url
        // followed by the built parameters.
        bundle.putString("url", url + url1.toString());
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void actionLicence(Context context, String url, String loginFlag, String authFlag) {
        // Same as actionIsLogin, except that an empty address returns without doing anything.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if ("1".equals(loginFlag)) {//是否登录
            if (!CacheUtils.isLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                context.startActivity(intent);
                return;
            }
        }
        if ("1".equals(authFlag)) {//是否实名认证
            if (TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
                AlertDialogUtils.alertAuthDialog(context, "请先完成实名认证", new AlertDialogUtils.OnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context, CardAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        bundle.putString("title","身份证认证");
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                return;
            }
        }
        Bundle bundle = new Bundle();
        StringBuffer url1 = new StringBuffer();
        if (CacheUtils.isLogin()) {
            url1.append(url.contains("?") ? "&" : "?");
            url1.append("token=").append(getToken())
                    .append("&areaCode=")
                    .append(CacheUtils.getAreaCode().getAreaCode());
            shenbao(url1);
            bundle.putString("url", url + url1.toString());
        }else{
            shenbao(url1);
            bundle.putString("url", url);
        }
        bundle.putString("url", url + url1.toString());
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void shenbao(StringBuffer urlbuild) {
        // An empty buffer gets "?" and one holding a token continues with "&". The system code is
        // a fixed constant passed through AESUtil.encode.
        if (urlbuild.toString().contains("token=")) {
            urlbuild.append("&systemCode=").append(AESUtil.encode("0003"));
        } else {
            urlbuild.append("?systemCode=").append(AESUtil.encode("0003"));
        }
        // User fields are added when a cached user has a non-null ID number; an empty ID number
        // still passes this check. Each value goes through AESUtil.encode before being appended.
        if (CacheUtils.getUser() != null && CacheUtils.getUser().getIdNumber() != null) {
            // 当前登陆的用户的手机号
            urlbuild.append("&telephone=").append(AESUtil.encode(CacheUtils.getUser().getPhoneNumber()));
            // 当前登陆的用户的真实姓名及身份证号
            urlbuild.append("&userName=").append(AESUtil.encode(CacheUtils.getUser().getRealName()));
            urlbuild.append("&idCard=").append(AESUtil.encode(CacheUtils.getUser().getIdNumber()));
        }
    }

    /**
     * 登录跳转
     *
     * @param context
     */
    public static void actionLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 获取Token
     *
     * @return
     */
    public static String getToken() {
        // Returns the cached access token, URL-encoded as UTF-8, or "" when no token is cached, so
        // callers then append an empty token= value.
        String tokenStr = "";
        try {
            if (CacheUtils.getToken() != null) {
                tokenStr = URLEncoder.encode(CacheUtils.getToken().getAccessToken(), "utf-8");
            }
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return tokenStr;
    }
}
