/*
 * Stand-in for the CloudWalk SDK's progress HUD (renamed here): a spinner dialog with a label.
 */
package cn.lansatec.libproject.progressHUD;

import android.app.ProgressDialog;
import android.content.Context;

public class CwProgressHUD extends ProgressDialog {

    public CwProgressHUD(Context context) {
        super(context);
        setCancelable(false);
    }

    public CwProgressHUD setLabel(String label) {
        setMessage(label);
        return this;
    }
}
