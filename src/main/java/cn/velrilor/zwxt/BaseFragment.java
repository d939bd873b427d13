/*
 * Base fragment that keeps a typed reference to its host activity and opens other activities with
 * the same CLEAR_TOP intent as BaseActivity, doing nothing once detached.
 */
package cn.velrilor.zwxt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.velrilor.zwxt.base.CubeFragment;

public abstract class BaseFragment extends CubeFragment {

    public BaseActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires every host activity to extend BaseActivity.
        mActivity = (BaseActivity) context;
    }

    protected void launchActivity(Class<?> tClass, Bundle extras) {
        // getActivity is null after detaching, so the launch is skipped rather than built without
        // a context.
        if (getActivity() != null) {
            Intent baseIntent = new Intent(getActivity(), tClass);
            baseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (extras != null) {
                baseIntent.putExtras(extras);
            }
            startActivity(baseIntent);
        }
    }

    /**
     * 跳转到指定的类
     *
     * @param tClass 指定类
     * @param extras 传递的参数
     */
    protected void launchActivityByCode(Class<?> tClass, Bundle extras, int requestCode) {
        if (getActivity() != null) {
            Intent baseIntent = new Intent(getActivity(), tClass);
            baseIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (extras != null) {
                baseIntent.putExtras(extras);
            }
            startActivityForResult(baseIntent, requestCode);
        }
    }
}
