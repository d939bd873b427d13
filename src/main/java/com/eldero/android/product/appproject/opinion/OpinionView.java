/*
 * Callbacks through which OpinionPresenter reports list refreshes, load-more results and submit
 * outcomes, each with separate success and failure methods.
 */
package com.eldero.android.product.appproject.opinion;

import com.eldero.android.complat.b.BaseView;

import java.util.List;

public interface OpinionView extends BaseView {
    void onRefreshComplete();

    void onLoadFailed();

    void onSubmitError(String message);

    void onMoreLoaded(List<Opinion> opinions);

    void onSubmitSuccess(String message);

    void onListRefreshed(List<Opinion> opinions);

}
