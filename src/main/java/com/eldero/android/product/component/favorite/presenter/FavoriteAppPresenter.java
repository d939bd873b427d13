/*
 * Fetches a site's favorited apps for the attached view. FavoriteModel builds the request
 * parameters with type "1", and SignedRequest sends them as "inquireCollect" under "jmportalnzjk".
 * The success callback parses the "resources" array into LightAppBeans, and a failure message is
 * shown as a toast.
 */
package com.eldero.android.product.component.favorite.presenter;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.favorite.contract.FavoriteAppContract;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAppPresenter extends BasePresenter<FavoriteAppContract.View, ActivityEvent> implements FavoriteAppContract.Presenter {

    private FavoriteModel favoriteModel = new FavoriteModel();

    @Override
    public void requestCollectionList(String siteId) {
        Map<String, String> paramsMap = favoriteModel.requestCollectionList(siteId, "1");
        SignedRequest.buildParams("jmportalnzjk", "inquireCollect", paramsMap, new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    List<LightAppBean> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("resources");
                    // A missing "resources" array leaves the list empty, and that empty list is
                    // still passed to showCollectionList.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        // optJSONObject returns null for an entry that is not an object, and that
                        // null goes to parserApps as-is.
                        JSONObject json = jsonArray.optJSONObject(i);
                        LightAppBean bean = favoriteModel.parserApps(json);
                        list.add(bean);
                    }
                    // The view may be detached by the time the response arrives, in which case the
                    // result is dropped.
                    if (getView() != null) {
                        getView().showCollectionList(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().toastMessage(msg);
                }
            }
        });
    }
}
