package com.eldero.android.complat.a;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Get/Post请求接口类
 */

public interface ApiService {
    /**
     * Get请求
     */
    @GET
    Observable<String> get(@HeaderMap Map<String, String> options,
                                  @Url String url,
                                  @QueryMap Map<String, String> params);

    /**
     * Post表单请求
     */
    @FormUrlEncoded
    @POST
    Observable<String> postForm(@HeaderMap Map<String, String> options,
                       @Url String url,
                       @FieldMap Map<String, String> params);
}
