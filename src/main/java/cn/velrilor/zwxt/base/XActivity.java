package cn.velrilor.zwxt.base;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.velrilor.zwxt.utils.MyToast;

/**
 * Base of the app's screens. Back on the task's last screen, with no fragment on the back stack,
 * first shows the close warning and closes only on the next press.
 */
public abstract class XActivity extends AppCompatActivity {

    private boolean closeWarned;

    /** The text shown before the app closes on back; empty closes at once. */
    protected abstract String getCloseWarning();

    /** The view that holds this screen's fragments. */
    protected abstract int getFragmentContainerId();

    @Override
    public void onBackPressed() {
        String warning = getCloseWarning();
        if (isTaskRoot() && getSupportFragmentManager().getBackStackEntryCount() == 0
                && !closeWarned && !TextUtils.isEmpty(warning)) {
            closeWarned = true;
            MyToast.makeText(this, warning).show();
            return;
        }
        closeWarned = false;
        super.onBackPressed();
    }
}
