/*
 * Base fragment that leaves view creation to subclasses and gives empty defaults for the
 * ICubeFragment callbacks, so a subclass overrides only the callbacks it needs.
 */
package cn.velrilor.zwxt.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** 应用各 fragment 的基类：视图由 {@link #createView} 创建，宿主为 XActivity */
public abstract class CubeFragment extends Fragment implements ICubeFragment {

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passes the arguments straight through; container and state may be null and reach
        // createView as they are.
        return createView(inflater, container, savedInstanceState);
    }

    /** 宿主页面 */
    @Override
    public XActivity getContext() {
        // Returns null while detached, and throws ClassCastException if the host activity is not
        // an XActivity.
        return (XActivity) getActivity();
    }

    @Override
    public void onEnter(Object fragmentResult) {
    }

    @Override
    public void onLeave() {
    }

    @Override
    public void onBackWithData(Object data) {
    }

    @Override
    public void onBack() {
    }

    @Override
    public boolean processBackPressed() {
        // False means this fragment leaves the back press to its host.
        return false;
    }
}
