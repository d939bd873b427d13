package com.eldero.android.weexlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import com.alibaba.fastjson.JSONArray;
import com.eldero.android.complat.b.ComplatApplication;
import com.eldero.android.complat.utils.CaptchaGenerator;
import com.eldero.android.weexlib.R;
import com.eldero.android.weexlib.intent.WXPageActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import standin.PlatformServer;
import standin.StandInServer;
import testing.Wait;

/** The page modules the engine registers, called as a page calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ComplatApplication.class)
public class WeexModulesTest {

    private StandInServer server;
    private Activity page;
    private WXSDKInstance instance;
    private final AtomicReference<Object> reply = new AtomicReference<>();

    @Before
    public void start() {
        server = StandInServer.start();
        PlatformServer.install(server);
        WeexInitializer.initialize(RuntimeEnvironment.getApplication(), server.baseUrl() + PlatformServer.GATEWAY,
                server.baseUrl() + PlatformServer.FILE_SERVER, "", "", "");
        page = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(page);
    }

    @After
    public void stop() {
        Wait.settle();
        server.stop();
    }

    private void call(String module, String method, Object... args) {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.add(arg);
        }
        WXModuleManager.callModuleMethod(instance, module, method, list);
    }

    private JSCallback callback() {
        return reply::set;
    }

    private Map<?, ?> answer() {
        return (Map<?, ?>) reply.get();
    }

    /** A page link to a bundle opens a page that fetches and shows that bundle. */
    @Test
    public void openUrlShowsBundleInWeexPage() {
        String bundle = server.baseUrl() + "/platform/bundle/index.js";
        call("event", "openURL", bundle);
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), opened.getComponent().getClassName());
        WXPageActivity weexPage = Robolectric.buildActivity(WXPageActivity.class, opened).setup().get();
        Wait.until(() -> ((ViewGroup) weexPage.findViewById(R.id.container)).getChildCount() == 1);
        assertEquals(View.GONE, weexPage.findViewById(R.id.expection_limit).getVisibility());
        assertTrue(server.calls.contains("GET /platform/bundle/index.js"));
    }

    /** A page dials a number. */
    @Test
    public void callDialsNumber() {
        call("DHCommunication", "call", "{\"phone\":\" 12345 \"}");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
    }

    /** A page learns which of the apps it names are installed. */
    @Test
    public void launcherListsInstalledApps() {
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.installed";
        shadowOf(page.getPackageManager()).installPackage(installed);
        JSONArray names = new JSONArray();
        names.add("com.example.absent");
        names.add("com.example.installed");
        call("DHLauncher", "checkInstalledApps", names, callback());
        assertEquals(java.util.Collections.singletonList("com.example.installed"), answer().get("data"));
    }

    /** Confirm with two labels answers the tapped one's index. */
    @Test
    public void confirmAnswersButtonIndex() {
        call("DHNotification", "confirm", "{\"title\":\"提示\",\"message\":\"删除吗？\",\"buttonLabels\":[\"取消\",\"删除\"]}", callback());
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(dialog.getWindow().getDecorView(), "删除").performClick();
        assertEquals(1, ((Map<?, ?>) answer().get("data")).get("buttonIndex"));
    }

    /** A page's POST reaches the server with its data and headers; a JSON reply comes back as a map. */
    @Test
    public void requestPostsDataAndHeaders() {
        call("DHRequest", "request", "{\"url\":\"" + server.baseUrl() + "/platform/echo\",\"type\":\"post\","
                + "\"data\":{\"q\":\"社保\"},\"header\":{\"X-Site\":\"s1\"}}", callback());
        Wait.until(() -> reply.get() != null);
        Map<?, ?> data = (Map<?, ?>) answer().get("data");
        assertEquals("POST", data.get("method"));
        assertTrue(String.valueOf(data.get("params")).contains("社保"));
        assertTrue(String.valueOf(data.get("headers")).contains("s1"));
    }

    /** The captcha is verified only with the code it shows. */
    @Test
    public void captchaVerifiesShownCode() {
        call("captcha", "showCaptcha", callback());
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.captcha_et);
        input.setText("wrong");
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals(null, reply.get());
        input.setText(CaptchaGenerator.getInstance().getCode());
        dialog.findViewById(R.id.dialog_positive_btn).performClick();
        assertEquals("验证成功", answer().get("msg"));
    }

    private static Button find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
