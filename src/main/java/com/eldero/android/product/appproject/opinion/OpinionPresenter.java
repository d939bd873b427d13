/*
 * Sends three signed requests for the feedback screen: the first list page, an older page, and a
 * submit. Each request passes the same service name, a method name and parameters built by
 * OpinionRequestFactory to SignedRequest.buildParams. Replies are parsed here and passed to the
 * view only if getView() still returns one, so a closed screen gets no callback. A list reload
 * that fails only ends the refresh state. A page load that fails marks the load as failed, and a
 * failed submit sends a message to the view's error handler.
 */
package com.eldero.android.product.appproject.opinion;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionPresenter extends BasePresenter<OpinionView, ActivityEvent> implements OpinionPresenterMarker {

    private OpinionRequestFactory requestFactory = new OpinionRequestFactory();

    public void loadOpinions(){
        // The empty cursor asks for the list from the start. On failure the current items are left
        // as they are and only the refresh indicator is stopped.
        SignedRequest.buildParams("jmportalnzjk", "feedbacklist", requestFactory.buildListParams("",1), new Callback2<String>() {
            @Override
            public void onFail(int errorCode, String message) {
                if(getView() != null) {
                    getView().onRefreshComplete();
                }
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<Opinion> opinions = requestFactory.parseOpinionList(result);
                if(getView() != null) {
                    getView().onListRefreshed(opinions);
                }
            }
        });
    }


    public void loadMoreOpinions(String atime){
        // atime is the time of the last item already shown, as passed in by the activity's
        // load-more listener.
        SignedRequest.buildParams("jmportalnzjk", "feedbacklist", requestFactory.buildListParams(atime,2), new Callback2<String>() {
            @Override
            public void onFail(int errorCode, String message) {
                if(getView() != null) {
                    getView().onLoadFailed();
                }
            }

            @Override
            public void onSuccess(String result) {
                ArrayList<Opinion> opinions = requestFactory.parseOpinionList(result);
                if(getView() != null) {
                    getView().onMoreLoaded(opinions);
                }
            }
        });
    }

    /**
     * 提交反馈意见
     */
    public void submitOpinion(String content,String contact){

        SignedRequest.buildParams("jmportalnzjk","uploadfeed", requestFactory.buildSubmitParams(content,contact), new Callback2<String>() {
            @Override
            public void onFail(int errorCode, String message) {
                if (getView() != null) {
                    getView().onSubmitError(message);
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    // The submit counts as done only when the result field reads "true". The
                    // message field is optional and defaults to "". For example,
                    // {"result":"false","message":"x"} leads to onSubmitError("x").
                    JSONObject info = new JSONObject(result);
                    String message = info.optString("message", "");
                    if ("true".equals(info.getString("result"))) {
                        if (getView() != null) {
                            getView().onSubmitSuccess(message);
                        }
                    } else {
                        if (getView() != null) {
                            getView().onSubmitError(message);
                        }
                    }
                } catch (JSONException e) {
                    // Reached when the reply is not JSON or lacks a result field; it is reported
                    // as a submit error.
                    e.printStackTrace();
                    // The exception text is shown to the user as the error message.
                    if (getView() != null) {
                        getView().onSubmitError(e.getMessage());
                    }
                }
            }
        });
    }


}
