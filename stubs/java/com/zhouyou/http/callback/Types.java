// Part of the RxEasyHttp replacement (com.zhouyou:rxeasyhttp; not served): reads the type arguments
// that callers give their anonymous CallBack and proxy subclasses.
package com.zhouyou.http.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

final class Types {
    private Types() {
    }

    /** The first type argument given to {@code base} on the way up from {@code c}; Object if none. */
    static Type firstArgument(Class<?> c, Class<?> base) {
        for (Class<?> k = c; k != null && k != base; k = k.getSuperclass()) {
            Type g = k.getGenericSuperclass();
            if (g instanceof ParameterizedType) {
                Type a = ((ParameterizedType) g).getActualTypeArguments()[0];
                if (!(a instanceof TypeVariable)) return a;
            }
        }
        return Object.class;
    }

    static Class<?> firstArgumentClass(Class<?> c, Class<?> base) {
        Type t = firstArgument(c, base);
        if (t instanceof ParameterizedType) t = ((ParameterizedType) t).getRawType();
        return t instanceof Class ? (Class<?>) t : Object.class;
    }
}
