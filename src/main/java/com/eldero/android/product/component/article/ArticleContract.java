/*
 * Pairs the article screen with its presenter. The view receives a loaded ArticleEntity with its
 * site id, messages and loading state. The presenter takes an InfoBean or id for loading,
 * collecting, uncollecting, crediting and comment counts.
 */
package com.eldero.android.product.component.article;

import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.complat.b.BaseView;

/**
 * The view shows what the presenter loads; the presenter loads, collects and counts.
 */
public class ArticleContract {
    public interface View extends BaseView {
        /**
         * The site id passed to loadArticle is handed back here with the result.
         */
        void showArticle(ArticleEntity entity,String siteId);

        void showMessage(String message);

        void setLoadingVisible(boolean visible);

        void hideLoading();
    }

    public interface Presenter {

        void collectArticle(InfoBean mInfoEntity);

        void loadArticle(InfoBean mInfoEntity, String siteId);

        void cancelCollect(String id);

        void loadCommentCount(String titleid, String resourceid, int type);

        void exchangeCredits(InfoBean mInfoEntity);

        void loadCollectedState(String id);
    }
}
