package com.eldero.android.product.login;

import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;

import com.eldero.android.product.common.RxBus;
import com.eldero.android.product.settings.AppSettings;

import org.json.JSONObject;

/**
 * 登录状态：认证 SDK 缓存的登录账号（个人或法人）。AppSettings 各字段对应的登录信息：
 * id 姓名、name 证件号、token 用户名、url 手机号、icon 认证级别、type 令牌、
 * secret 统一社会信用代码、time 单位名称、host 法人姓名、path 法人证件号、extra 账号类型（user/manager）、
 * code 用户标识（用户名，收藏与订阅按它查询）、label 个人证件类型（SDK 的代码）。
 */
public class LoginHelper {

    public static boolean isLoggedIn(Context context) {
        // 退出登录时 SDK 清除登录数据但保留令牌（人脸登录要用），所以以登录数据为准
        return !TextUtils.isEmpty(CacheUtils.getLoginData(context));
    }

    /**
     * 当前登录账号的信息；未登录时各字段为空
     */
    public static AppSettings loadLoginInfo(Context context) {
        AppSettings settings = new AppSettings();
        if (!isLoggedIn(context)) {
            return settings;
        }
        settings.setType(CacheUtils.getJwtToken(context));
        if (AccountType.MANAGER.name().equals(CacheUtils.getAccountType(context))) {
            OrgUserInfo org = CacheUtils.getOrgLoginUserInfo(context);
            settings.setExtra("manager");
            if (org != null) {
                settings.setToken(org.getUsername());
                settings.setCode(org.getUsername());
                settings.setSecret(org.getSocialCreditCode());
                settings.setTime(org.getDeptName());
                settings.setHost(org.getDeptPerson());
                settings.setPath(org.getDeptPersonCode());
                settings.setIcon(org.getLevel());
                settings.setId(org.getDeptPerson());
                settings.setUrl(org.getDisplaySensitivePhone());
            }
        } else {
            LoginUserInfo user = CacheUtils.getLoginUserInfo(context);
            settings.setExtra("user");
            if (user != null) {
                settings.setId(user.getRealName());
                settings.setName(user.getIdNumber());
                settings.setToken(user.getUsername());
                settings.setCode(user.getUsername());
                settings.setUrl(user.getPhoneNumber());
                settings.setIcon(user.getBaseAuth());
                settings.setLabel(user.getIdType());
            }
        }
        return settings;
    }

    public static AppSettings getUserInfo(Context context) {
        return loadLoginInfo(context);
    }

    /**
     * 重新向认证服务查询当前账号，更新缓存后发出 "login" 事件
     */
    public static void refresh(Context context) {
        if (!isLoggedIn(context)) {
            return;
        }
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                RxBus.getInstance().post("login", CacheUtils.getLoginData(context));
            }

            @Override
            public void fail(String error) {
            }
        };
        AppSettings settings = loadLoginInfo(context);
        if ("manager".equals(settings.getExtra())) {
            SccaAuthApi.searchCompanyManager(context, settings.getSecret(), settings.getToken(), callBack);
        } else {
            SccaAuthApi.personUserSearch(context, settings.getUrl(), callBack);
        }
    }
}
