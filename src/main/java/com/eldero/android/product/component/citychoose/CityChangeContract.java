/*
 * Holds the presenter and view contracts for city choosing; neither declares a method of its own.
 */
package com.eldero.android.product.component.citychoose;

import com.eldero.android.complat.b.BaseView;

public class CityChangeContract {
    public interface Presenter {

    }
    public interface View extends BaseView {
    }

}
