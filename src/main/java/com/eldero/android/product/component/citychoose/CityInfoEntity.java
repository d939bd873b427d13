/*
 * Empty city record, used as a BasePresenter type argument.
 */
package com.eldero.android.product.component.citychoose;

public class CityInfoEntity {
}
