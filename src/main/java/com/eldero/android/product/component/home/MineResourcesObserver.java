/*
 * Receives an already parsed resource list and forwards it to the presenter's view only when the
 * list is non-empty and a view is attached; a null or empty list leaves the screen unchanged.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.ApiObserver;
import com.eldero.android.product.component.column.ResourceBean;

import java.util.List;

class MineResourcesObserver extends ApiObserver<List<ResourceBean>> {

    /**
     * Must be set before the success callback fires.
     */
    TFMinePresenter presenter;

    @Override
    public void onApiSuccess(List<ResourceBean> resourceBeans) {

        if (resourceBeans != null && resourceBeans.size() > 0) {
            if (presenter.getView() != null) {
                presenter.getView().showResourceList(resourceBeans);
            }
        }
    }

    @Override
    public void onApiError(ApiException e) {

    }
}
