/*
 * Sends like, first-page, next-page and add-comment requests through SignedRequest.post, each to
 * the same url under a different method name, and turns the responses into calls on the attached
 * view. Parameters come from CommentModel, except for likes, which use PariseModel. Every callback
 * checks getView() for null first, so a response that arrives with no view attached is dropped.
 * Parse errors are only printed, so the view's loading state stays as it was.
 */
package com.eldero.android.product.component.comment;

import com.google.gson.Gson;
import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.product.component.praise.PariseModel;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentPresenter extends BasePresenter<CommentContract.View, ActivityEvent> implements CommentContract.Presenter {

    private CommentModel mCommentModel = new CommentModel();
    private PariseModel mPariseModel = new PariseModel();

    /**
     * The activity passes a comment id as titleId, an empty resourceId and type 3; type is sent as
     * a string. A result of "true" marks the row at position as liked and "false" shows the server
     * message. Any other result causes no view call.
     */
    public void praise(String titleId, String resourceId, int type, int position) {
        String method = "goodAdd";
        String url = "jmportalnzjk";
        SignedRequest.post(url, method, mPariseModel.buildVotePageParams(titleId, resourceId, String.valueOf(type)), new Callback2<String>() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result", "");
                    String message = object.optString("message", "");
                    if ("true".equals(result)){
                        //点赞成功
                        if (getView() != null){
                            getView().onPraiseSuccess(position);
                        }
                    }else if ("false".equals(result)){
                        if (getView() != null){
                            getView().toastMessage(message);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int status, String error) {
                if (getView() != null){
                    getView().toastMessage(error);
                }
            }
        });
    }
    
    /**
     * Requests the first page with an empty commentid and type "0". A non-empty page replaces the
     * adapter's rows. An empty page only refreshes the empty state, so rows already shown stay on
     * screen.
     */
    public void loadComments(String titleid, String resourceId, String ctype) {
        String method = "listComment";
        String url = "jmportalnzjk";
        SignedRequest.post(url, method, mCommentModel.buildListParams(titleid, resourceId, "", ctype, "0"),
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Gson gson = new Gson();
                            ArrayList<CommentBean> list = new ArrayList<>();
                            CommentBean bean = null;
                            JSONObject resultJSONObject = new JSONObject(response);
                            JSONArray resultJSONArray = resultJSONObject.optJSONArray("infolist");
                            // A response without "infolist" skips the loop and so counts as an
                            // empty page.
                            for (int i = 0; resultJSONArray != null && i < resultJSONArray.length(); i++) {
                                JSONObject object = resultJSONArray.optJSONObject(i);
                                // Gson maps each array element into a CommentBean through its JSON
                                // text.
                                bean = gson.fromJson(object.toString(), CommentBean.class);
                                list.add(bean);
                            }
                            if (list.size()>0 && getView() != null){
                                getView().showCommentList(list);
                            }else if (getView() != null){
                                getView().updateNoDataView();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String error) {
                        // A failed request ends the refresh and updates the empty state before the
                        // error is shown.
                        if (getView() != null){
                            getView().updateNoDataView();
                            getView().toastMessage(error);
                        }
                    }
                });
    }

    /**
     * Requests the next page with type "1" and the id of the last comment shown. An empty page is
     * reported through showLoadFailed, the same call used for a failed request, which puts the
     * footer into its failed state.
     */
    public void loadMoreComments(String titleid, String resourceId, String commentid, String ctype) {
        String method = "listComment";
        String url = "jmportalnzjk";
        SignedRequest.post(url, method, mCommentModel.buildListParams(titleid, resourceId, commentid, ctype, "1"),
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            Gson gson = new Gson();
                            ArrayList<CommentBean> list = new ArrayList<>();
                            CommentBean bean =null;
                            JSONObject resultJSONObject = new JSONObject(response);
                            JSONArray resultJSONArray = resultJSONObject.optJSONArray("infolist");
                            for (int i = 0; resultJSONArray != null && i < resultJSONArray.length(); i++) {
                                JSONObject object = resultJSONArray.optJSONObject(i);
                                bean = gson.fromJson(object.toString(), CommentBean.class);
                                list.add(bean);
                            }
                            if (list.size()>0 && getView() != null){
                                getView().appendComments(list);
                            }else if (getView() != null){
                                getView().showLoadFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int status, String error) {
                        if (getView() != null){
                            getView().showLoadFailed();
                        }
                    }
                });
    }

    public void addComment(String titleid, String resourceId, String context, String address, String ctype){
        String method = "addComment";
        String url = "jmportalnzjk";
        // lgname is always sent empty, and the address is sent as given (the activity passes "").
        SignedRequest.post(url, method, mCommentModel.buildAddParams(titleid, resourceId, context, address, "", ctype),
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result", "");
                            //接口返回成功
                            if("true".equals(result)){
                                //自动审核的评论
                                String autoaudit = object.optString("autoaudit", "");
                                // autoaudit "true" sends a success message and a reload, so the
                                // new comment appears. "false" sends a message noting the comment
                                // awaits review and no reload. Any other autoaudit value makes no
                                // view call.
                                if ("true".equals(autoaudit)){
                                    if (getView() != null){
                                        getView().onAddCommentResult("评论成功", true);
                                    }
                                }else if ("false".equals(autoaudit)){
                                    if (getView() != null){
                                        getView().onAddCommentResult("评论成功，待审核", false);
                                    }
                                }
                            }//接口返回失败
                            else{
                                // Any result other than "true" shows the server's message, which
                                // may be empty and then shows no toast.
                                String message = object.optString("message", "");
                                if (getView() != null){
                                    getView().toastMessage(message);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFail(int status, String error) {
                        if (getView() != null){
                            getView().toastMessage(error);
                        }
                    }
                });
    }
}
