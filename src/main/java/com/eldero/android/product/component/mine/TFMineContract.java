/*
 * Groups the two interfaces of one screen. A Presenter starts loads from a channel id, or from an
 * id plus a Context. A View, which also carries BaseView's methods, receives the resulting lists.
 */
package com.eldero.android.product.component.mine;

import android.content.Context;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class TFMineContract {
    /**
     * Loads the page, its service area, the orders and the favourites of the mine screen.
     */
    public interface Presenter {

        void loadComppage(String channelid);

        /**
         * Takes a Context along with the id, unlike loadComppage.
         */
        void loadCategoryCollection(String id, Context context);
    }

    public interface View extends BaseView {

        void showLightApps(List<LightAppBean> lightApps);

        void showMineResources(List<ResourceBean> mineResources);

        void showResourceList(List<ResourceBean> resourceList);

        void showList(List<LightAppBean> lightAppList);

    }
}
