// Stands for RxEasyHttp's IProgressDialog (com.zhouyou:rxeasyhttp; not served): hands a request the
// dialog it shows while it runs.
package com.zhouyou.http.subsciber;

import android.app.Dialog;

public interface IProgressDialog {
    Dialog getDialog();
}
