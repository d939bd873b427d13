/*
 * Stand-in for a missing part of the ESSC (electronic social-security card) H5 SDK, whose screen and
 * dialogs are in the tree: downloads the file the page names (JSON: url, fileName)
 * into the app's files and offers it to other apps.
 */
package hc.mhis.paic.com.essclibrary.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads url and fileName from the JSON param and picks a target file in the app's external files
 * folder, or its internal one when there is none; the name defaults to "essc.pdf". A new thread
 * downloads the file with OkHttp. A non-2xx reply still writes its body but counts as failed. The
 * outcome goes through the handler to either a failure toast or a share chooser that sends the
 * file as PDF through the "<package>.fileprovider" FileProvider.
 */
public class DownLoadAndShareUtil {

    public static void downLoadAndShareFile(String param, WebView webView, final Handler handler, final Activity activity) {
        JSONObject json = JSON.parseObject(param);
        final String url = json.getString("url");
        String name = json.getString("fileName");
        File dir = activity.getExternalFilesDir(null);
        final File file = new File(dir != null ? dir : activity.getFilesDir(), name == null ? "essc.pdf" : name);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok;
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                     InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    ok = response.isSuccessful();
                } catch (Exception e) {
                    ok = false;
                }
                final boolean done = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!done) {
                            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                        Intent share = new Intent(Intent.ACTION_SEND).setType("application/pdf")
                                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(share, "分享文件"));
                    }
                });
            }
        }).start();
    }
}
