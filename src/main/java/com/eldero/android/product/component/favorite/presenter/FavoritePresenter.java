/*
 * Fetches a site's favorited info items for the attached view. FavoriteModel builds the request
 * parameters with type "2", and SignedRequest sends them as "inquireCollect" under "jmportalnzjk".
 * The success callback parses the "resources" array into InfoBeans, and a failure message is shown
 * as a toast.
 */
package com.eldero.android.product.component.favorite.presenter;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.favorite.contract.FavoriteContract;
import com.eldero.android.product.component.infolist.InfoBean;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritePresenter extends BasePresenter<FavoriteContract.View, ActivityEvent> implements FavoriteContract.Presenter {

    private FavoriteModel mFavoriteModel = new FavoriteModel();

    @Override
    public void requestList(String siteId) {
        Map<String, String> paramsMap = mFavoriteModel.requestCollectionList(siteId, "2");
        SignedRequest.buildParams("jmportalnzjk", "inquireCollect", paramsMap, new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    List<InfoBean> list = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONArray jsonArray = jsonObject.optJSONArray("resources");
                    // A missing "resources" array skips the loop and leads to the empty view
                    // below.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        // optJSONObject returns null for a non-object entry, and that null is
                        // passed to parserInfos as-is.
                        JSONObject json = jsonArray.optJSONObject(i);
                        InfoBean bean = mFavoriteModel.parserInfos(json);
                        list.add(bean);
                    }
                    // A non-empty list goes to showList; zero items, including a response without
                    // "resources", calls showEmptyView instead. Either way nothing happens if the
                    // view has already detached.
                    if (list.size() > 0) {
                        if (getView() != null) {
                            getView().showList(list);
                        }
                    } else {
                        if (getView() != null) {
                            getView().showEmptyView();
                        }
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
