package com.eldero.android.complat.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The mobile operator and the phone's device id.
 */
public class NetProviderUtil {

    private static TelephonyManager telephony() {
        return (TelephonyManager) AppContext.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The SIM operator's name, "" when there is none. */
    public static String getProviderName() {
        TelephonyManager manager = telephony();
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** The device id, "" when the phone gives none or the app may not read it. */
    @SuppressWarnings("deprecation")
    public static String getDeviceId() {
        try {
            TelephonyManager manager = telephony();
            String id = manager == null ? null : manager.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
