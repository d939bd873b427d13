/*
 * Stand-in for the ESSC face SDK's HTTP client holder (the SDK's core, no public library): one shared
 * OkHttp client.
 */
package sdk.verify.core.face.net.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientProvider {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
