// Stands for okhttputils' OkHttpUtils under the obfuscated name the face code uses
// (com.zhy:okhttputils; not served): d() starts a form POST, e() a text POST.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.b.b_2;
import com.zhy.http.okhttp.b.c_2;
import com.zhy.http.okhttp.b.d_2;

public class a_2 {
    public static b_2 d() {
        return new c_2();
    }

    public static b_2 e() {
        return new d_2();
    }
}
