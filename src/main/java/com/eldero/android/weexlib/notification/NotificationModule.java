/*
 * Exposes native dialogs, a loading indicator and toasts to Weex JavaScript. Each dialog method
 * parses its argument as a JSON string, builds a dialog from the fields it reads and shows it.
 * When the user acts, it reports the choice through the JS callback wrapped by
 * ResponseUtils.success, usually as a map holding buttonIndex. Dialog methods return without
 * showing anything or calling back when the Weex instance has no context. The only state kept
 * between calls is the comment dialog, which its own submit listener closes.
 */
package com.eldero.android.weexlib.notification;

import android.app.Dialog;

import app.ui.LoadingDialogManager;
import app.weex.common.ui.MultiButtonDialog;
import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.AlertDialog;
import com.eldero.android.complat.widget.dialog.BottomSheetDialog;
import com.eldero.android.complat.widget.dialog.CommentDialog;
import com.eldero.android.complat.widget.dialog.SingleChoiceDialog;
import com.eldero.android.weexlib.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationModule extends WXModule {

    /**
     * Holds the most recent dialog built by comment(); its submit listener reads this field at
     * submit time to cancel it.
     */
    private CommentDialog mDialog;

    /**
     * 回调被点击按钮的下标
     */
    private void success(int buttonIndex, JSCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("buttonIndex", buttonIndex);
        // A null callback drops the reply silently, so a caller that needs no result may pass
        // none.
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.success(map,""));
        }
    }

    /**
     * 回调被点击按钮的下标及对应的值
     */
    private void success(int buttonIndex, String value, JSCallback jsCallback) {
        // Same reply shape with the button's value added, e.g. {"buttonIndex": index, "value":
        // item}, where item is whatever the dialog passes to its button listener.
        Map<String, Object> map = new HashMap<>();
        map.put("buttonIndex", buttonIndex);
        map.put("value", value);
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.success(map,""));
        }
    }

    /**
     * actionSheet:显示动作表；otherButtons:其它按钮
     *
     * @param str 参数
     * @param jsCallback 回调对象
     * @throws JSONException json解析异常
     */
    @JSMethod public void actionSheet(String str, JSCallback jsCallback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        // Malformed JSON throws JSONException out to the bridge before any dialog is built.
        JSONObject object = new JSONObject(str);
        String message = object.optString("title");
        String cancel_string = object.optString("cancelButton");
        JSONArray array = object.optJSONArray("otherButtons");
        String[] buttonNames = null;
        // A missing or empty otherButtons array leaves buttonNames null, and that null is handed
        // to the builder as the item list.
        if (array != null && array.length() > 0) {
            buttonNames = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i);
                buttonNames[i] = name;
            }
        }
        BottomSheetDialog.Builder builder = new BottomSheetDialog.Builder(mWXSDKInstance.getContext());
        builder.setTitle(message);
        builder.setItems(buttonNames);
        // Only the second listener argument, the item position, is sent back as buttonIndex.
        builder.setOnItemClickListener((arg11, arg32) -> success(arg32, jsCallback));
        builder.create().show();
    }

    /**
     * alert:只显示确定按钮的弹窗
     *
     * @param str 参数
     * @param jsCallback 回调对象
     * @throws JSONException json解析异常
     */
    @JSMethod public void alert(String str, JSCallback jsCallback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject object = new JSONObject(str);
        String message = object.optString("message");
        String title = object.optString("title");
        String okButton = object.optString("buttonName");
        AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(mWXSDKInstance.getContext());
        builder.setTitle(title);
        builder.setMessage(message);
        // Reports the dialog's own index for its single button. A missing buttonName becomes an
        // empty label, because optString returns "" for absent keys.
        builder.setRightButton(okButton, (index,which,item) -> success(index, jsCallback));
        builder.createDialog(false).show();
    }

    /**
     * comment:显示comment弹窗
     * @param str 参数
     * @param jsCallback 回调对象
     * @throws JSONException json解析异常
     */
    @JSMethod public void comment(String str, JSCallback jsCallback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject object = new JSONObject(str);
        boolean isemoji = object.optBoolean("isemoji");
        CommentDialog.Builder builder = new CommentDialog.Builder(mWXSDKInstance.getContext());
        // The submitted text is checked in two steps. An empty string shows the first toast, and
        // text that is blank after trimming (e.g. "   ") shows the second; the dialog stays open
        // in both cases. Any other text closes the dialog and sends the trimmed text, so "  hi "
        // becomes "hi".
        builder.setOnSubmitListener(content -> {
            if ("".equals(content)) ToastUtils.showResource(R.string.comment_toast_one);
            else {
                String no_spaces = content.trim();// 去掉空格
                if ("".equals(no_spaces)) ToastUtils.showResource(R.string.comment_toast_two);
                else {
                    mDialog.cancel();
                    if (jsCallback != null) jsCallback.invoke(ResponseUtils.success(no_spaces,""));
                }
            }
        });
        // The field is assigned before show(), so the listener's mDialog.cancel() targets this
        // dialog when the user submits.
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * confirm:根据按钮数量显示不同的弹窗
     *
     * @param str 参数
     * @param jsCallback 回调对象
     * @throws JSONException json解析异常
     */
    @JSMethod public void confirm(String str, JSCallback jsCallback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject object = new JSONObject(str);
        String message = object.optString("message");
        String title = object.optString("title");
        JSONArray array = object.optJSONArray("buttonLabels");
        String[] buttonNames = null;
        if (array != null && array.length() > 0) {
            buttonNames = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i);
                buttonNames[i] = name;
            }
        }
        // The label count picks the dialog. Two labels give a left and a right button, one gives a
        // single right button, and three or more give a multi-button list. With none, nothing is
        // shown and the callback is never called.
        if (buttonNames != null && buttonNames.length == 2) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(mWXSDKInstance.getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            // The first label goes on the left and the second on the right, so ["Cancel","OK"]
            // puts Cancel on the left; both buttons report their index and the value the dialog
            // passes.
            String cancelButton = buttonNames[0];
            String okButton = buttonNames[1];
            builder.setLeftButton(cancelButton, (index, which, item) -> success(index, item, jsCallback));
            builder.setRightButton(okButton, (index,which,item) -> success(index,item, jsCallback));
            Dialog dialog = builder.createDialog(false);
            dialog.show();
        } else if (buttonNames != null && buttonNames.length == 1) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(mWXSDKInstance.getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            String okButton = buttonNames[0];
            // Unlike the two-button case, only the index is reported here.
            builder.setRightButton(okButton, (index,which,item) -> success(index, jsCallback));
            Dialog dialog = builder.createDialog(false);
            dialog.show();
        } else if (buttonNames != null && buttonNames.length > 2) {
            MultiButtonDialog.Builder builder = new MultiButtonDialog.Builder(mWXSDKInstance.getContext());
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setItems(buttonNames);
            // The list position of the tapped label is sent as buttonIndex.
            builder.setListener(position -> success(position,jsCallback));
            Dialog dialog = builder.create(false);
            dialog.show();
        }
    }

    /**
     * 关闭进度条
     *
     * @param jsCallback js回调
     */
    @JSMethod public void hidePreloader(JSCallback jsCallback) {
        // There is no context check here; the call only dismisses whatever indicator the manager
        // holds, and the callback gets a completion result right away.
        LoadingDialogManager.dismiss();
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.complete(""));
        }
    }

    /**
     * 是否首次加载判断
     *
     * @param str 参数
     * @param jsCallback 回调对象
     * @throws JSONException json解析异常
     */
    @JSMethod(uiThread = false) public Boolean isFirst(String str, JSCallback jsCallback) throws JSONException {
        // The result goes back to JS as the return value of this synchronous call, not through the
        // callback. It is the stored "isFirst" flag that HelpGuideActivity and SplashActivity read:
        // true (the default) until the first run has been made.
        return SpUtils.getInstance().getBoolean("isFirst", true);
    }

    /**
     * prompt:显示带有一个或两个按钮
     *
     * @param str 参数
     * @param jsCallback 回调对象
     * @throws JSONException json解析异常
     */
    @JSMethod public void prompt(String str, JSCallback jsCallback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject object = new JSONObject(str);
        String title = object.optString("title");
        String defaultText = object.optString("message");
        JSONArray array = object.optJSONArray("buttonLabels");
        String[] buttonNames = null;
        if (array != null && array.length() > 0) {
            buttonNames = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String name = array.optString(i);
                buttonNames[i] = name;
            }
        }
        // Labels beyond the second are ignored, so ["A","B","C"] shows A on the left and B on the
        // right. With no labels, no dialog is shown and no reply is sent.
        if (buttonNames != null && buttonNames.length >= 2) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(mWXSDKInstance.getContext());
            builder.setTitle(title);
            // The message field is shown as the dialog message above the input field that
            // showInput() adds.
            builder.setMessage(defaultText);
            builder.showInput();
            String cancelButton = buttonNames[0];
            String okButton = buttonNames[1];
            // Each button sends its index plus the value the dialog hands to the listener as item.
            builder.setLeftButton(cancelButton, (index,which,item) -> success(index, item, jsCallback));
            builder.setRightButton(okButton, (index,which,item) ->
                    success(index, item, jsCallback));
            Dialog dialog = builder.createDialog(false);
            dialog.show();
        } else if (buttonNames != null && buttonNames.length == 1) {
            AlertDialog.AlertDialogBuilder builder = new AlertDialog.AlertDialogBuilder(mWXSDKInstance.getContext());
            builder.setTitle(title);
            builder.setMessage(defaultText);
            builder.showInput();
            String okButton = buttonNames[0];
            // This also reports the value, unlike the one-button case in confirm.
            builder.setRightButton(okButton, (index,which,item) ->
                    success(index, item, jsCallback));
            Dialog dialog = builder.createDialog(false);
            dialog.show();
        }
    }

    @JSMethod public void showPicker(String str, JSCallback jsCallback) throws JSONException {
        if (mWXSDKInstance.getContext() == null) return;
        JSONObject object = new JSONObject(str);
        String title = object.optString("title");
        // optInt gives 0 when index is absent or cannot be read as a number, so the first entry is
        // preselected by default.
        int index = object.optInt("index");//当前选中的下标，即默认选中，下标偏移0
        JSONArray array = object.optJSONArray("data");
        String[] buttonNames = null;
        if (array != null && array.length() > 0) {
            buttonNames = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                buttonNames[i] = array.optString(i);
            }
        }
        SingleChoiceDialog.SingleChoiceDialogBuilder builder = new SingleChoiceDialog.SingleChoiceDialogBuilder(mWXSDKInstance.getContext());
        builder.setTitle(title);
        builder.setSelectedIndex(index);
        // An absent or empty data array passes null as the item list.
        builder.setItems(buttonNames);
        // The chosen row's index, which, is reported as buttonIndex.
        builder.setListener((dialog, which) -> success(which, jsCallback));
        builder.create().show();
    }

    /**
     * 开启进度条
     *
     * @param title 标题
     * @param jsCallback js回调
     */
    @JSMethod public void showPreloader(String title, JSCallback jsCallback) {
        // Here title is a plain string, not JSON as in the dialog methods.
        if (mWXSDKInstance.getContext() == null) return;
        LoadingDialogManager.show(mWXSDKInstance.getContext(), title);
        // The callback fires as soon as the indicator is shown, not when it is dismissed;
        // hidePreloader closes it.
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.complete(""));
        }
    }

    /**
     * 该方法用于显示短暂的通知
     *
     * @param message 显示消息
     * @param jsCallback js回调
     */
    @JSMethod public void toast(String message, JSCallback jsCallback) {
        // The message is passed as a raw string, and the callback is answered at once without
        // waiting for the toast to disappear.
        ToastUtils.show(message);
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.complete(""));
        }
    }
}
