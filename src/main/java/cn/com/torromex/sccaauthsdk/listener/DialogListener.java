/*
 * Single callback, run when the user presses a dialog's confirm button.
 */
package cn.com.torromex.sccaauthsdk.listener;

/**
 * 对话框按钮回调
 */
public interface DialogListener {
    void confirm();
}
