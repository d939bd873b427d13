// Stands for okhttputils' Platform (com.zhy:okhttputils; not served, kept under the package name its
// caller uses): runs work on the main thread.
package com.zhy.http.okhttp.f;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class Platform implements Executor {
    private static final Platform PLATFORM = new Platform();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
