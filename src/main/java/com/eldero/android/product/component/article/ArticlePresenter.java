/*
 * Drives the article screen: it fetches and renders the article, loads its comment count, reads or
 * changes whether the current user has collected it, and reports reading time for credits. Each
 * action builds parameters through a model, sends a signed request and answers through the view
 * from its callback. The callback checks getView() first, because the view may be gone by the time
 * a response arrives. The collected state reaches the view as the boolean passed to
 * setLoadingVisible.
 */
package com.eldero.android.product.component.article;

import com.google.gson.Gson;
import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.praise.PariseModel;
import com.eldero.android.product.component.praise.PariseNumBean;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.trello.rxlifecycle2.android.FragmentEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ArticlePresenter extends BasePresenter<ArticleContract.View, FragmentEvent> implements ArticleContract.Presenter {
    /**
     * Held per presenter because loadArticle both builds the request and renders with it. This is
     * what lets buildHtml see the article's view type.
     */
    private ArticleModel mArticleModel = new ArticleModel();
    private FavoriteModel mFavoriteModel = new FavoriteModel();
    private PariseModel mPariseModel = new PariseModel();
    private UserModel userModel = new UserModel();
    //记录资讯阅读开始
    private long startTime =System.currentTimeMillis();
    @Override
    public void collectArticle(InfoBean mInfoEntity) {
        // Without a signed-in user that has a uuid, nothing is sent and the view's loading is
        // hidden.
        UserInfoBean user = userModel.getCurrentUser();
        if (user != null && !StringUtils.isEmpty(user.getUuid())) {
            // The type code "2" is the same one passed by the cancel and state requests.
            Map<String, String> m = mFavoriteModel.requestCollect(user.getUuid(), user.getLoginname(), user.getLoginname(),
                    user.getMobile(), mInfoEntity.getInfoId(), mInfoEntity.getInfotitle(), "2");
            SignedRequest.request("jmportalnzjk", "collect", m, new Callback2<String>() {
                @Override
                public void onFail(int code, String error) {
                    ToastUtils.show(error);
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String result = jsonObject.optString("result", "false");
                        String message = jsonObject.optString("message", "");
                        if("true".equals(result)){
                            // The server message is shown after a text replacement. true marks the
                            // view as collected, the same flag that cancelCollect clears.
                            ToastUtils.show(message.replace("添加","收藏"));
                            if(getView() != null) {
                                getView().setLoadingVisible(true);
                            }
                        }else{
                            // An empty message falls back to a fixed failure text, and a reply
                            // that is not JSON shows the same text.
                            ToastUtils.show(StringUtils.isEmpty(message) ? "收藏失败" : message);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("收藏失败");
                    }
                }
            });
        }else{
            if(getView() != null) {
                getView().hideLoading();
            }
        }
    }

    @Override
    public void loadArticle(InfoBean mInfoEntity, String siteId) {
        // The InfoBean passed here also selects the page layout, because the same model later
        // builds the HTML.
        SignedRequest.request("jmportalnzjk", "infocontent", mArticleModel.buildContentParams(mInfoEntity,siteId), new Callback2<String>() {
            @Override
            public void onFail(int code, String error) {
                if(getView() != null){
                    getView().toastMessage(error);
                }
            }

            @Override
            public void onSuccess(String data) {
                ArticleParser parser = new ArticleParser();
                ArticleEntity article = parser.parseArticle(data);

                String content = article.getContent();
                // Empty content covers both an error reply, where only message was parsed, and a
                // reply that was not JSON. The view then gets the empty state and the message,
                // which may itself be empty.
                if(content == null || "".equals(content)){
                    if(getView() != null) {
                        getView().showEmptyView();
                        getView().toastMessage(article.getMessage());
                    }
                }else{
                    String html = mArticleModel.buildHtml(content,article);

                    if(getView() != null) {
                        getView().showArticle(article, html);
                    }
                }
            }
        });
    }

    @Override
    public void cancelCollect(String id) {
        UserInfoBean user = userModel.getCurrentUser();
        // Unlike collectArticle, having no signed-in user means this returns without touching the
        // view.
        if (user != null && !StringUtils.isEmpty(user.getUuid())) {
            Map<String, String> m = mFavoriteModel.requestCancelCollect(user.getUuid(), id, "2");
            SignedRequest.request("jmportalnzjk", "cancelCollect", m, new Callback2<String>() {
                @Override
                public void onFail(int code, String error) {
                    ToastUtils.show(error);
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String result = jsonObject.optString("result", "false");
                        String message = jsonObject.optString("message", "");
                        if("true".equals(result)){
                            ToastUtils.show(R.string.favorite_cancle);
                            if(getView() != null) {
                                // false marks the article as not collected.
                                getView().setLoadingVisible(false);
                            }
                        }else{
                            ToastUtils.show(StringUtils.isEmpty(message) ? "取消收藏失败" : message);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("取消收藏失败");
                    }
                }
            });
        }
    }
    @Override
    public void loadCommentCount(String titleid,String resourceid, int type) {
        SignedRequest.request("jmportalnzjk", "infocount", mPariseModel.buildPraiseParams(titleid,resourceid, String.valueOf(type)), new Callback2<String>() {
            // Failures are ignored, so the comment count shown stays as it was.
            @Override
            public void onFail(int code, String error) {
            }
            @Override
            public void onSuccess(String data) {
                String commentnum;
                PariseNumBean pariseNumBean = new Gson().fromJson(data, PariseNumBean.class);
                commentnum = pariseNumBean.getCommentnum();
                // A count that is empty or "0" is not passed on, so the view keeps whatever it
                // already shows.
                if (!StringUtils.isEmpty(commentnum) && !"0".equals(commentnum) && getView() != null) {
                    getView().showMessage(commentnum);
                }
            }
        });
    }

    @Override
    public void exchangeCredits( InfoBean mInfoEntity ) {
        UserInfoBean  user = userModel.getCurrentUser();
        // This call requires a login name rather than a uuid, unlike the collect calls.
        if (user != null && !StringUtils.isEmpty(user.getLoginname())) {
            //记录资讯阅读结束
            long endtime =System.currentTimeMillis();
            // Reading time runs from this presenter's creation (startTime) to now. Each later call
            // is measured from that same start.
            SignedRequest.request("operationnzjk", "creditstextexchange", mArticleModel.buildCreditsParams(user.getLoginname(), user.getMobile(), user.getName(), mInfoEntity.getInfoId(),startTime, endtime), new Callback2<String>() {
                @Override
                public void onFail(int code, String error) {
                    ToastUtils.show(error);
                }
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean result = jsonObject.optBoolean("success", false);
                        if (result) {
                            // A success reply without a message makes getString throw, and the
                            // exception is caught below, so no toast appears.
                            ToastUtils.show(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void loadCollectedState(String id) {
        UserInfoBean user = userModel.getCurrentUser();
        if (user != null && !StringUtils.isEmpty(user.getUuid())) {
            Map<String, String> m = mFavoriteModel.requestIsCollect(user.getUuid(), id, "2");
            SignedRequest.request("jmportalnzjk", "isCollected", m, new Callback2<String>() {
                // Failures are ignored, leaving the view's collected flag unchanged.
                @Override
                public void onFail(int code, String error) {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String result = jsonObject.optString("result", "false");
                        // Any result other than the text true, including a missing one, is shown
                        // as not collected.
                        if ("true".equals(result)) {
                            //已收藏需要显示已收藏的按钮
                            if (getView() != null) {
                                getView().setLoadingVisible(true);
                            }
                        } else {
                            //未收藏
                            if (getView() != null) {
                                getView().setLoadingVisible(false);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
