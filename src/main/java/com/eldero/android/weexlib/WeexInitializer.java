/*
 * Sets up the Weex runtime for the app in one pass. API settings go to ApiConfig first, then the
 * engine starts with a custom HTTP adapter and image adapter, then native modules and a "web"
 * component are registered under the names that scripts call them by. For three modules, a class
 * named in the app's manifest meta-data takes the place of the bundled default. If any
 * registration throws, the rest of that block is skipped, but AppConfig and the plugin container
 * are still initialised afterwards.
 */
package com.eldero.android.weexlib;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.config.AppConfig;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.extend.WXEventModule;
import com.eldero.android.extend.WeexHttpAdapter;
import com.eldero.android.extend.WeexImageLoader;
import com.eldero.android.weexlib.camera.ChooseImageModule;
import com.eldero.android.weexlib.captcha.CaptchaModule;
import com.eldero.android.weexlib.certify.SweepFaceModule;
import com.eldero.android.weexlib.communication.CommunicationModule;
import com.eldero.android.weexlib.component.LightAppComponent;
import com.eldero.android.weexlib.crypto.CryptoModule;
import com.eldero.android.weexlib.device.DeviceModule;
import com.eldero.android.weexlib.device.GetLocationModule;
import com.eldero.android.weexlib.launcher.LauncherModule;
import com.eldero.android.weexlib.login.LoginModule;
import com.eldero.android.weexlib.navigator.WXNavigatorModule;
import com.eldero.android.weexlib.notification.NotificationModule;
import com.eldero.android.weexlib.pay.PayModule;
import com.eldero.android.weexlib.qrcode.QRCodeModule;
import com.eldero.android.weexlib.request.RequestModule;
import com.eldero.android.weexlib.storage.StorageModule;
import com.eldero.android.weexlib.upload.UploadModule;
import com.eldero.android.weexlib.voice.SpeechModule;
import com.eldero.android.weexlib.voice.TtsModule;
import com.eldero.android.weexlib.voice.VoiceModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

public class WeexInitializer {

    /**
     * Short form of initialize that passes null for the smart URL, app id and app key, so only the
     * base API URL and RSA key reach ApiConfig.
     */
    public static void init(Application application, String baseUrl,String rsaPublicKey) {
        WeexInitializer.initialize(application, baseUrl,null,null,null,rsaPublicKey);
    }

    public static void initialize(Application application, String baseApiUrl,String baseSmartUrl,
                                  String appId, String mAppKey,String rsaPublicKey) {
        // ApiConfig is configured before the engine, adapters or any module is created in this
        // method.
        ApiConfig.configure(baseApiUrl,baseSmartUrl,appId,mAppKey,rsaPublicKey);
        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");

        WXSDKEngine.initialize(application, new InitConfig.Builder()
                .setHttpAdapter(new WeexHttpAdapter())
                .setImgAdapter(new WeexImageLoader())
                .build());

        // All registrations share one try block, so an exception from one skips every registration
        // after it, including BindingX.register.
        try {
            WXSDKEngine.registerComponent("web", LightAppComponent.class);
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("DHPhotos", ChooseImageModule.class);
            WXSDKEngine.registerModule("DHCommunication", CommunicationModule.class);
            WXSDKEngine.registerModule("DHDevice", DeviceModule.class);
            WXSDKEngine.registerModule("DHLocation", GetLocationModule.class);
            WXSDKEngine.registerModule("DHLauncher", LauncherModule.class);
            WXSDKEngine.registerModule("DHUser", LoginModule.class);
            WXSDKEngine.registerModule("DHNotification", NotificationModule.class);
            WXSDKEngine.registerModule("DHPay", PayModule.class);
            WXSDKEngine.registerModule("DHRequest", RequestModule.class);
            WXSDKEngine.registerModule("DHStorage", StorageModule.class);
            WXSDKEngine.registerModule("DHUpload", UploadModule.class);
            WXSDKEngine.registerModule("DHVoice", VoiceModule.class);
            WXSDKEngine.registerModule("DHSpeech", SpeechModule.class);
            WXSDKEngine.registerModule("DHAccessibility", TtsModule.class);
            WXSDKEngine.registerModule("crypto", CryptoModule.class);
            WXSDKEngine.registerModule("captcha", CaptchaModule.class);
            // 自定义二维码
            Class<? extends WXModule> cls = findMetaDataClass(application, "");
            // When the manifest meta-data names a class, that class is registered instead of the
            // bundled default. A missing entry leaves cls null, and the default is used.
            WXSDKEngine.registerModule("", cls == null ? QRCodeModule.class : cls);
            // 自定义人脸模块
            cls = findMetaDataClass(application, "");
            WXSDKEngine.registerModule("auth", cls == null ? SweepFaceModule.class : cls);
            // 自定义容器模块
            cls = findMetaDataClass(application, "");
            WXSDKEngine.registerModule("navigator", cls == null ? WXNavigatorModule.class : cls);
            BindingX.register();
        } catch (Exception e) {
            Log.d("", e.toString());
            e.printStackTrace();
        }
        // Runs whether or not the registrations above succeeded, because the catch only logs the
        // exception.
        AppConfig.init(application);
        WeexPluginContainer.loadAll(application);
    }

    /**
     * Reads the application's manifest meta-data and returns the class named under key, or null
     * when the key has no string value. A name that does not resolve makes Class.forName throw,
     * and the caller's catch handles it. The cast is unchecked, so a class that is not a WXModule
     * is not rejected here.
     */
    private static Class<? extends WXModule> findMetaDataClass(Application application, String key) throws Exception{
        PackageManager packageManager = application.getPackageManager();
        ApplicationInfo applicationInfo = packageManager.
                getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = applicationInfo.metaData;
        //获取 meta-data 中的数据
        String metaName = bundle.getString(key);
        if (metaName != null) {
            return (Class<? extends WXModule>) Class.forName(metaName);
        }
        return null;
    }

    /**
     * Lets other code add a module after initialize. A WXException is printed and not rethrown, so
     * the caller gets no sign that registration failed.
     */
    public static void registerModule(String name, Class<? extends WXModule> clz) {
        try {
            WXSDKEngine.registerModule(name, clz);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

}
