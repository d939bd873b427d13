/*
 * Startup fills the two shared static addresses first, then opens the database and the auth SDK.
 * It then starts Weex with those addresses and registers four page modules under fixed names.
 * Last, it wires the auth SDK's three callbacks: login records the user and posts "login", while
 * logout and account removal share signedOut.
 */
package com.eldero.android.product.appproject;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;

import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.product.appproject.module.ChangeTabModule;
import com.eldero.android.product.appproject.module.MySweepFaceModule;
import com.eldero.android.product.appproject.module.NavigatorModule;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.component.statistics.StatisticsModule;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.login.LoginHelper;
import com.eldero.android.weexlib.WeexInitializer;

/**
 * 门户应用：打开数据库，启动 Weex 引擎（网关与文件服务地址），注册门户自己的 Weex 模块，
 * 并接收认证 SDK 的登录与退出。
 * 系统属性 portal.host（例如 http://127.0.0.1:8080）替换两个地址的协议、主机与端口，
 * 用于把门户指向本机的服务。
 */
public class JmportalApplication extends ComplatApplication {

    /** 网关地址（签名接口与 interfaces/*.do） */
    public static final String GATEWAY = "https://gateway.example:8085/jmas-api-gateway-server/";
    /** 文件服务地址 */
    public static final String FILE_SERVER = "https://portal.example:8085/hos-server/pub/jmas/jmasbucket/";

    /** 渠道号，用户激活时随请求上送 */
    public static String appChannel = "";
    /**
     * These hold the constants until onCreate replaces them, so code that reads them earlier sees
     * the values without any rewrite.
     */
    public static String gateway = GATEWAY;
    public static String fileServer = FILE_SERVER;

    @Override
    public void onCreate() {
        super.onCreate();
        String host = System.getProperty("portal.host");
        // Rewritten before WeexInitializer.initialize, which receives these values; with no
        // portal.host property both stay equal to the constants.
        gateway = rehost(GATEWAY, host);
        fileServer = rehost(FILE_SERVER, host);
        DaoManager.init(this);
        EsscAuth.init(this);
        WeexInitializer.initialize(this, gateway, fileServer, null, null, null);
        // Pages reach each module by the name given here, so renaming one changes what pages must
        // call.
        WeexInitializer.registerModule("changeTab", ChangeTabModule.class);
        WeexInitializer.registerModule("statistics", StatisticsModule.class);
        WeexInitializer.registerModule("navigator", NavigatorModule.class);
        WeexInitializer.registerModule("auth", MySweepFaceModule.class);
        // 认证 SDK 登录、退出（及注销账户）后关闭其界面，回到门户并通知各页面（"login" / "logout"）：
        // 登录的账号记为门户的当前用户（UserModel），登录信息交给页面读取的 user_info
        SccaAuthConfig.loginCallBack = loginData -> {
            ActivityManager.getInstance().logout();
            new UserModel().saveLoginUser(LoginHelper.loadLoginInfo(this));
            LoginStore.saveUserInfo(loginData, 1);
            RxBus.getInstance().post("login", loginData);
        };
        // Logout and account removal run the same steps, so both leave the portal signed out and
        // broadcast "logout".
        SccaAuthConfig.logoutCallBack = this::signedOut;
        SccaAuthConfig.removeAccountListener = this::signedOut;
    }

    /**
     * 退出或注销账户后：门户的当前用户一并退出，页面读取的 user_info 清除
     */
    private void signedOut() {
        ActivityManager.getInstance().logout();
        UserInfoBean user = new UserModel().getCurrentUser();
        // With no current user the portal logout is skipped, but user_info is still cleared and
        // "logout" still posted.
        if (user != null) {
            new UserModel().logout(user.getName(), user.getType());
        }
        LoginStore.clearUserInfo();
        RxBus.getInstance().post("logout", null);
    }

    /**
     * 把 url 的协议、主机与端口换成 host 的（host 为空时原样返回）
     */
    static String rehost(String url, String host) {
        if (host == null || host.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return (host.endsWith("/") ? host.substring(0, host.length() - 1) : host) + url.substring(path);
    }
}
