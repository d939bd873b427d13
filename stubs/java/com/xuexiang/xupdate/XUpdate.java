// Stands for XUpdate (com.github.xuexiangjys:XUpdate; not served): a small working replacement. The
// global settings (common request parameters, GET or POST, APK folder, the app's http service), and a
// builder whose update() asks the update URL, lets the app's parser read the reply, and hands a found
// update to the app's prompter with a proxy that downloads the APK through the http service and, when
// the prompter's listener asks for it, installs it.
package com.xuexiang.xupdate;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;
import com.xuexiang.xupdate.service.OnFileDownloadListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class XUpdate {
    private static final String TAG = "XUpdate";
    private static final XUpdate INSTANCE = new XUpdate();
    private final Map<String, Object> params = new LinkedHashMap<>();
    private boolean debug, isGet;
    private String apkCacheDir;
    private IUpdateHttpService httpService;

    private XUpdate() {
    }

    public static XUpdate get() {
        return INSTANCE;
    }

    public XUpdate debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public XUpdate param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public XUpdate setApkCacheDir(String apkCacheDir) {
        this.apkCacheDir = apkCacheDir;
        return this;
    }

    public XUpdate isGet(boolean isGet) {
        this.isGet = isGet;
        return this;
    }

    /** The callers check on any network, as this replacement always does. */
    public XUpdate isWifiOnly(boolean isWifiOnly) {
        return this;
    }

    /** The callers turn auto mode off: a found update is always shown through the prompter. */
    public XUpdate isAutoMode(boolean isAutoMode) {
        return this;
    }

    /** Silent installing needs a rooted device: the APK always goes to the system installer. */
    public XUpdate supportSilentInstall(boolean silentInstall) {
        return this;
    }

    public XUpdate setIUpdateHttpService(IUpdateHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public void init(Application application) {
        if (apkCacheDir == null) apkCacheDir = application.getCacheDir().getPath();
    }

    public static Builder newBuild(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;
        private IUpdatePrompter prompter;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder updatePrompter(IUpdatePrompter prompter) {
            this.prompter = prompter;
            return this;
        }

        public void update() {
            final XUpdate x = INSTANCE;
            IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
                @Override
                public void onSuccess(String result) {
                    UpdateEntity entity = parser.parseJson(result);
                    if (entity != null && entity.isHasUpdate()) {
                        prompter.showPrompt(entity, new Proxy(context), new PromptEntity());
                    } else if (x.debug) {
                        Log.d(TAG, "no new version");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    Log.w(TAG, "update check failed", error);
                }
            };
            Map<String, Object> params = new LinkedHashMap<>(x.params);
            if (x.isGet) x.httpService.asyncGet(updateUrl, params, callback);
            else x.httpService.asyncPost(updateUrl, params, callback);
        }
    }

    private static final class Proxy implements IUpdateProxy {
        private final Context context;
        private String url;

        Proxy(Context context) {
            this.context = context;
        }

        @Override
        public void startDownload(final UpdateEntity entity, final OnFileDownloadListener listener) {
            url = entity.getDownLoadEntity().getDownloadUrl();
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) name = name.substring(0, query);
            if (!name.endsWith(".apk")) name = "update_" + entity.getVersionName() + ".apk";
            INSTANCE.httpService.download(url, INSTANCE.apkCacheDir, name, new IUpdateHttpService.DownloadCallback() {
                @Override
                public void onStart() {
                    listener.onStart();
                }

                @Override
                public void onProgress(float progress, long total) {
                    listener.onProgress(progress, total);
                }

                @Override
                public void onSuccess(File file) {
                    if (listener.onCompleted(file)) {
                        _XUpdate.startInstallApk(context, file, entity.getDownLoadEntity());
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    listener.onError(throwable);
                }
            });
        }

        /** The download goes on after the prompt is closed; its listener still hears of it. */
        @Override
        public void backgroundDownload() {
        }

        @Override
        public void cancelDownload() {
            if (url != null) INSTANCE.httpService.cancelDownload(url);
        }
    }
}
