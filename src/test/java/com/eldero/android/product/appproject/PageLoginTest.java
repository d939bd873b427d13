package com.eldero.android.product.appproject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import com.alibaba.fastjson.JSONArray;
import com.eldero.android.jssdklib.PluginHost;
import com.eldero.android.jssdklib.login.LoginPlugin;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import standin.AuthSdkApi;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

/**
 * On the PORTAL: a web or Weex page logs in through the PORTAL's own login (the auth SDK's
 * screen, named by the manifest), and reads the login the PORTAL handed to the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void start() {
        server = StandInServer.start();
        PlatformServer.install(server);
        AuthSdkApi.install(server);
        System.setProperty("portal.host", server.baseUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("portal.host");
    }

    @After
    public void settle() {
        Wait.settle();
    }

    /** The started login screen, where the person logs in with the password; it closes and answers its caller. */
    private static LoginActivity logIn(Intent started) {
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.userName)).setText("13900000001");
        ((EditText) login.findViewById(R.id.password)).setText("Passw0rd");
        login.findViewById(R.id.personAccountLoginBtn).performClick();
        Wait.until(login::isFinishing);
        return login;
    }

    /** A Cordova page asks for the login, the person logs in, and the page reads it; then logs out. */
    @Test
    public void webPageLogsInThroughThePortal() throws Exception {
        PluginHost host = new PluginHost(server.baseUrl() + "/platform/h5/service/index.html");
        LoginPlugin plugin = host.plugin("LoginPlugin");
        host.exec(plugin, "getUserInfo");
        assertEquals("未登录", host.lastAnswer());
        host.exec(plugin, "loginApp");
        Intent started = host.startedForResult();
        LoginActivity login = logIn(started);
        host.deliver(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String loginData = CacheUtils.getLoginData(RuntimeEnvironment.getApplication());
        assertEquals(loginData, host.lastAnswer());
        host.exec(plugin, "getUserInfo");
        assertEquals(loginData, host.lastAnswer());
        host.exec(plugin, "logout");
        assertEquals("注销成功", host.lastAnswer());
        host.exec(plugin, "getUserInfo");
        assertEquals("未登录", host.lastAnswer());
    }

    /** A Weex page logs in and gets the login; the SDK's logout clears it for the page. */
    @Test
    public void weexPageLogsInThroughThePortalAndSeesTheLogout() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WXPageActivity.open(launcher, server.baseUrl() + "/platform/bundle/index.js", "");
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
        Wait.until(() -> ((ViewGroup) page.findViewById(com.eldero.android.weexlib.R.id.container)).getChildCount() == 1);
        WXSDKInstance instance = ReflectionHelpers.getField(page, "weexInstance");
        AtomicReference<Object> reply = new AtomicReference<>();
        JSONArray args = new JSONArray();
        args.add((JSCallback) reply::set);

        WXModuleManager.callModuleMethod(instance, "DHUser", "loginApp", args);
        Intent started = shadowOf(page).getNextStartedActivityForResult().intent;
        LoginActivity login = logIn(started);
        shadowOf(page).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // a page that was told of the login (a refresh broadcast) renders anew: ask the page now shown
        instance = ReflectionHelpers.getField(page, "weexInstance");
        WXModuleManager.callModuleMethod(instance, "DHUser", "getUserInfo", args);
        assertEquals(CacheUtils.getLoginData(RuntimeEnvironment.getApplication()), ((Map<?, ?>) reply.get()).get("data"));

        PersonProfileActivity profile = Robolectric.buildActivity(PersonProfileActivity.class).setup().get();
        profile.findViewById(R.id.logoutBtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        instance = ReflectionHelpers.getField(page, "weexInstance");
        WXModuleManager.callModuleMethod(instance, "DHUser", "getUserInfo", args);
        assertEquals("未登录", ((Map<?, ?>) reply.get()).get("msg"));
    }
}
