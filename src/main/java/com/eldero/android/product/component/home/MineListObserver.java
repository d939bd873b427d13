/*
 * Callback that starts a favorites load on its presenter when the raw reply contains the success
 * text, and otherwise shows an empty list or, on failure, an empty view with the message.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class MineListObserver extends Callback2<String> {

    /**
     * Must be set before any reply arrives, since both callbacks dereference it without a null
     * check.
     */
    TFMinePresenter presenter;

    @Override
    public void onFail(int code, String msg) {
        if(presenter.getView() != null){
            presenter.getView().showEmptyView();
            presenter.getView().toastMessage(msg);
        }
    }

    @Override
    public void onSuccess(String data) {
        try {
            // A plain substring test on the unparsed body, not a parsed status field; only on a
            // match is the body parsed and its "data" string passed to loadFavorites.
            if(data.contains("请求成功")){
                JSONObject dataJson = new JSONObject(data);
                presenter.loadFavorites(dataJson.optString("data"));
            }else {
                if(presenter.getView() != null){
                    presenter.getView().showList(new ArrayList<LightAppBean>());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
