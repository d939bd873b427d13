// Stands for okhttputils' PostFormBuilder under the obfuscated name the face code uses
// (com.zhy:okhttputils; not served): b(key, value) adds a form parameter, a() builds the call.
package com.zhy.http.okhttp.b;

import com.zhy.http.okhttp.e.RequestCall;

public class c_2 extends b_2 {
    public c_2() {
        super("POST");
    }

    public c_2 b(String key, String value) {
        addParams(key, value);
        return this;
    }

    public RequestCall a() {
        return build();
    }
}
