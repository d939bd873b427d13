/*
 * Pairs a presenter call requesting a site's favorited apps with the view callback that receives
 * them as LightAppBeans.
 */
package com.eldero.android.product.component.favorite.contract;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class FavoriteAppContract {

    public interface Presenter{
        void requestCollectionList(String siteId);        //请求收藏列表
    }

    public interface View extends BaseView {
        void showCollectionList(List<LightAppBean> list);
    }
}
