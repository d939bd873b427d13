// Stands for the fork's AESConts (a vendor addition to com.zhouyou:rxeasyhttp; not served): the AES
// key of the form last sent encrypted. Callers set it; it holds no key of its own (none is given).
package com.zhouyou.http.utils;

public final class AESConts {
    public static String key = "";

    private AESConts() {
    }
}
