package com.eldero.android.jssdklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import com.eldero.android.jssdklib.intent.WebviewCountActivity;
import java.util.ArrayList;
import java.util.List;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import testing.Wait;

/**
 * A counted web container showing a page, with its page plugins (res/xml/config.xml) switched by that page's
 * config, keeping what the plugins answer the page.
 */
public final class PluginHost {

    public final WebviewCountActivity activity;
    public final List<String> answers = new ArrayList<>();

    /** Opens the page and waits until its config is applied (the page, or the app's error page, is loaded). */
    public PluginHost(String url) {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewCountActivity.intentActivity(launcher, url, "", "0", "0");
        activity = Robolectric.buildActivity(WebviewCountActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        WebView web = activity.findViewById(R.id.cordova_webview);
        Wait.until(() -> shadowOf(web).getLastLoadedUrl() != null);
    }

    /** The plugin the container made for a service name of its config. */
    @SuppressWarnings("unchecked")
    public <T extends CordovaPlugin> T plugin(String service) {
        CordovaWebView appView = ReflectionHelpers.getField(activity, "appView");
        return (T) appView.getPluginManager().getPlugin(service);
    }

    /** Runs an action as the page calls it; false when the plugin does not know it. */
    public boolean exec(CordovaPlugin plugin, String action, Object... args) throws Exception {
        JSONArray list = new JSONArray();
        for (Object arg : args) {
            list.put(arg);
        }
        return plugin.execute(action, list, new CallbackContext("cb" + answers.size(), null) {
            @Override
            public void sendPluginResult(PluginResult result) {
                answers.add(result.getMessageType() == PluginResult.MESSAGE_TYPE_STRING
                        ? result.getStrMessage() : result.getMessage());
            }
        });
    }

    /** The screen a plugin started for a result, and its answer delivered back to the container. */
    public Intent startedForResult() {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        while (started.getComponent() == null) { // a permission request
            started = shadowOf(activity).getNextStartedActivityForResult().intent;
        }
        return started;
    }

    public void deliver(Intent started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    public String lastAnswer() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
