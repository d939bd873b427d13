/*
 * Declares the callbacks through which a presenter hands user info, login details, an uploaded
 * avatar, medals and several lists of light apps to the view; the Presenter side declares no
 * methods.
 */
package com.eldero.android.product.component.mine;

import com.eldero.android.complat.b.BaseView;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.user.UserInfoBean;

import java.util.List;

public class MineContract {

    public interface View extends BaseView {

        void showUserInfo(UserInfoBean mUserInfoEntity);

        void showLoginInfo(String logintype,String lastLoginTime,String loginIp);

        void showUsedApps(List<LightAppBean> apps);
        void showAvatarUploaded(String bezier);
        void showMedalList(List<WearingMedalBean> medals);
        void showRecentApps(List<LightAppBean> apps);
        void showOftenApps(List<LightAppBean> apps);
        void showFavoriteApps(List<LightAppBean> apps);
        void showCollectionList(List<LightAppBean> apps);
    }

    public interface Presenter {
    }
}
