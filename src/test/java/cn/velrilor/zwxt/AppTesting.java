package cn.velrilor.zwxt;

import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.utils.CacheUtils;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.concurrent.atomic.AtomicReference;
import standin.AppApi;
import standin.AppAuth;
import standin.StandInServer;
import testing.Wait;

/** Starts the APP's server stand-in once and points the APP at it; signs a seeded user in. */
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

    /** Signs in with the password form's call and keeps the token, as the login screen does. */
    static void signIn(String userName) {
        AtomicReference<Object> answer = new AtomicReference<>();
        HttpParams params = new HttpParams();
        params.put("userName", userName);
        params.put("pwd", "Passw0rd");
        HttpManager.post(HttpApi.loginByPwd).upJson(params).execute(new SimpleCallBack<CommonBean>() {
            @Override
            public void onSuccess(CommonBean token) {
                answer.set(token);
            }

            @Override
            public void onError(ApiException e) {
                answer.set(e);
            }
        });
        Wait.until(() -> answer.get() != null);
        CacheUtils.saveToken((CommonBean) answer.get());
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

    /** The APP's face service and the server's public key: settings the face and HMT-pass steps use. */
    static {
        System.setProperty("facecomp.base.url", SERVER.baseUrl() + AppAuth.FACE_ROOT);
        System.setProperty("easyhttp.rsa.publicKey", AppAuth.publicKey());
    }
}
