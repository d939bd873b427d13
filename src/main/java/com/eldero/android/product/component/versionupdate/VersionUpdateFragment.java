/*
 * Requests version info through a signed request and, from the "hasnew" field of the JSON reply,
 * shows nothing, an optional update dialog or a forced one. The confirm button of the update
 * dialog starts DownloadIntentService. The from value set before each request decides the extra
 * UI: "about" shows a tip dialog while waiting and a toast when the app is already current. On
 * failure and on success the wait dialog and tip dialog are closed first. onDestroyView also
 * dismisses every dialog the fragment holds.
 */
package com.eldero.android.product.component.versionupdate;

import android.app.Dialog;

import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.dialog.AlertDialog;
import com.eldero.android.complat.widget.dialog.TipDialog;
import com.eldero.android.product.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.Objects;

import org.json.JSONObject;

/**
 * 版本更新
 */
public class VersionUpdateFragment extends RxFragment {

    private AlertDialog mDialog;
    private TipDialog mTipDialog;
    private String from;
    // The caller's wait dialog, if it gave one: closed when the check ends or the view goes.
    private Dialog waitDialog;

    /**
     * 显示版本更新弹框
     */
    private void showUpdateDialog(String downloadUrl, String version, String content, boolean isForce) {
        // requireNonNull throws if the fragment has no activity when the reply arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setTitle("V" + version + "版本更新啦～");
        builder.setMessage(content);
        // 立即更新
        builder.setPositiveButton("立即更新", (dialog, positiveText, which) -> {
            DownloadIntentService.startDownload(getActivity(), downloadUrl);
        });
        // A forced update gets no later button and passes false to create, since the flag is the
        // inverse of isForce.
        if (!isForce) { // 可以忽略
            builder.setNegativeButton("以后再说", (dialog, negativeText, which) -> {
            });
        }
        mDialog = builder.create(!isForce);
        mDialog.show();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setWaitDialog(Dialog waitDialog) {
        this.waitDialog = waitDialog;
    }

    /**
     * 显示提示弹框
     */
    public void showTipDialog(String content) {
        // Closing the earlier tip first keeps only one referenced, so none is left on screen
        // without a way to cancel it.
        dismissTipDialog();
        TipDialog.Builder builder = new TipDialog.Builder(Objects.requireNonNull(getActivity()));
        builder.setType(1);
        builder.setMessage(content);
        mTipDialog = builder.create(true);
        mTipDialog.show();
    }

    /**
     * 隐藏提示弹框
     */
    public void dismissTipDialog() {
        if (mTipDialog != null) {
            mTipDialog.cancel();
            mTipDialog = null;
        }
    }

    public void requestVersionInfo() {
        if ("about".equals(from)) { // 关于页面检测更新显示dialog
            showTipDialog("检查更新");
        }
        // Both callbacks below close the wait and tip dialogs before anything else.
        SignedRequest.buildParams("jmportalnzjk", "versionupdate", new VersionUpdateModel().buildParams(),
                new Callback2<String>() {
                    @Override
                    public void onFail(int errorCode, String msg) {
                        if (waitDialog != null) waitDialog.dismiss();
                        if ("about".equals(from)) { // 关于页面检测更新隐藏dialog
                            dismissTipDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        String hasNew;
                        String content = "";
                        // This default shows in the title only when the reply has no updatemsg
                        // object; an updatemsg without newversion gives the title "V版本更新啦～".
                        String newversion = "4.0.4";
                        String downloadurl;
                        if (waitDialog != null) waitDialog.dismiss();
                        if ("about".equals(from)) { // 关于页面检测更新隐藏dialog
                            dismissTipDialog();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Missing fields become empty strings, which match none of the
                            // branches below.
                            hasNew = jsonObject.optString("hasnew", "");
                            downloadurl = jsonObject.optString("downloadurl", "");
                            String html = jsonObject.optString("html", "");
                            JSONObject updateJson = jsonObject.optJSONObject("updatemsg");
                            if (updateJson != null) {
                                newversion = updateJson.optString("newversion", "");
                                content = updateJson.optString("prompt", "");
                            }

                            // For example, "0" shows a toast only from the about page, "1" shows a
                            // dialog that can be dismissed, "2" shows a forced one, and any other
                            // value shows nothing.
                            if ("0".equals(hasNew) && "about".equals(from)) {
                                ToastUtils.show(R.string.check_version_mostnew_app);
                            } else if ("1".equals(hasNew)) {
                                showUpdateDialog(downloadurl, newversion, content, false);
                            } else if ("2".equals(hasNew)) {
                                showUpdateDialog(downloadurl, newversion, content, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the dialogs from outliving the view they were shown for.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        if (waitDialog != null) waitDialog.dismiss();
    }
}
