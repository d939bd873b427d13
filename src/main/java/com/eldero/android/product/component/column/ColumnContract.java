/*
 * Defines the column view's two list callbacks; the presenter uses the filtered one only for an
 * isShow other than null, empty or "1".
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.b.BaseView;

import java.util.List;

public class ColumnContract {
    public interface Presenter {

    }
    public interface View extends BaseView {
        void showResources(List<ResourceBean> resource);

        void showFilteredResources(List<ResourceBean> resource);
    }
}
