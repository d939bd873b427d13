/*
 * Fetches one article for the view through SignedRequest, using the parameter map built by
 * SingleInfoModel. A failure only toasts the message. A success is parsed into an ArticleEntity;
 * null or empty content shows the empty view plus the entity's message, and any other content is
 * turned into HTML and passed to showContent. Every callback checks getView() for null before
 * using it.
 */
package com.eldero.android.product.component.singleinfo;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.product.component.article.ArticleEntity;
import com.eldero.android.product.component.article.ArticleParser;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.Map;

public class SingleInfoPresenter extends BasePresenter<SingleInfoContract.View, FragmentEvent>
    implements SingleInfoContract.Presenter {

  private SingleInfoModel mSingleInfoModel;

  public SingleInfoPresenter() {
    mSingleInfoModel = new SingleInfoModel();
  }

  public void loadContent(String resourceId) {
    /*请求文章内容*/
    Map<String, String> map = mSingleInfoModel.buildRequestParams(resourceId);
    SignedRequest.buildParams("jmportalnzjk", "infocontent", map, new Callback2<String>() {
      @Override
      public void onFail(int i, String message) {
        if (getView() != null) {
          getView().toastMessage(message);
        }
      }

      @Override
      public void onSuccess(String response) {
        /*文档内容*/
        ArticleEntity articleEntity = new ArticleParser().parseArticle(response);
        String articleContent = articleEntity.getContent();
        // Null and the empty string are treated the same, while content made only of whitespace
        // still goes to buildHtml.
        if (articleContent == null || "".equals(articleContent)) {
          /*无文档内容*/
          if (getView() != null) {
            getView().showEmptyView();
            getView().toastMessage(articleEntity.getMessage());
          }
        } else {
          String htmlString = mSingleInfoModel.buildHtml(articleContent, articleEntity);
          if (getView() != null) {
            getView().showContent(htmlString);
          }
        }
      }
    });

  }
}
