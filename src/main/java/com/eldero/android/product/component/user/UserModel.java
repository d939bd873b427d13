/*
 * Keeps the logged-in account in the local greenDAO user table and reports device activation to
 * the portal gateway. saveLoginUser replaces every stored row with one new row, and getCurrentUser
 * picks the row whose type fits the saved login_type preference. logout clears the login store,
 * posts an activation update, then deletes rows of one type.
 */
package com.eldero.android.product.component.user;

import android.annotation.SuppressLint;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.request.PostRequest;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.UserInfoBeanDao;
import com.eldero.android.product.appproject.JmportalApplication;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.settings.AppSettings;

import java.util.Collections;

import org.greenrobot.greendao.query.QueryBuilder;

public class UserModel {
	
	public UserInfoBean getCurrentUser() {
		UserInfoBean bean = null;
		// With no saved preference, the login type falls back to "2". That looks up stored type
		// "0", the type saveLoginUser gives a non-manager account.
		String loginType = SpUtils.getInstance().getString("login_type", "2");
		QueryBuilder<UserInfoBean> queryBuilder;
		if ("1".equals(loginType)) {
			queryBuilder = DaoManager.getInstance().userInfoDao()
					.queryBuilder().where(UserInfoBeanDao.Properties.Type.eq("1"));
		} else if ("2".equals(loginType)) {
			queryBuilder = DaoManager.getInstance().userInfoDao()
					.queryBuilder().where(UserInfoBeanDao.Properties.Type.eq("0"));
		} else if ("3".equals(loginType)) {
			queryBuilder = DaoManager.getInstance().userInfoDao().queryBuilder()
					.where(UserInfoBeanDao.Properties.Type.in("2","3","4","5"));
		} else if ("4".equals(loginType)) {
			queryBuilder = DaoManager.getInstance().userInfoDao().queryBuilder()
					.where(UserInfoBeanDao.Properties.Type.in("1","2","3","4","5"));
		} else {
			// Any other login type returns null without querying.
			return null;
		}
		// greenDAO's unique() returns null when no row matches and throws when more than one does.
		// Types "3" and "4", which match several type values, therefore rely on the table holding
		// at most one row.
		bean = queryBuilder.build().unique();
		return bean;
	}
	
	/**
	 * Keeps the account the auth SDK logged in (LoginHelper's fields) as the one current user: a
	 * person as type "0", an organisation as "1".
	 */
	public void saveLoginUser(AppSettings login) {
		UserInfoBean bean = new UserInfoBean();
		bean.setLoginname(login.getToken());
		bean.setName(login.getId());
		bean.setMobile(login.getUrl());
		bean.setUuid(login.getCode());
		bean.setPapersnumber(login.getName());
		bean.setAuthlevel(login.getIcon());
		bean.setType("manager".equals(login.getExtra()) ? "1" : "0");
		// The launch statistics read sex and age from a person's (user type 1) resident ID card
		// number: the SDK's type 111 is the portal's paper type "1".
		bean.setUsertype("manager".equals(login.getExtra()) ? 2 : 1);
		bean.setPaperstype(SccaAuthConfig.IDENTITY_CARD_ID.equals(login.getLabel()) ? "1" : "");
		// Deleting all rows before saving keeps at most one stored user, which getCurrentUser's
		// unique() needs.
		DaoManager.getInstance().userInfoDao().deleteAll();
		DaoManager.getInstance().userInfoDao().saveAll(Collections.singletonList(bean));
	}

	public void logout(String username, String logintype) {
		LoginStore.clear();
		// State "1" is posted for the user before its rows are removed. The request is only
		// queued, so the delete runs without waiting for it.
		activateUser(username, "1");
		DaoManager.getInstance().userInfoDao().queryBuilder()
				.where(UserInfoBeanDao.Properties.Type.eq(logintype))
				.buildDelete().executeDeleteWithoutDetachingEntities();
	}
	
	//用户激活
	@SuppressLint("HardwareIds")
	public void activateUser(String username, String state) {
		String uuid = AppConfig.getDeviceId();
		PostRequest postRequest = Http.newJson(JmportalApplication.gateway + "interfaces/user/user_activate.do");
		postRequest.addParam("client_type","1");
		postRequest.addParam("uname", username);//个人身份标识
		postRequest.addParam("state", state);
		postRequest.addParam("uuid", uuid);//手机串号
		postRequest.addParam("userid", JmportalApplication.appChannel); //用户ID
		// Both callbacks are empty, so the gateway's answer or failure is ignored and callers get
		// no result.
		postRequest.enqueue(new Callback2<String>() {
			@Override
			public void onFail(int errorCode, String message) {
			}
			@Override
			public void onSuccess(String response) {
			}
		});
	}
}
