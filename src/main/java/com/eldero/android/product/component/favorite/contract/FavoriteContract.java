/*
 * Pairs a presenter call requesting a site's favorited info items with view callbacks for a
 * non-empty list or an empty result.
 */
package com.eldero.android.product.component.favorite.contract;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

public class FavoriteContract {

    public interface Presenter{
        void requestList(String siteId);        //请求收藏列表
    }

    public interface View extends BaseView {
        void showList(List<InfoBean> list);

        @Override
        void showEmptyView();

    }

}
