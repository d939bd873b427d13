/*
 * Bridges page calls to native dialogs and toasts. execute first checks ApiConfig.verboseEnabled,
 * then routes the action name to a builder-based dialog method. Alert, confirm, prompt and action
 * sheet each read positional arguments from the JSON array and build a dialog on the Cordova
 * activity. They answer the callback later, from a button listener, with a JSON string holding
 * buttonIndex, plus value for a prompt. The preloader is the only dialog kept in a field, so
 * showPreloader must run before hidePreloader has anything to dismiss.
 */
package com.eldero.android.jssdklib.notification;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.AlertDialog;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.complat.widget.dialog.TipDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPlugin extends CordovaPlugin {
    /**
     * Holds the preloader created by the latest showPreloader call and stays null until the first
     * one; each new call replaces the reference.
     */
    private TipDialog tipDialog;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // When the flag is off, a toast is shown and the call is reported as handled (true), but
        // the callback is never answered, so the page gets neither success nor error.
        if(!ApiConfig.verboseEnabled){
            ToastUtils.show("页面控件组件未被开启");
            return true;
        }
        if ("alert".equals(action)) {
            showAlert(args, callbackContext);
        } else if ("confirm".equals(action)) {
            showConfirm(args, callbackContext);
        } else if ("prompt".equals(action)) {
            showPrompt(args, callbackContext);
        } else if ("actionSheet".equals(action)) {
            showActionSheet(args, callbackContext);
        } else if ("showPreloader".equals(action)) {
            showPreloader(args, callbackContext);
        } else if ("hidePreloader".equals(action)) {
            // Without an earlier showPreloader the field is null, and this branch neither
            // dismisses anything nor answers the callback.
            if (tipDialog != null) {
                tipDialog.dismiss();
                callbackContext.success("success");
            }
        } else if ("toast".equals(action)) {
            // optString yields an empty string when no argument is passed, so an empty toast is
            // shown instead of an error.
            String message = args.optString(0);
            ToastUtils.show(message);
            callbackContext.success("success");
        } else {
            // Returning false lets Cordova report the action to the page as unknown.
            return false;
        }
        return true;
    }

    /**
     * Reads the title from position 0 and the button labels from position 2. The result is sent as
     * {"buttonIndex": index}, using the index the dialog's item listener supplies.
     */
    private void showActionSheet(JSONArray args, final CallbackContext callbackContext) {
        String title = args.optString(0);
        String cancelText = args.optString(1);
        JSONArray buttonArray = args.optJSONArray(2);
        String[] buttons = null;
        // A missing or empty label array leaves buttons null, and that null is passed to setItems
        // unchanged.
        if (buttonArray != null &&buttonArray.length() > 0) {
            buttons = new String[buttonArray.length()];
            for (int i = 0; i < buttonArray.length(); i++) {
                buttons[i] = buttonArray.optString(i);
            }
        }
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(cordova.getActivity());
        builder.setTitle(title);
        builder.setItems(buttons);
        // The callback is answered without keepCallback, so Cordova delivers only the first result
        // from this dialog.
        builder.setOnItemClickListener((item, index) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("buttonIndex", index);
                callbackContext.success(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        BottomSheetDialog bottomSheetDialog = builder.create();
        bottomSheetDialog.show();
    }

    /**
     * Argument order is message, title, button label, so the title comes second here, unlike the
     * action sheet where it comes first.
     */
    private void showAlert(JSONArray args, final CallbackContext callbackContext) {
        String message = args.optString(0);
        String title = args.optString(1);
        String buttonText = args.optString(2);
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(cordova.getActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(buttonText, (index, messageText, inputText) -> {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("buttonIndex", index);
                callbackContext.success(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * With two or more labels, only the first two become buttons: buttons[0] is positive and
     * buttons[1] negative. For example, ["OK","Cancel","Later"] gives an OK/Cancel dialog and
     * ignores "Later". One label gives a positive button alone. No labels, or a missing array,
     * sends the error instead.
     */
    private void showConfirm(JSONArray args, final CallbackContext callbackContext) {
        String message = args.optString(0);
        String title = args.optString(1);
        JSONArray buttonArray = args.optJSONArray(2);
        String[] buttons = null;
        if (buttonArray != null && buttonArray.length() > 0) {
            buttons = new String[buttonArray.length()];
            for (int i = 0; i < buttonArray.length(); i++) {
                buttons[i] = buttonArray.optString(i);
            }
        }
        if(buttons != null && buttons.length >= 2){
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(cordova.getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            // The reported buttonIndex is whatever AlertDialog passes to the listener, not the
            // label's position in the buttons array.
            builder.setPositiveButton(buttons[0], (index, messageText, inputText) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", index);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(buttons[1], (index, messageText, inputText) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", index);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else if(buttons != null && buttons.length == 1){
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(cordova.getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(buttons[0], (index, messageText, inputText) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", index);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else{
            callbackContext.error("buttons are required");
        }
    }

    /**
     * Follows the same button rules as showConfirm, but setInput adds a text field, and each
     * listener also returns the entered text under the key value.
     */
    private void showPrompt(JSONArray args, final CallbackContext callbackContext) {
        String message = args.optString(0);
        String title = args.optString(1);
        JSONArray buttonArray = args.optJSONArray(2);
        String[] buttons = null;
        if (buttonArray != null && buttonArray.length() > 0) {
            buttons = new String[buttonArray.length()];
            for (int i = 0; i < buttonArray.length(); i++) {
                buttons[i] = buttonArray.optString(i);
            }
        }
        if(buttons != null && buttons.length >= 2){
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(cordova.getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setInput();
            builder.setPositiveButton(buttons[0], (index, messageText, inputText) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", index);
                    // org.json's put removes the key when the value is null, so value can be
                    // missing from the result if the dialog passes no text.
                    jsonObject.put("value", inputText);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            builder.setNegativeButton(buttons[1], (index, messageText, inputText) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", index);
                    jsonObject.put("value", inputText);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        else if(buttons != null && buttons.length == 1){
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(cordova.getActivity());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setInput();
            builder.setPositiveButton(buttons[0], (index, messageText, inputText) -> {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("buttonIndex", index);
                    jsonObject.put("value", inputText);
                    callbackContext.success(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }else{
            callbackContext.error("buttons are required");
        }

    }

    /**
     * Success is sent right after the dialog is shown, without waiting for it to close; the dialog
     * itself is stored so hidePreloader can dismiss it later.
     */
    private void showPreloader(JSONArray args, final CallbackContext callbackContext) {
        String message = args.optString(0);
        TipDialog.TipDialogBuilder builder = new TipDialog.TipDialogBuilder(cordova.getActivity());
        builder.setType(1);
        builder.setMessage(message);
        // Replaces any earlier reference, so a preloader from a previous call that is still
        // showing can no longer be reached through hidePreloader.
        tipDialog = builder.create();
        tipDialog.show();
        callbackContext.success("success");
    }
}
