/*
 * Looks up packages through the package manager of the kept application: whether a package is
 * installed, and starting its launcher screen.
 */
package com.eldero.android.complat.utils;

import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Installed apps.
 */
public class AppInstallUtils {

    public static boolean isAppInstalled(String packageName) {
        try {
            AppContext.getApp().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /** Starts the app's launcher screen; false when it has none. */
    public static boolean launchApp(String packageName) {
        Intent intent = AppContext.getApp().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        // The start comes from the application context, not from an activity, so it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getApp().startActivity(intent);
        return true;
    }
}
