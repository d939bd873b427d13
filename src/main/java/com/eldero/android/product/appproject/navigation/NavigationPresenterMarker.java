/*
 * Empty marker interface that NavigationPresenter implements; it declares no methods.
 */
package com.eldero.android.product.appproject.navigation;

public interface NavigationPresenterMarker {
}
