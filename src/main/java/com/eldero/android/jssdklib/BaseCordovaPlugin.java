package com.eldero.android.jssdklib;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base of the app's page plugins: keeps the call's callback for the answer and hands the action to
 * handleAction; an action it does not handle is reported as unknown to the page.
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {

    protected CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        return handleAction(action, args);
    }

    protected abstract boolean handleAction(String action, JSONArray args) throws JSONException;
}
