/*
 * Subclasses supply the warning text and a container id, and onBackPressed keeps one flag between
 * presses to decide whether to warn or close.
 */
package cn.velrilor.zwxt.base;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import cn.velrilor.zwxt.utils.MyToast;

/**
 * 应用各页面的基类。任务的最后一个页面、返回栈中没有 fragment 时，按返回键先显示退出提示，
 * 再按一次才关闭。
 */
public abstract class XActivity extends AppCompatActivity {

    /**
     * Set by a press that shows the warning and cleared by any press that falls through, so a
     * later return to the root page warns again.
     */
    private boolean closeWarned;

    /** 按返回键退出前显示的提示文字，为空时直接关闭 */
    protected abstract String getCloseWarning();

    /** 放置本页面 fragment 的视图 */
    protected abstract int getFragmentContainerId();

    @Override
    public void onBackPressed() {
        String warning = getCloseWarning();
        // All four conditions must hold; a second press, with the flag already set, falls through
        // and closes.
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
