package com.eldero.android.complat.config;

import android.provider.Settings;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.utils.AppContext;
import com.eldero.android.complat.utils.NetProviderUtil;
import com.eldero.android.complat.utils.StringUtils;

import java.io.File;

/**
 * The platform's server settings, given once at start (WeexInitializer.initialize), and the
 * process-wide switches of the page plugins, which a page's server config turns on or off by module:
 * network → signRequired, user → encryptEnabled, media → logEnabled, pagewindow → retryEnabled,
 * equipment → cacheEnabled, share → debugMode, pageview → verboseEnabled. A switch is off until a
 * config turns it on.
 */
public class ApiConfig {

    /** Request codes of the picker and camera screens the plugins and modules start. */
    public static final int modeOne = 1;
    public static final int modeTwo = 2;
    public static final int modeThree = 3;
    public static final int modeFour = 4;
    public static final int modeFive = 5;
    public static final int modeSix = 6;

    public static boolean initialized;
    /** Base URL of the API gateway (signed calls, and the HTTP base of relative paths). */
    public static String gateway = "";
    /** Base URL of the file server; uploads go to fileUploadUrl. */
    public static String server = "";
    public static String appId = "";
    public static String appKey = "";
    public static String rsaPublicKey = "";
    public static String deviceId = "";
    public static String fileUploadUrl = "";
    /** Folder where picked pictures are copied and re-encoded before an upload. */
    public static String pictureSavePath = "";

    public static boolean signRequired;
    public static boolean encryptEnabled;
    public static boolean logEnabled;
    public static boolean retryEnabled;
    public static boolean cacheEnabled;
    public static boolean debugMode;
    public static boolean verboseEnabled;

    /**
     * Sets the servers and the app's key pair. The gateway also becomes the HTTP base URL. Uploads go
     * to the file server itself, or to the gateway when no file server is given. Initialized only with
     * a gateway and an app id.
     */
    public static void configure(String gateway, String server, String appId, String appKey, String rsaPublicKey) {
        ApiConfig.gateway = withSlash(gateway);
        ApiConfig.server = withSlash(server);
        ApiConfig.appId = nonNull(appId);
        ApiConfig.appKey = nonNull(appKey);
        ApiConfig.rsaPublicKey = nonNull(rsaPublicKey);
        ApiConfig.fileUploadUrl = StringUtils.isEmpty(ApiConfig.server) ? ApiConfig.gateway : ApiConfig.server;
        Http.getInstance().setBaseUrl(ApiConfig.gateway);
        if (AppContext.getApp() != null) {
            deviceId = NetProviderUtil.getDeviceId();
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = nonNull(Settings.Secure.getString(AppContext.getApp().getContentResolver(), Settings.Secure.ANDROID_ID));
            }
            pictureSavePath = new File(AppContext.getApp().getCacheDir(), "pictures").getPath() + File.separator;
        }
        initialized = !StringUtils.isEmpty(ApiConfig.gateway) && !StringUtils.isEmpty(ApiConfig.appId);
    }

    private static String withSlash(String url) {
        return StringUtils.isEmpty(url) || url.endsWith("/") ? nonNull(url) : url + "/";
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
