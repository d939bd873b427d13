package cn.velrilor.zwxt.interceptor;

import cn.velrilor.zwxt.utils.Constants;

import com.sensetime.liveness.silent.MessageEvent;

import java.io.IOException;
import java.net.HttpURLConnection;

import okhttp3.Interceptor;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Watches the server's answers: a 401 means the login expired, and every screen is told
 * (EC_LOGINOUT) so the user signs in again.
 */
public class NetInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED && chain.request().header("Authorization") != null) {
            EventBus.getDefault().post(new MessageEvent(Constants.EC_LOGINOUT, "登录已失效，请重新登录"));
        }
        return response;
    }
}
