/*
 * Maps a failure from a request stream to an ApiException with a fixed numeric code and a Chinese
 * message; ApiObserver calls it for every error.
 */
package com.eldero.android.complat.http.exception;

import android.net.ParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * exception handler
 *
 */
public class ExceptionHandler {

    public static ApiException handle(Throwable e) {
        ApiException apiException;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // Any non-2xx Retrofit response becomes 1006 with the HTTP reason phrase; the status
            // code itself is not kept.
            apiException = new ApiException(1006, httpException.message());
        } else if (e instanceof JSONException
                || e instanceof ParseException) {
            apiException = new ApiException(1001, "解析错误");
        } else if (e instanceof ConnectException) {
            apiException = new ApiException(1002, "连接失败");
        } else if (e instanceof SSLHandshakeException) {
            apiException = new ApiException(1003, "证书验证失败");
        } else if (e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException) {
            apiException = new ApiException(1004, "连接超时");
        } else if (e instanceof UnknownHostException) {
            // Unknown hosts share code 1002 and the "connection failed" message with
            // ConnectException, so callers cannot tell them apart by code.
            apiException = new ApiException(1002, "连接失败");
        } else {
            // Every other throwable, such as an error thrown inside a map operator, falls back to
            // 1000, so handle never returns null.
            apiException = new ApiException(1000, "未知错误");//返回未知错误
        }
        return apiException;
    }
}
