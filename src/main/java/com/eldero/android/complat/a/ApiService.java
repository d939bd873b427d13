package com.eldero.android.complat.a;

import e.a.o;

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
    o<String> get(@HeaderMap Map<String, String> options,
                                  @Url String url,
                                  @QueryMap Map<String, String> params);

    /**
     * Post表单请求
     */
    @FormUrlEncoded
    @POST
    o<String> postForm(@HeaderMap Map<String, String> options,
                       @Url String url,
                       @FieldMap Map<String, String> params);
}
