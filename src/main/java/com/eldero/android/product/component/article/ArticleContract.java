package com.eldero.android.product.component.article;

import com.eldero.android.complat.b.BaseView;

/**
 * Presenter declares nothing; only the view side has methods.
 */
public class ArticleContract {
    public interface View extends BaseView {
        void showArticle(ArticleEntity entity,String siteId);

        void showMessage(String message);

        void setLoadingVisible(boolean visible);

        void hideLoading();
    }

    public interface Presenter {
    }
}
