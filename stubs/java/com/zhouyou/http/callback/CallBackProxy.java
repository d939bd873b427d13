// Stands for RxEasyHttp's CallBackProxy (com.zhouyou:rxeasyhttp; not served): wraps a CallBack, names
// the envelope class (the first type argument of the caller's subclass) and takes the data type from
// the CallBack's own type argument.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.Type;

public abstract class CallBackProxy<T extends ApiResult<R>, R> {
    private final CallBack<R> callBack;

    public CallBackProxy(CallBack<R> callBack) {
        this.callBack = callBack;
    }

    public CallBack<R> getCallBack() {
        return callBack;
    }

    public Type getType() {
        return Types.firstArgument(callBack.getClass(), CallBack.class);
    }

    public Class<?> getResultClass() {
        return Types.firstArgumentClass(getClass(), CallBackProxy.class);
    }
}
