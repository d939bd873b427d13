/*
 * Shows the verification center for the logged-in account: it builds a list of verification
 * methods for either a personal user or an organisation manager, depending on the cached account
 * type, and marks each as done or not done. Tapping a method that is not done goes through doAuth.
 * doAuth either opens a dedicated screen or starts a face flow through checkPermission and
 * _startBaseAuth. The face flow's results come back through the OCR, face-compare and live-check
 * callbacks implemented here. Each successful path ends in refreshData, which queries the server
 * and rebuilds the rows with initShowData. loginUserInfo and orgUserInfo are loaded in
 * initShowData and read by all later callbacks, so initShowData must have run first.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.AuthCenterData;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;
import cn.com.torromex.sccaauthsdk.utils.StatusBarUtil;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyAuthCenterActivity extends BaseActivity implements OcrResultListener, SearchResultListener {
	private ListView lv;
	/**
	 * Rebuilt from scratch by initShowData and drawn in this order by initAuthView, so row order
	 * on screen matches insertion order below.
	 */
	private List<AuthCenterData> list = new ArrayList<AuthCenterData>();
	private AccountType accountType = null;
	private ImageView authcenter_backBtn;
	private TextView displayName;
	private TextView displayPhoneNumber;
	private LinearLayout authView;

	private String realName = "";
	private String idCardNumber = "";
	/**
	 * Only one of loginUserInfo and orgUserInfo is loaded, chosen by the cached account type;
	 * every later callback reads the account type again and uses the matching one.
	 */
	private LoginUserInfo loginUserInfo;
	private OrgUserInfo orgUserInfo;
	private boolean useOcr = true;
	private RelativeLayout bg;

	@Override
	protected void setStatusBar() {
		LogUtils.debug("设置状态栏为透明");
		StatusBarUtil.setTranslucentForImageView(this, 0, bg);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initShowData, because initShowData writes into displayName,
		// displayPhoneNumber and authView.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scca_activity_my_auth_center);
		setTitleText(R.string.auth_center);
		bg = (RelativeLayout) findViewById(R.id.bg);
		initViews();
		initShowData();
		initListView();
	}

	private void initListView() {
	}

	/**
	 * Builds eight rows for the USER account type and three rows for any other value. A row counts
	 * as verified only when its level string is exactly "1"; null or any other value shows it as
	 * unverified and clickable. This method runs again after every refresh, so it replaces list
	 * rather than appending to it.
	 */
	private void initShowData() {
		list = new ArrayList<AuthCenterData>();
		String currentAccountType = CacheUtils.getAccountType(MyAuthCenterActivity.this);
		LogUtils.debug("currentAccountType:" + currentAccountType);
		// Needs an account type in the cache; a null value here would throw before any row is
		// built.
		if (currentAccountType.equals(AccountType.USER.name())) {
			accountType = AccountType.USER;
			loginUserInfo = CacheUtils.getLoginUserInfo(this);
			displayName.setText(loginUserInfo.getDisplaySensitiveName());
			displayPhoneNumber.setText(loginUserInfo.getDisplaySensitivePhone());
			AuthCenterData authCenterData = new AuthCenterData();
			authCenterData.setTitle("实名认证");
			authCenterData.setSubTitle("填写真实姓名，选择证件类型和填写证件号码，系统自动进行对比验证");
			authCenterData.setAuth("1".equals(loginUserInfo.getBaseAuth()));
			authCenterData.setAuthType("sfz");
			authCenterData.setImgResId(R.drawable.scca_icon_real_name_scca);
			list.add(authCenterData);
			AuthCenterData authCenterData4 = new AuthCenterData();
			authCenterData4.setTitle("人脸认证");
			authCenterData4.setSubTitle("利用居民身份证认证核验、人脸识别、动态手势等多样化的认证手段核实用户的真实身份。");
			authCenterData4.setAuth("1".equals(loginUserInfo.getFaceLevel()));
			authCenterData4.setImgResId(R.drawable.scca_icon_human_face_scca);
			authCenterData4.setAuthType("face");
			list.add(authCenterData4);
			AuthCenterData authCenterData2 = new AuthCenterData();
			authCenterData2.setTitle("公积金认证");
			authCenterData2.setSubTitle("填写姓名、居民身份证号码、公积金账户，系统自动进行对比验证。");
			authCenterData2.setAuth("1".equals(loginUserInfo.getHousingFundLevel()));
			authCenterData2.setImgResId(R.drawable.scca_icon_provident);
			authCenterData2.setAuthType("gjj");
			list.add(authCenterData2);
			AuthCenterData authCenterData3 = new AuthCenterData();
			authCenterData3.setTitle("社保卡认证");
			authCenterData3.setSubTitle("填写居民身份证号码、姓名，系统自动进行对比验证。");
			authCenterData3.setAuth("1".equals(loginUserInfo.getSocialLevel()));
			authCenterData3.setImgResId(R.drawable.scca_icon_social_card);
			authCenterData3.setAuthType("sb");
			list.add(authCenterData3);
			AuthCenterData authCenterData5 = new AuthCenterData();
			authCenterData5.setTitle("驾驶证认证");
			authCenterData5.setSubTitle("使用实名制的驾驶证账户进行验证，认证成功后支持驾照业务的办理。");
			authCenterData5.setAuth("1".equals(loginUserInfo.getDriverLevel()));
			authCenterData5.setImgResId(R.drawable.scca_icon_car);
			authCenterData5.setAuthType("driver");
			list.add(authCenterData5);
			AuthCenterData authCenterData6 = new AuthCenterData();
			authCenterData6.setTitle("银行卡认证");
			authCenterData6.setSubTitle("填写姓名、居民身份证号码、银行卡，系统自动进行对比验证。");
			authCenterData6.setAuth("1".equals(loginUserInfo.getBankLevel()));
			authCenterData6.setImgResId(R.drawable.scca_icon_bank_card);
			authCenterData6.setAuthType("bank");
			list.add(authCenterData6);
			AuthCenterData authCenterData7 = new AuthCenterData();
			authCenterData7.setTitle("电信运营商认证");
			authCenterData7.setSubTitle("使用实名制的手机号码进行验证，认证成功后支持电信实名业务的办理。");
			authCenterData7.setAuth("1".equals(loginUserInfo.getTelecomLevel()));
			authCenterData7.setImgResId(R.drawable.scca_icon_iphone);
			authCenterData7.setAuthType("telcom");
			list.add(authCenterData7);
			AuthCenterData authCenterData8 = new AuthCenterData();
			authCenterData8.setTitle("办事大厅认证");
			authCenterData8.setSubTitle("携带本人有效身份证原件，到办事大厅现场的\"实名认证窗口\"，进行认证。\n");
			// The hall row is never marked verified, so it always stays clickable.
			authCenterData8.setAuth(false);
			authCenterData8.setImgResId(R.drawable.scca_icon_lobby);
			authCenterData8.setAuthType("bsdtrz");
			list.add(authCenterData8);
			initAuthView();
		} else {
			// Every value other than USER is handled as an organisation manager.
			accountType = AccountType.MANAGER;
			orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
			displayName.setText(orgUserInfo.getDeptName());
			displayPhoneNumber.setText(orgUserInfo.getDisplaySensitivePhone());
			// 法人身份证人像核对初始化
			AuthCenterData authCenterData = new AuthCenterData();
			authCenterData.setTitle("实人认证");
			authCenterData.setSubTitle("法人人脸认证、数字证书认证、电子营业执照认证（三选一）");
			authCenterData.setAuth("1".equals(orgUserInfo.getFaceLevel()));
			authCenterData.setAuthType("orgFace");
			authCenterData.setImgResId(R.drawable.scca_icon_human_face_scca);
			list.add(authCenterData);
			// 实名认证
			AuthCenterData authCenterData1 = new AuthCenterData();
			authCenterData1.setTitle("实名认证");
			authCenterData1.setSubTitle("法人基础信息通过市场监督管理部门核验");
			// This row is always verified, so initAuthView gives it no click handler.
			authCenterData1.setAuth(true);
			authCenterData1.setAuthType("org");
			authCenterData1.setImgResId(R.drawable.scca_icon_real_name_scca);
			list.add(authCenterData1);
			// 大厅认证
			AuthCenterData authCenterData3 = new AuthCenterData();
			authCenterData3.setTitle("办事大厅认证");
			authCenterData3.setSubTitle("携带相关证件，到办事大厅现场的\"实名认证窗口\"，进行认证。\n");
			authCenterData3.setAuth(false);
			authCenterData3.setImgResId(R.drawable.scca_icon_lobby);
			authCenterData3.setAuthType("bsdtrz");
			list.add(authCenterData3);
			initAuthView();
		}

	}

	/**
	 * Clears authView before inflating, so a refresh does not stack a second copy of the rows.
	 * Only unverified rows get the highlighted style and a click handler, which passes that row's
	 * authType to doAuth.
	 */
	private void initAuthView() {
		authView.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final AuthCenterData authCenterData = list.get(i);
			View v = LayoutInflater.from(this).inflate(R.layout.scca_auth_center_item, null);
			ImageView img = (ImageView) v.findViewById(R.id.img);
			TextView title = (TextView) v.findViewById(R.id.title);
			TextView subTitle = (TextView) v.findViewById(R.id.subTitle);
			TextView btn = (TextView) v.findViewById(R.id.btn);
			if (authCenterData.isAuth()) {
				btn.setText("已认证");
			} else {
				btn.setText("未认证");
				btn.setTextColor(getResources().getColor(R.color.scca_3b85f2));
				btn.setBackgroundResource(R.drawable.scca_auth_center_reactangle_btn_notauth);
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doAuth(authCenterData.getAuthType());
					}
				});
			}
			// The hall row reads 去认证 instead of 未认证 but keeps the unverified style and handler,
			// because its flag is always false.
			if ("bsdtrz".equals(authCenterData.getAuthType())) {
				btn.setText("去认证");
			}
			View lines = v.findViewById(R.id.lines);
			// Hides the divider only under the last row; for example, with three organisation rows
			// that is index 2.
			if (i == list.size() - 1) {
				lines.setVisibility(View.GONE);
			}
			img.setImageResource(authCenterData.getImgResId());
			title.setText(authCenterData.getTitle());
			subTitle.setText(authCenterData.getSubTitle());
			authView.addView(v);
		}
	}

	/**
	 * Dispatches on the authType string. Both face types go through the permission check, and most
	 * other types open their own screen with AUTH_REAL_REQUEST_RESULT_CODE so that
	 * onActivityResult can refresh. A string that matches no branch does nothing.
	 */
	private void doAuth(String authType) {
		LogUtils.debug("认证类型：" + authType);
		Intent intent = null;
		if (authType.equals("sfz")) {
			// 实名认证
			_doStartRealNameAuth();
		} else if (authType.equals("face")) {
			LogUtils.debug("进入活体认证");
			useOcr = true;
			checkPermission();
		} else if (authType.equals("gjj")) {
			LogUtils.debug("进入公积金认证");
			intent = new Intent(MyAuthCenterActivity.this, GjjAuthActivity.class);
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("sb")) {
			LogUtils.debug("进入社保认证");
			intent = new Intent(MyAuthCenterActivity.this, SbAuthActivity.class);
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("driver")) {
			LogUtils.debug("进入驾驶证认证");
			intent = new Intent(MyAuthCenterActivity.this, DriverAuthActivity.class);
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("bank")) {
			LogUtils.debug("进入银行卡认证");
			intent = new Intent(MyAuthCenterActivity.this, BankAuthActivity.class);
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("telcom")) {
			LogUtils.debug("进入电信运营商认证");
			intent = new Intent(MyAuthCenterActivity.this, TelcomAuthActivity.class);
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("passport")) {
			LogUtils.debug("进入护照认证");
			intent = new Intent(MyAuthCenterActivity.this, PassportAuthActivity.class);
			// PassportAuthActivity serves both passport and hkm; the authType extra, "1" or "2",
			// tells the two apart.
			intent.putExtra("authType", "1");
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("hkm")) {
			LogUtils.debug("进入港澳台认证");
			intent = new Intent(MyAuthCenterActivity.this, PassportAuthActivity.class);
			intent.putExtra("authType", "2");
			startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
		} else if (authType.equals("bsdtrz")) {
			LogUtils.debug("进入办事大厅认证");
			intent = new Intent(MyAuthCenterActivity.this, BsdtrzActivity.class);
			// Launched without a request code, so coming back from the hall screen triggers no
			// refresh.
			startActivity(intent);
		} else if (authType.equals("orgFace")) {
			LogUtils.debug("企业账户活体认证");
			useOcr = false;
			checkPermission();
		}
	}

	/**
	 * When permission is missing, this only asks for it; the flow continues in permissionCallBack,
	 * which calls _startBaseAuth.
	 */
	private void checkPermission() {
		if (SccaAuthSdkUtils.checkOcrPermission(this)) {
			_startBaseAuth();
		} else {
			SccaAuthSdkUtils.requestPermissions(MyAuthCenterActivity.this);
		}
	}

	private void _doStartRealNameAuth() {
		Intent intent = new Intent(MyAuthCenterActivity.this, BaseAuthActivity.class);
		startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
	}

	private void initViews() {
		authView = (LinearLayout) findViewById(R.id.authView);
		displayName = (TextView) findViewById(R.id.displayName);
		displayPhoneNumber = (TextView) findViewById(R.id.displayPhoneNumber);
		authcenter_backBtn = (ImageView) findViewById(R.id.authcenter_backBtn);
		authcenter_backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backAction();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.debug("上一个界面操作完成，返回信息：" + requestCode + "    " + resultCode);
		// A sub-screen signals success by returning a result code equal to the request code. A
		// screen returning AUTH_REAL_REQUEST_RESULT_CODE for both gets the toast and refresh,
		// while a cancelled result leaves the rows untouched.
		if (requestCode == resultCode) {
			if (requestCode == SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE) {
				LogUtils.debug("账户认证成功 ，返回刷新页面");
				SccaAuthSdkUtils.toast(getResources().getString(R.string.op_success), MyAuthCenterActivity.this);
				refreshData();
			}
		}
	}

	/**
	 * Queries the server for the current person or organisation, then rebuilds the rows with
	 * initShowData on both success and failure; the rows show whatever CacheUtils returns at that
	 * moment.
	 */
	private void refreshData() {
		String currentAccountType = CacheUtils.getAccountType(MyAuthCenterActivity.this);
		if (currentAccountType.equals(AccountType.USER.name())) {
			SccaAuthApi.personUserSearch(this, loginUserInfo.getPhoneNumber(), new HttpCallBack() {
				@Override
				public void fail(String msg) {
					LogUtils.debug("用户信息刷新失败:" + msg);
					initShowData();
				}

				@Override
				public void success(JSONObject jsonObject) {
					LogUtils.debug("刷新用户成功");
					initShowData();
				}
			});
		} else {
			LogUtils.debug("法人认证返回，刷新信息");
			SccaAuthApi.searchCompanyManager(this, orgUserInfo.getSocialCreditCode(), orgUserInfo.getUsername(), new HttpCallBack() {

				@Override
				public void fail(String msg) {
					LogUtils.debug("企业信息刷新失败" + msg);
					initShowData();
				}

				@Override
				public void success(JSONObject jsonObject) {
					LogUtils.debug("刷新用户成功");
					initShowData();
				}
			});
		}
	}
	
	/**
	 * Reached after the permission request made in checkPermission; it resumes the face flow.
	 */
	@Override
	public void permissionCallBack() {
		super.permissionCallBack();
		_startBaseAuth();
	}

	/**
	 * 开始基本活体认证
	 */
	private void _startBaseAuth() {
		// Picks one of three face paths. A USER whose ID type is an identity card starts the OCR
		// scan, which continues in onSuccess. A manager whose legal person has an identity card
		// starts the face compare, which continues in searchSuccess or searchFail. Every other
		// case falls through to startSenseTimeLiveCheck, whose result arrives in
		// senseTimeCallBack.
		String currentAccountType = CacheUtils.getAccountType(MyAuthCenterActivity.this);
		LogUtils.debug("currentAccountType:" + currentAccountType);
		// 判断启动的认证类型是个人还是法人
		String displayRealName = "";
		String iDNumber = "";
		String displayInputName = "";
		if (currentAccountType.equals(AccountType.USER.name())) {
			// 个人当前的活体认证
			if (SccaAuthSdkUtils.isIdTypeIdentity(loginUserInfo.getIdType())) {
				// 如果是身份证，则开始OCR扫描的流程，扫描完成之后再开启活体认证
				OcrManager.getInstance().startOcrScan(this, SccaAuthConfig.ocrType, this);
				return;
			} else {
				iDNumber = loginUserInfo.getIdNumber();
				displayRealName = loginUserInfo.getRealName();
				// nationText and idCardTypeText are not declared in this class; they are filled
				// here before the live check starts.
				nationText = loginUserInfo.getNation();
				idCardTypeText = loginUserInfo.getIdType();
			}
		} else {
			// 法人当前的活体认证
			if (SccaAuthSdkUtils.isIdTypeIdentity(orgUserInfo.getDeptPersonCodeType())) {
				displayInputName = orgUserInfo.getDeptPerson();
				iDNumber = orgUserInfo.getDeptPersonCode();
				// displayInputName is used only by this face-compare call; the fall-through path
				// passes displayRealName instead.
				FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, displayInputName, iDNumber, this);
				return;
			} else {
				iDNumber = orgUserInfo.getDeptPersonCode();
				displayRealName = orgUserInfo.getDeptPerson();
			}
		}
		// Reached only for ID types that are not identity cards, with the name and number of the
		// user or of the legal person.
		startSenseTimeLiveCheck(displayRealName, iDNumber);
	}

	@Override
	public void onGetOCRtSecretFail(String key) {
		// Only shows the text passed in; no flow is started and the rows are left as they are.
		SccaAuthSdkUtils.toast(key, MyAuthCenterActivity.this);

	}

	@Override
	public void onGetFaceScanSecretKeyFail(String key) {
		SccaAuthSdkUtils.toast(key, MyAuthCenterActivity.this);
	}

	@Override
	public void onCompareCancel() {
	}

	@Override
	public void onOCRCancel() {
		LogUtils.debug("MyAuthCenterActivity OCR识别取消");
	}

	@Override
	public void onFail(Activity activity, String msg) {
		// OCR failure only shows a toast; the rows are not changed.
		SccaAuthSdkUtils.toast(msg, MyAuthCenterActivity.this);
	}

	@Override
	public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
		String currentAccountType = CacheUtils.getAccountType(MyAuthCenterActivity.this);
		LogUtils.debug("currentAccountType:" + currentAccountType);
		LogUtils.debug("activity.getPackageName():" + activity.getPackageName());
		// Closes the scanning activity passed in before opening IdCardShowActivity, so that
		// leaving that screen lands back here.
		activity.finish();
		LogUtils.debug("身份证OCR识别成功");
		LogUtils.debug("ocrScanResultEntity.getName();:" + ocrScanResultEntity.getName());
		Intent intent = new Intent(MyAuthCenterActivity.this, IdCardShowActivity.class);
		String phoneNumber = "";
		String opType = "";
		// OCR is started only for USER accounts in _startBaseAuth, but both account types are
		// handled here.
		if (currentAccountType.equals(AccountType.USER.name())) {
			phoneNumber = loginUserInfo.getPhoneNumber();
			opType = "personFaceAuth";
		} else {
			phoneNumber = orgUserInfo.getUsername();
			intent.putExtra("socialCreditCode", orgUserInfo.getSocialCreditCode());
			intent.putExtra("authLevel", "1");
			opType = "orgFaceAuth";
		}
		// The OCR result is handed over through the cache, not the intent. Only the phone number
		// and opType go as extras, plus the credit code and authLevel "1" for organisations.
		CacheUtils.saveRegisterOcrCache(this, ocrScanResultEntity);
		intent.putExtra("phoneNumber", phoneNumber);
		intent.putExtra("opType", opType);
		// Uses AUTH_REAL_REQUEST_RESULT_CODE so that a successful ID card screen reaches
		// refreshData through onActivityResult.
		startActivityForResult(intent, SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
	}

	@Override
	public void searchFail(String msg, Activity activity) {
		// 法人认证失败
		LogUtils.warn("活体认证失败结果:" + msg);
		// Also uploads the failure with the legal person's code and name under ORG_AUTH; only the
		// manager path starts this face compare.
		SccaAuthSdkUtils.toast(msg, MyAuthCenterActivity.this);
		SccaAuthSdkUtils.uploadFailAuthData(this, msg, orgUserInfo.getDeptPersonCode(), orgUserInfo.getDeptPerson(), FaceAuthDisplayName.ORG_AUTH);
	}

	@Override
	public void searchSuccess(FaceCheckEntity entity, Activity activity) {
		// 法人活体认证成功
		String imgData = entity.getImg64();
		// progressView is shown before the similarity check and dismissed on every path below,
		// including both server callbacks.
		progressView.show();
		boolean isSuccess = SccaAuthSdkUtils.checkFaceSimilarity(entity, orgUserInfo.getDeptPerson(), orgUserInfo.getDeptPersonCode(), this,
				FaceAuthDisplayName.ORG_AUTH);
		// Only a passing similarity check sets the organisation's level to "1" on the server, then
		// refreshes the rows.
		if (isSuccess) {
			// 人脸核对成功之后，刷新当前法人的认证信息
			SccaAuthApi.companyChangeAuthenLevel(this, orgUserInfo.getSocialCreditCode(), "1", new HttpCallBack() {

				@Override
				public void fail(String msg) {
					progressView.dismiss();
					SccaAuthSdkUtils.toast(msg, MyAuthCenterActivity.this);
				}

				@Override
				public void success(JSONObject jsonObject) {
					progressView.dismiss();
					LogUtils.debug("法人认证完成，进行返回");
					SccaAuthSdkUtils.toast(getResources().getString(R.string.op_success), MyAuthCenterActivity.this);
					refreshData();
				}
			});
		} else {
			progressView.dismiss();
			
		}
	}

	@Override
	public void senseTimeCallBack(boolean success, String senseTimeData, String message) {
		// Runs the base handling first, then acts on the live-check result for the current account
		// type.
		super.senseTimeCallBack(success, senseTimeData, message);
		if (success) {
			LogUtils.debug("出入境活体认证返回成功");
			String currentAccountType = CacheUtils.getAccountType(MyAuthCenterActivity.this);
			LogUtils.debug("currentAccountType:" + currentAccountType);
			if (currentAccountType.equals(AccountType.USER.name())) {
				// Sends the live-check data with the user's phone, ID number, name and ID type;
				// the rows are refreshed only if the update succeeds.
				super.updateSenseTimeLevel(loginUserInfo.getPhoneNumber(), loginUserInfo.getIdNumber(), loginUserInfo.getRealName(), senseTimeData,
						loginUserInfo.getIdType(), new HttpCallBack() {

							@Override
							public void fail(String msg) {
								SccaAuthSdkUtils.toast(msg, MyAuthCenterActivity.this);
							}

							@Override
							public void success(JSONObject jsonObject) {
								SccaAuthSdkUtils.toast(getString(R.string.op_success), MyAuthCenterActivity.this);
								refreshData();
							}
						});
			} else {
				LogUtils.debug("法人活体认证回调");
				// Managers whose legal person has no identity card end here and get the same level
				// "1" update as after a face compare.
				SccaAuthApi.companyChangeAuthenLevel(this, orgUserInfo.getSocialCreditCode(), "1", new HttpCallBack() {

					@Override
					public void fail(String msg) {
						SccaAuthSdkUtils.toast(msg, MyAuthCenterActivity.this);
					}

					@Override
					public void success(JSONObject jsonObject) {
						SccaAuthSdkUtils.toast(getString(R.string.op_success), MyAuthCenterActivity.this);
						refreshData();
					}
				});
			}
		}else{
			// On failure, only the live check's message is shown; nothing is refreshed.
			SccaAuthSdkUtils.toast(message, MyAuthCenterActivity.this);
		}
	}
}
