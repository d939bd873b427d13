package com.eldero.android.product.component.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import com.eldero.android.complat.http.client.RetrofitClient;
import com.eldero.android.product.appproject.MainActivity;
import com.eldero.android.product.login.LoginHelper;
import com.google.gson.JsonObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import standin.AuthSdkApi;
import standin.PortalGateway;
import standin.StandInServer;
import testing.Wait;

/** The mine tabs' tests: the stand-in, the mine channel's kind, the SDK's login and the screens started. */
public final class MineTesting {

    private MineTesting() {
    }

    /**
     * Starts the stand-in before the class's first Application, which reads portal.host. The platform's
     * Retrofit client keeps the base URL of the process's first start (an earlier class's stand-in): it is let
     * go, as a new process would not have it, so the gateway's plain calls reach this stand-in.
     */
    public static StandInServer start() {
        try {
            java.lang.reflect.Field client = RetrofitClient.class.getDeclaredField("instance");
            client.setAccessible(true);
            client.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StandInServer server = StandInServer.start();
        PortalGateway.install(server);
        AuthSdkApi.install(server);
        System.setProperty("portal.host", server.baseUrl());
        SccaAuthConfig.BASE_URL = server.baseUrl() + AuthSdkApi.ROOT;
        return server;
    }

    public static void stop(StandInServer server) {
        server.stop();
        System.clearProperty("portal.host");
    }

    /** After each test: the replies still on their way land, and the SDK's login (kept beyond the test) is forgotten. */
    public static void settle() {
        Wait.settle();
        cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils.clearLoginInfo(RuntimeEnvironment.getApplication());
    }

    /** Makes the site's mine channel one of the kinds the channel factory tells apart by type and name. */
    public static void mineKind(StandInServer server, String type, String name) {
        JsonObject mine = server.table(PortalGateway.SITES).get(0).getAsJsonArray("channels").get(4).getAsJsonObject();
        mine.addProperty("type", type);
        mine.addProperty("name", name);
    }

    /** The main screen with its mine tab open. */
    public static MainActivity openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = main.findViewById(com.eldero.android.product.R.id.mine_tab_rl);
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("1") != null);
        tab.performClick();
        Wait.until(() -> main.getSupportFragmentManager().findFragmentByTag("5") != null);
        return main;
    }

    /** Logs in on the SDK's login screen the intent opens: the person 王五, or his shop as its manager. */
    public static void logIn(Intent login, boolean manager) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        if (manager) {
            activity.findViewById(R.id.orgLoginType).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((android.view.ViewGroup) activity.findViewById(R.id.orgOtherLoginTypeLayout)).getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            type(activity, R.id.orgUserName, "13900000001");
            type(activity, R.id.orgPassword, "Sh0pPassw0rd");
            activity.findViewById(R.id.selectAccountOrgLayout).performClick();
            Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            activity.findViewById(R.id.orgAccountLoginBtn).performClick();
        } else {
            type(activity, R.id.userName, "13900000001");
            type(activity, R.id.password, "Passw0rd");
            activity.findViewById(R.id.personAccountLoginBtn).performClick();
        }
        Wait.until(() -> LoginHelper.isLoggedIn(activity) && activity.isFinishing());
    }

    public static void logIn(boolean manager) {
        logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), manager);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The next screen the program started (passing over other apps' intents), or fails. */
    public static Intent started() {
        while (true) {
            Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next.getComponent() != null) {
                return next;
            }
        }
    }

    public static String startedClass() {
        return started().getComponent().getClassName();
    }

    /** Taps the shown text: the nearest view around it that has a click listener. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no text " + text + " in " + testing.Screens.texts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
