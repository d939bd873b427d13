package cn.velrilor.zwxt;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import cn.velrilor.zwxt.ui.login.LoginActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import standin.AppApi;
import standin.AuthSdkApi;
import standin.StandInServer;
import testing.Wait;

/** Starts the APP's server stand-in once and points the APP at it; signs a seeded user in on the login screen. */
final class AppTesting {

    static final StandInServer SERVER = StandInServer.start();

    static {
        AppApi.install(SERVER);
        System.setProperty("zwxt.api.url", SERVER.baseUrl() + AppApi.ROOT);
    }

    private AppTesting() {
    }

    /** The cache outlives one test's application: each test starts signed out in the default area. */
    static void signedOut() {
        CacheUtils.clear();
        CacheUtils.saveAreaCode(null);
        SERVER.calls.clear();
    }

    /**
     * Signs in on the login screen as a login gate opens it: the personal password form, then the
     * program's own user fetch and caching; returns once the screen has closed logged in.
     */
    static void signIn(String userName) {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup();
        ((EditText) login.get().findViewById(R.id.etUser)).setText(userName);
        ((EditText) login.get().findViewById(R.id.etPwd)).setText("Passw0rd");
        login.get().findViewById(R.id.tvLogin).performClick();
        Wait.until(() -> login.get().isFinishing());
        login.pause().stop().destroy();
    }

    /** The shown text view under root whose text is the given one, or null. */
    static TextView shownText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The APP's face service: the face and identity services of the same stand-in (AppAuth installs them). */
    static {
        System.setProperty("facecomp.base.url", SERVER.baseUrl() + AuthSdkApi.FACE_ROOT);
    }
}
