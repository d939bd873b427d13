// Stands for okhttputils' StringCallback under the obfuscated name the face code uses
// (com.zhy:okhttputils; not served).
package com.zhy.http.okhttp.c;

public abstract class b_2 extends StringCallback {
}
