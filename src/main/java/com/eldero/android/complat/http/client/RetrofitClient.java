/*
 * Builds Retrofit instances from a lazily created singleton. Each buildRetrofit call makes a new
 * OkHttpClient with 30-second connect, write and read timeouts and a logging interceptor that
 * writes through Config.log. When a listener is given, logging drops to headers only and a
 * ProgressInterceptor built with that listener is added as a network interceptor. Each Retrofit
 * uses the captured base URL, the scalars converter and RxJava2 call adapters.
 */
package com.eldero.android.complat.http.client;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.request.ProgressListener;
import com.eldero.android.complat.utils.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * retrofit client
 *
 */
public class RetrofitClient {

    /**
     * Read once, when the singleton is constructed, so later values returned by Http.getBaseUrl()
     * do not reach clients built afterwards.
     */
    private String baseUrl = Http.getBaseUrl();

    private RetrofitClient() {
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor.Logger logger = message -> Config.log("complat_http", message);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logger);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        return loggingInterceptor;
    }

    /**
     * single
     *
     * @return RetrofitClient
     */
    public static RetrofitClient getInstance() {
        // Double-checked locking: the outer check avoids locking once the instance exists, and the
        // inner check stops two racing threads from both constructing one. It depends on the field
        // being volatile.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * create retrofit builder
     *
     * @return retrofitBuilder
     */
    private Retrofit.Builder createRetrofitBuilder(ProgressListener listener) {
        return new Retrofit.Builder()
                .client(createClient(listener))
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * create client
     *
     * @return OkHttpClient
     */
    private OkHttpClient createClient(ProgressListener listener) {
        HttpLoggingInterceptor loggingInterceptor = createLoggingInterceptor();
        if (listener != null) {
            // At BODY level the logger reads the whole response body to log it, so headers-only
            // logging is used when progress is tracked.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor);
        if (listener != null) {
            builder.addNetworkInterceptor(new ProgressInterceptor(listener));
        }
        return builder.build();
    }

    /**
     * build client retrofit
     *
     * @return retrofit
     */
    public Retrofit buildRetrofit(ProgressListener listener) {
        // Builds a new client and Retrofit on every call, so instances made with different
        // listeners do not share interceptors.
        return createRetrofitBuilder(listener).build();
    }

    private static volatile RetrofitClient instance;

}
