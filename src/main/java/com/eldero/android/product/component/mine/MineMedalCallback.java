/*
 * Maps the "wearingMedal" array of a JSON response to WearingMedalBean objects with Gson and hands
 * the list to the presenter's view. A missing array yields an empty list, and malformed JSON shows
 * nothing.
 */
package com.eldero.android.product.component.mine;

import com.google.gson.Gson;
import com.eldero.android.complat.http.callback.Callback2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineMedalCallback extends Callback2<String> {

    MinePresenter presenter;
    @Override
    public void onSuccess(String data) {
        try {
            Gson gson = new Gson();
            JSONObject obj = new JSONObject(data);
            JSONArray array = obj.optJSONArray("wearingMedal");
            List<WearingMedalBean> list = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject medalJson = array.optJSONObject(i);
                // Each element is turned back into a string so that Gson can bind its fields to
                // WearingMedalBean by name.
                WearingMedalBean bean = gson.fromJson(medalJson.toString(),WearingMedalBean.class);
                list.add(bean);
            }
            if (presenter.getView()!= null) presenter.getView().showMedalList(list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onFail(int i, String s) {

    }
}
