// Stands for RxEasyHttp's ApiException (com.zhouyou:rxeasyhttp; not served): a failed request with a
// message for the user and a code (the server's result code, the HTTP status, or -1 for a local failure).
package com.zhouyou.http.exception;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

public class ApiException extends Exception {
    private final int code;

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof SocketTimeoutException) return new ApiException("网络连接超时", -1);
        if (e instanceof IOException) return new ApiException("网络连接失败", -1);
        if (e instanceof JsonParseException) return new ApiException("数据解析错误", -1);
        return new ApiException(e.getMessage() == null ? e.toString() : e.getMessage(), -1);
    }
}
