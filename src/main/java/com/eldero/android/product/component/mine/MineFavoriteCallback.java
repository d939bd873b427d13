/*
 * Turns a JSON response into the collection list on the presenter's view: each element of
 * "resources" is parsed by the presenter's favoriteModel, and the list goes to showCollectionList
 * when a view is attached.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.complat.http.callback.Callback2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineFavoriteCallback extends Callback2<String> {

    /**
     * Must be assigned before the request completes, because onSuccess reads its view and
     * favoriteModel without a null check.
     */
    MinePresenter presenter;

    @Override
    public void onSuccess(String data) {
        try {
            List list = new ArrayList<>();
            JSONObject obj = new JSONObject(data);
            JSONArray array = obj.optJSONArray("resources");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(presenter.favoriteModel.parserApps(array.optJSONObject(i)));
            }
            if (presenter.getView() != null) {
                presenter.getView().showCollectionList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFail(int i, String s) {

    }
}
