/*
 * Declares the home screen's contract: an empty presenter marker and a view that receives
 * resources to display.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.column.ResourceBean;

import java.util.List;

public class HomeContract {

    public interface Presenter { }

    public interface View extends BaseView {

        void showResources(List<ResourceBean> resources);

    }

}
