/*
 * Lets Weex scripts check which of a set of packages are installed and launch one by package name,
 * using AppInstallUtils for both. Each method answers through a ResponseUtils payload passed to
 * the script's callback. The private helpers send nothing when no callback was given.
 */
package com.eldero.android.weexlib.launcher;

import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.utils.AppInstallUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LauncherModule extends WXModule {

    private void success(Object data, String msg, JSCallback callback){
        if(callback != null)
            callback.invoke(ResponseUtils.success(data,msg));
    }

    private void error(String msg, JSCallback callback){
        if(callback != null)
            callback.invoke(ResponseUtils.error(msg));
    }

    private void success(String msg, JSCallback callback){
        if(callback != null)
            callback.invoke(ResponseUtils.success(msg));
    }

    @JSMethod
    public void checkInstalledApps(JSONArray packageNameArray, JSCallback callback) {
        List<String> installedPackageNameList = new ArrayList<>();
        // Entries are read with optString, so a missing entry becomes an empty string. The result
        // keeps input order and duplicates: for [a, b, a] with only a installed, the list is [a,
        // a].
        for (int i = 0; i < packageNameArray.length(); i++) {
            if (AppInstallUtils.isAppInstalled(packageNameArray.optString(i))) {
                installedPackageNameList.add(packageNameArray.optString(i));
            }
        }
        success(installedPackageNameList,"已安装应用",callback);
    }

    @JSMethod
    public void launchApp(String packageName, JSCallback callback){
        if(AppInstallUtils.isAppInstalled(packageName)){
            AppInstallUtils.launchApp(packageName);
            success("已安装",callback);
        }else{
            error("未安装" ,callback);
        }
    }

}
