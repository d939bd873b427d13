/*
 * Answers a login-info request by giving the view three strings, each the current calendar month
 * from 1 to 12 (March gives "3"). The response body is not read, and failures are ignored.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.complat.http.callback.Callback2;

import java.util.Calendar;

class MineLoginInfoCallback extends Callback2<String> {

    MinePresenter presenter;
    @Override
    public void onSuccess(String data) {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        String dayMax = String.valueOf(month);
        String monthMax = String.valueOf(month);
        String totalMax = String.valueOf(month);
        if (presenter.getView() != null) presenter.getView().showLoginInfo(dayMax, monthMax, totalMax);
    }
    @Override
    public void onFail(int i, String s) {

    }
}
