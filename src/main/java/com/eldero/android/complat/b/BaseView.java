package com.eldero.android.complat.b;

/**
 * Contract the base screens call; setPresenter runs before the presenter is attached.
 */
public interface BaseView {

    /**
     * 绑定 Presenter
     */
    void setPresenter();

    /**
     * toast msg
     *
     * @param msg msg
     */
    void toastMessage(String msg);

    /**
     * 提示xx无数据
     */
    void showEmptyView();

}
