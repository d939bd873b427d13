/*
 * Receives the item that a user tapped in a selection dialog.
 */
package cn.com.torromex.sccaauthsdk.listener;

import cn.com.torromex.sccaauthsdk.domain.CHDialogInfo;

/**
 * 选择对话框的选中回调
 */
public interface DialogCallBack {
    void dialogCallBack(CHDialogInfo info);
}
