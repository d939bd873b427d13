/*
 * Declares what the splash presenter may call on its view: splash text, the background image and
 * the outcome of saving the picture.
 */
package com.eldero.android.product.component.splash;

import com.eldero.android.complat.b.BaseView;

public class SplashContract {

    interface View extends BaseView {

        /**
         * 显示启动页信息
         */
        void showSplashInfo(SplashEntity splashInfo);

        /**
         * 显示背景图片
         */
        void showBackground(String localpic);

        /**
         * 图片保存成功
         */
        void showSaveSuccess();

        /**
         * 图片保存失败
         */
        void showSaveFailed();
    }


    /**
     * This has no methods; SplashPresenter implements it only as a marker.
     */
    interface Preserent {

    }
}
