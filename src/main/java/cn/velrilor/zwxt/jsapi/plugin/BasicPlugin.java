/*
 * Gives a lazily created singleton whose two methods show and hide the loading indicator of
 * whichever activity is passed in.
 */
package cn.velrilor.zwxt.jsapi.plugin;

import cn.velrilor.zwxt.BaseActivity;

import wendu.dsbridge.CompletionHandler;

public class BasicPlugin {

    private static BasicPlugin mInstance;
    private BaseActivity activity;
    private CompletionHandler completionHandler;

    public static BasicPlugin getInstance() {

        // Same double-checked creation as AmsPlugin: the inner test stops two threads from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (BasicPlugin.class) {
                if (mInstance == null) {
                    mInstance = new BasicPlugin();
                }
            }
        }
        return mInstance;
    }

    /**
     * show 门户页Waiting
     */
    public void showPortalWaiting(BaseActivity activity) {
        activity.showLoading();
    }

    /**
     * hide 门户页Waiting
     */
    public void hidePortalWaiting(BaseActivity activity) {
        activity.dismissLoading();
    }

}
