/*
 * Empty marker interface that OpinionPresenter implements; it declares no methods.
 */
package com.eldero.android.product.appproject.opinion;

public interface OpinionPresenterMarker {
}
