/*
 * Declares the callbacks the message presenter uses to deliver list results to the screen;
 * Presenter declares no methods.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.List;

public class MessageContract {

    public interface View extends BaseView {
        void onListEmpty();

        void showList(List<InfoBean> list);

        void onListFailed();

        void appendList(List<InfoBean> list);
    }

    public interface Presenter {

    }


}
