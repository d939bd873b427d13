/*
 * Empty model with no state or methods; CityChoosePresenter creates one.
 */
package com.eldero.android.product.component.citychoose;

public class CityChooseModel {
}
