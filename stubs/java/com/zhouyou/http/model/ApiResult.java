// Stands for RxEasyHttp's ApiResult (com.zhouyou:rxeasyhttp; not served): the reply envelope
// {"code": 0, "msg": "...", "data": ...}; code 0 is success, any other code is the server's refusal.
package com.zhouyou.http.model;

public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isOk() {
        return code == 0;
    }
}
