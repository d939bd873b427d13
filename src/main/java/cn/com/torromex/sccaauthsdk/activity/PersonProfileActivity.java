/*
 * Shows the signed-in personal user's profile (masked name, phone and ID number read from the
 * login cache) and a list of account actions, and sends each tap to the matching screen. onCreate
 * binds the views, fills the user rows from the cache and builds the action data. When
 * SccaAuthConfig.SHOW_PROFILE_BTN_AREA is set it also draws the action rows; it then asks the
 * server to re-query the user and redraws the rows on success. Action rows reuse the user-info
 * item layout but take their view ids from ProfileListData, so one onClick tells them apart from
 * the back and logout buttons by id.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.ProfileListData;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class PersonProfileActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout bg;

	private RelativeLayout titleView;

	private ImageView profile_backBtn;

	// 用户基础信息
	private LinearLayout userInfoLayout;

	/**
	 * Row titles; their order must match valueAll in fetchUserInfo (phone, name, ID number),
	 * because both arrays are read with the same index i.
	 */
	private String[] userInfoText = {"账号/手机号", "真实姓名", "证件号码"};

	private TextView displayName;

	private TextView displayPhoneNumber;

	private LinearLayout changePwdLayout;

	private LinearLayout logoutBtn;

	private Integer backType = 0;

	/**
	 * 操作
	 */
	List<ProfileListData> opList = null;

	/**
	 * 个人用户基础信息显示
	 */
	private void fetchUserInfo() {

		// With no cached login user the method returns early, leaving any rows and labels already
		// on screen untouched.
		LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(this);

		if (loginUserInfo == null) {
			return;
		}
		// Clearing first lets reQueryUserInfo's success call this again without duplicating the
		// rows.
		userInfoLayout.removeAllViews();

		displayName.setText(loginUserInfo.getDisplaySensitiveName());
		displayPhoneNumber.setText(loginUserInfo.getDisplaySensitivePhone());
		// Masked values in the same order as userInfoText, so index i pairs title and value: 0 is
		// phone, 1 is name, 2 is ID number.
		String[] valueAll = new String[]{loginUserInfo.getDisplaySensitivePhone(), loginUserInfo.getDisplaySensitiveName(), loginUserInfo.getDisplaySensitiveIdCard()};

		for (int i = 0; i < userInfoText.length; i++) {
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View view = layoutInflater.inflate(R.layout.scca_person_profile_user_info_item, null);
			((TextView) view.findViewById(R.id.userinfo_title)).setText(userInfoText[i]);
			((TextView) view.findViewById(R.id.userinfo_val)).setText(valueAll[i]);
			View underLine = view.findViewById(R.id.under_line);
			// With three titles only i == 2 hides its divider, so no line is drawn under the last
			// row.
			if (i == userInfoText.length - 1) {
				underLine.setVisibility(View.GONE);
			}
			userInfoLayout.addView(view);
		}
	}


	/**
	 * Builds four actions, each with an arrow; only account removal carries a value text, a
	 * warning. Each id becomes a row's view id in initOpView and is matched in onClick.
	 */
	private void initOpData() {
		opList = new ArrayList<>();

		opList.add(new ProfileListData(R.id.do_auth_view, "我的认证", "", true));
		opList.add(new ProfileListData(R.id.change_phone_number, "修改手机号", "", true));
		opList.add(new ProfileListData(R.id.change_passwrod_view, "修改密码", "", true));
		opList.add(new ProfileListData(R.id.remove_account_id, "注销账户", "注销账户无法恢复，请谨慎操作", true));
	}



	/**
	 * 初始化操作列表
	 */
	private void initOpView() {

		// Cleared so that a rebuild does not append a second copy of the rows.
		changePwdLayout.removeAllViews();
		for (int i = 0; i < opList.size(); i++) {
			ProfileListData profileListData = opList.get(i);

			LayoutInflater layoutInflater = LayoutInflater.from(this);
			View view = layoutInflater.inflate(R.layout.scca_person_profile_user_info_item, null);
			((TextView) view.findViewById(R.id.userinfo_title)).setText(profileListData.getTitle());
			((TextView) view.findViewById(R.id.userinfo_val)).setText(profileListData.getValue());
			View underLine = view.findViewById(R.id.under_line);
			// Set visible explicitly, then hidden only for the last row (index 3 of the four
			// actions).
			underLine.setVisibility(View.VISIBLE);
			if (i == opList.size() - 1) {
				underLine.setVisibility(View.GONE);
			}
			if (profileListData.isHasArrow()) {
				view.findViewById(R.id.userinfo_arrow).setVisibility(View.VISIBLE);
			}

			// The inflated row's id is replaced by the action id so the shared onClick can
			// dispatch on it; for example the "修改密码" row gets R.id.change_passwrod_view.
			view.setId(profileListData.getId());
			view.setOnClickListener(this);
			changePwdLayout.addView(view);
		}
	}


	private void initViews() {
		bg = (LinearLayout) findViewById(R.id.bg);
		titleView = (RelativeLayout) findViewById(R.id.titleView);
		userInfoLayout = (LinearLayout) findViewById(R.id.userInfoLayout);
		changePwdLayout = (LinearLayout) findViewById(R.id.changePwdLayout);
		logoutBtn = (LinearLayout) findViewById(R.id.logoutBtn);
		logoutBtn.setOnClickListener(this);
		// With the button area turned off, logout is hidden and onCreate also skips initOpView, so
		// neither logout nor any action row can be tapped.
		if (!SccaAuthConfig.SHOW_PROFILE_BTN_AREA) {
			logoutBtn.setVisibility(View.GONE);
		}
		displayName = (TextView) findViewById(R.id.displayName);
		displayPhoneNumber = (TextView) findViewById(R.id.displayPhoneNumber);
		profile_backBtn = (ImageView) findViewById(R.id.profile_backBtn);
		profile_backBtn.setOnClickListener(this);
	}

	@Override
	public void backAction() {
		// Back runs ActivityManager's logout instead of just finishing this activity.
		ActivityManager.getInstance().logout();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.change_passwrod_view) {
			LogUtils.debug("当前为修改密码，需要进行认证，先进入认证页面");
			// A password change first opens PhoneValidateActivity so the user is verified before
			// changing it.
			SccaAuthSdkUtils.startActivity(this, PhoneValidateActivity.class);
		} else if (view.getId() == R.id.logoutBtn) {
			LogUtils.debug("退出");

			// Login info is cleared only after the user confirms; a configured logoutCallBack then
			// takes over, otherwise LoginActivity is opened.
			SccaAuthSdkUtils.showConfirmDialog(getResources().getString(R.string.logout_confirm), new DialogListener() {
				@Override
				public void confirm() {
					SccaAuthSdkUtils.clearLoginInfo(PersonProfileActivity.this);
					if (SccaAuthConfig.logoutCallBack != null) {
						SccaAuthConfig.logoutCallBack.success();
					} else {
						SccaAuthSdkUtils.startActivity(PersonProfileActivity.this, LoginActivity.class);
					}
				}
			}, this);
		} else if (view.getId() == R.id.do_auth_view) {
			SccaAuthSdkUtils.startActivity(this, MyAuthCenterActivity.class);
		} else if (view.getId() == R.id.remove_account_id) {
			SccaAuthSdkUtils.startPersonLogout(this);
		} else if (view.getId() == R.id.profile_backBtn) {
			backAction();
		} else if (view.getId() == R.id.change_phone_number) {
			LogUtils.debug("个人修改手机号");
			SccaAuthSdkUtils.startPersonChangePhone(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.scca_activity_person_profile);

		if (SccaAuthConfig.HAS_PROFILE_TITLE) {
			super.setTitleText(R.string.person_title);
		} else {
			super.setTitleText(R.string.auth_center_title);
		}


		// initViews must run before fetchUserInfo and initOpView, because both write into the
		// views it binds.
		this.initViews();

		this.fetchUserInfo();

		this.initOpData();

		if (SccaAuthConfig.SHOW_PROFILE_BTN_AREA) {
			this.initOpView();
		}


		// Cached data is shown at once; this server refresh then redraws the rows if it succeeds.
		reQueryUserInfo();

		super.checkLogin(AccountType.USER);
	}

	/**
	 * 重新查询用户信息
	 */
	public void reQueryUserInfo() {

		LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(this);

		if (loginUserInfo != null) {
			// Queries by the cached phone number. The success handler ignores the returned JSON
			// and calls fetchUserInfo, which re-reads CacheUtils, so the redraw shows whatever the
			// cache holds after the call; failure only logs and keeps the cached view.
			SccaAuthApi.personUserSearch(this, loginUserInfo.getPhoneNumber(), new HttpCallBack() {
				@Override
				public void success(JSONObject data) {
					LogUtils.debug("刷新用户成功");
					PersonProfileActivity.this.fetchUserInfo();
				}

				@Override
				public void fail(String msg) {
					LogUtils.debug("用户信息刷新失败:" + msg);
				}
			});
		}
	}

	@Override
	protected void setStatusBar() {
		LogUtils.debug("设置状态栏为透明");
		// An alpha of 0 makes the status bar fully transparent, with bg passed as the view to lay
		// out beneath it.
		StatusBarUtil.setTranslucentForImageView(this, 0, bg);
	}
}
