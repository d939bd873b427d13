package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeexLauncher {

    public static void start(Activity context, String bundleUrl, String title) {
        start(context, bundleUrl, title, null);
    }

    public static void start(Activity context, String bundleUrl, String title, Map<String, String> configs) {
        try {
            JSONObject json = new JSONObject();
            // Bundle URL and title go into one JSON object. Entries in configs are added at top
            // level and can overwrite WeexBundle or WeexTitle.
            json.put("WeexBundle", Uri.parse(bundleUrl).toString());
            json.put("WeexTitle", title);
            if (configs != null) {
                for (Map.Entry<String, String> entry : configs.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            Intent intent = new Intent();
            // The target is named by string, so it must be declared in the manifest; a missing
            // activity fails at runtime.
            intent.setComponent(new ComponentName(context, "com.eldero.android.weexlib.intent.WXPageActivity"));
            // The whole JSON text travels as the intent's data URI.
            intent.setData(Uri.parse(json.toString()));
            // Results return to onActivityResult with request code 1122.
            context.startActivityForResult(intent, 1122);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
