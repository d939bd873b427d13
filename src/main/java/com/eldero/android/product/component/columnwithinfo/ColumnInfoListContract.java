/*
 * Declares the callbacks a list screen implements to receive loaded info lists, resources, and
 * refresh or failure signals; Presenter declares no methods.
 */
package com.eldero.android.product.component.columnwithinfo;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

public class ColumnInfoListContract {
    public interface Presenter {

    }

    /**
     * CardInfoListFragment implements this and leaves onListLoaded, onInfoCached, onLoadFailed and
     * onResourcesLoaded empty.
     */
    public interface View extends BaseView {
        void onListLoaded(List<InfoBean> list);

        void onRefreshComplete();

        void onInfoLoaded(List<InfoBean> list);

        void onMoreInfoLoaded(List<InfoBean> list);

        void onInfoCached(List<InfoBean> list);

        void onLoadFailed();

        void onResourcesLoaded(List<ResourceBean> list);
    }

}
