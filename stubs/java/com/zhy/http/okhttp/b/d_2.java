// Stands for okhttputils' PostStringBuilder under the obfuscated name the face code uses
// (com.zhy:okhttputils; not served): a(mediaType) and b(content) set the body, a() builds the call.
package com.zhy.http.okhttp.b;

import com.zhy.http.okhttp.e.RequestCall;

import okhttp3.MediaType;

public class d_2 extends b_2 {
    public d_2() {
        super("POST");
    }

    public d_2 a(MediaType mediaType) {
        mediaType(mediaType);
        return this;
    }

    public d_2 b(String content) {
        content(content);
        return this;
    }

    public RequestCall a() {
        return build();
    }
}
