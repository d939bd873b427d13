package com.eldero.android.complat.http.api;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * form表单 get查询
     *
     * @param url    路径
     * @param params 参数
     * @return Observable
     */
    @GET
    Observable<String> getQuery(@Url String url, @QueryMap Map<String, String> params);

    /**
     * 流下载
     *
     * @param url    路径
     * @param params 参数
     * @return Observable
     */
    @GET
    @Headers("Accept-Encoding: identity")
    @Streaming
    Observable<ResponseBody> downloadStream(@Url String url, @QueryMap Map<String, String> params);
    /**
     * json post 查询
     *
     * @param url      路径
     * @param jsonBody json raw请求
     * @return Observable<String>
     */
    @POST
    Observable<String> postBody(@Url String url, @Body RequestBody jsonBody);

    /**
     * 表单post查询
     *
     * @param url    路径
     * @param params 参数
     * @return Observable<String>
     */
    @FormUrlEncoded
    @POST
    Observable<String> postForm(@Url String url, @FieldMap Map<String, Object> params);

    /**
     * form 表单文件上传
     *
     * @param url   路径
     * @param parts 文件列表
     * @return Observable<String>
     */
    @Multipart
    @POST
    Observable<String> uploadMultipart(@Url String url, @Part List<MultipartBody.Part> parts);

}
