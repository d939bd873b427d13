/*
 * Pairs the view callbacks with the presenter type used by the subscription screen; the presenter
 * interface declares no methods.
 */
package com.eldero.android.product.component.subscribe;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import java.util.List;

public class SubscribeContract {

    public interface View extends BaseView {
        //订阅反馈
        void showSubscribeSuccess(int index, int type);
        /**
         * SubscribePresenter.toggleSubscribe passes index and type back unchanged, so the view can
         * find the row the request was for.
         */
        void showSubscribeFailed(int index, int type);

        void showMySubscribeList(List<SubscribeInfoBean> infos);

        void showSubscribeInfoList(List<SubscribeInfoBean> infos);

        void showClassifyList(List<SubscribeClassifyBean> classifies);

        void showMessage(String msg);


        void hideLoading();
    }

    public interface Presenter {

    }
}
