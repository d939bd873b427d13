/*
 * Reads the active network from the connectivity service to tell whether it is connected and what
 * kind it is, and keeps a random id in the platform preferences under "complat_uuid". A missing
 * service or no active network counts as not connected.
 */
package com.eldero.android.complat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Network state, and the install's unique id.
 */
public class NetworkUtils {

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) AppContext.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isConnected();
    }

    /** "none", "wifi", "2g", "3g", "4g" or "mobile" (another mobile type). */
    public static String getNetworkType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A connected network that is not Wi-Fi is classed by its mobile subtype; subtypes not
        // listed here, such as HSPA+ or NR, give "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /** A random id made once per install and kept; without dashes when asked. */
    public static String getUuid(boolean withoutDashes) {
        SpUtils sp = SpUtils.getInstance();
        String uuid = sp.getString("complat_uuid", "");
        // The first call stores a new random UUID, and later calls read it back, so the id lasts
        // until the app's data is cleared.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            sp.put("complat_uuid", uuid);
        }
        // Example: a 36-character id with four dashes becomes 32 hex characters.
        return withoutDashes ? uuid.replace("-", "") : uuid;
    }
}
