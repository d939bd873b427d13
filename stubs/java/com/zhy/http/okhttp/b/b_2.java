// Stands for okhttputils' OkHttpRequestBuilder under the obfuscated name the face code uses
// (com.zhy:okhttputils; not served): a(url) sets the URL, a(key, value) adds a header.
package com.zhy.http.okhttp.b;

public abstract class b_2 extends RequestBuilder {
    b_2(String method) {
        super(method);
    }

    public b_2 a(String url) {
        url(url);
        return this;
    }

    public b_2 a(String key, String value) {
        addHeader(key, value);
        return this;
    }
}
