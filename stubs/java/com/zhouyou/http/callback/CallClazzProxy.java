// Stands for RxEasyHttp's CallClazzProxy (com.zhouyou:rxeasyhttp; not served): names the envelope
// class (the first type argument of the caller's subclass, e.g. CustomApiResult) and the data type
// that an Observable request unwraps.
package com.zhouyou.http.callback;

import com.zhouyou.http.model.ApiResult;

import java.lang.reflect.Type;

public abstract class CallClazzProxy<T extends ApiResult<R>, R> {
    private final Type type;

    public CallClazzProxy(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public Class<?> getResultClass() {
        return Types.firstArgumentClass(getClass(), CallClazzProxy.class);
    }
}
