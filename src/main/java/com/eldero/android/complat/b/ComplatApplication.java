/*
 * At start-up, sets the shared-preference name "complat" through Config.Builder and passes the
 * application to AppContext.init.
 */
package com.eldero.android.complat.b;

import android.app.Application;

import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.utils.Config;

/**
 * 应用Application类
 */
public class ComplatApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // sp工具类配置文件
        new Config.Builder().setSpName("complat");

        // 给AppContext配置application
        AppContext.init(this);

    }

}
