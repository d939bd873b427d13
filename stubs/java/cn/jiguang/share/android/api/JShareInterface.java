// Plain stand-in for JShare (cn.jiguang.sdk:jshare, sharing through the WeChat, QQ and Weibo apps; a
// sign-in and share service, not served). There is no share server here: a share goes to the
// platform's own app on the device as a plain text share of the title, text and link; when that app is
// not installed the listener hears onError, as on a device without it. Listeners are called on the
// caller's thread.
package cn.jiguang.share.android.api;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public final class JShareInterface {
    private static final int ACTION_SHARE = 9;
    private JShareInterface() {
    }

    /** The running application (the real SDK finds it by itself too; the app passes none). */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        Platform platform = new Platform(platformName);
        String pkg = "QQ".equals(platformName) || "QZone".equals(platformName) ? "com.tencent.mobileqq"
                : "SinaWeibo".equals(platformName) ? "com.sina.weibo" : "com.tencent.mm";
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{params.title, params.text, params.url}) {
            if (part != null && !part.isEmpty()) text.append(text.length() > 0 ? "\n" : "").append(part);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg)
                .putExtra(Intent.EXTRA_SUBJECT, params.title).putExtra(Intent.EXTRA_TEXT, text.toString())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            Context context = application();
            if (context == null || context.getPackageManager().resolveActivity(send, 0) == null) {
                throw new ActivityNotFoundException(pkg);
            }
            context.startActivity(send);
            if (listener != null) listener.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onError(platform, ACTION_SHARE, -1, new Exception("未安装客户端"));
        }
    }
}
