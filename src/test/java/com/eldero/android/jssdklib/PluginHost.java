package com.eldero.android.jssdklib;

import androidx.appcompat.app.AppCompatActivity;
import java.util.ArrayList;
import java.util.List;
import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.robolectric.Robolectric;

/**
 * A Cordova host for page plugins, as a web container gives them, that keeps what they answer the
 * page. The activity is only created: androidx appcompat cannot lay out its window on the support
 * library's layouts of the same names.
 */
public final class PluginHost {

    public final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
    public final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity);
    public final List<String> answers = new ArrayList<>();

    public <T extends CordovaPlugin> T add(String service, T plugin) {
        plugin.privateInitialize(service, cordova, null, null);
        return plugin;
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

    public String lastAnswer() {
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }
}
