package com.eldero.android.complat.widget.util;

import java.util.UUID;

/**
 * Names for the copies of picked files: unique, without an extension.
 */
public class FileNameGenerator {

    public static String generate() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }
}
