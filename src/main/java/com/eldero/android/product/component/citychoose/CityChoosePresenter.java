/*
 * Presenter for the city contract; it only creates a CityChooseModel and adds no behaviour.
 */
package com.eldero.android.product.component.citychoose;

import com.eldero.android.complat.b.BasePresenter;

public class CityChoosePresenter extends BasePresenter<CityChangeContract.View, CityInfoEntity>
    implements CityChangeContract.Presenter{
   private CityChooseModel cityChooseModel = new CityChooseModel();
}
