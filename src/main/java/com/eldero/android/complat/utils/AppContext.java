package com.eldero.android.complat.utils;

import android.app.Application;

/**
 * The application, kept at start (ComplatApplication) for helpers that have no context of their own.
 */
public class AppContext {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Application get() {
        return app;
    }

    public static Application a() {
        return app;
    }
}
