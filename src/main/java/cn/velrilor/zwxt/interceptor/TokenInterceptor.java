package cn.velrilor.zwxt.interceptor;

import cn.velrilor.zwxt.utils.CacheUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the signed-in user's access token as the Authorization header of every call. */
public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (CacheUtils.getToken() != null && request.header("Authorization") == null) {
            request = request.newBuilder().header("Authorization", CacheUtils.getToken().getAccessToken()).build();
        }
        return chain.proceed(request);
    }
}
