/*
 * Groups the interfaces that link the info list screen and its presenter: View declares the
 * callbacks for fresh, cached and appended lists, banners, update tips and errors, while the other
 * three interfaces declare no methods.
 */
package com.eldero.android.product.component.infolist;

import com.eldero.android.complat.b.BaseView;

import java.util.List;

public class InfoListContract {
    public interface View extends BaseView {
        void showBanners(List<InfoBean> listInfos, List<String> imageUrls, List<String> titles);
        void showInfoList(List<InfoBean> list);
        void showCachedBanners(List<InfoBean> listInfos, List<String> imageUrls, List<String> titles);
        void showCachedInfoList(List<InfoBean> list);
        void appendInfoList(List<InfoBean> infos);
        void showUpdateTip(String content);
        void showError();
        void showLoadError();
    }

    public interface Presenter {

    }

    public interface GetDataCallback {

    }

    public interface RequestDataCallback {

    }
}
