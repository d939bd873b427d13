package com.eldero.android.jssdklib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import java.util.ArrayList;
import java.util.List;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** A web container with its page plugins (res/xml/config.xml), keeping what the plugins answer the page. */
public final class PluginHost {

    public final WebviewActivity activity;
    public final List<String> answers = new ArrayList<>();

    public PluginHost() {
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.intentActivity(launcher, "about:blank", "", "0", "0");
        activity = Robolectric.buildActivity(WebviewActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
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
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    public void deliver(Intent started, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(started, resultCode, data);
    }

    public String lastAnswer() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
