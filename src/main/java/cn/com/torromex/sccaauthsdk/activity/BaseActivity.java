package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.c.b_2;
import com.sensetime.liveness.silent.SilentLivenessActivity;

import org.json.JSONObject;

/**
 * SDK页面基类: title bar (back = backAction), progress dialog, the agreement box and the nationality
 * row of the forms, the login check, permission answers, and the liveness check for documents other
 * than the ID card (silent liveness, then the national photo check; the result goes to
 * senseTimeCallBack).
 */
public class BaseActivity extends Activity {

    private static final int COUNTRY_REQUEST_CODE = 41;

    protected b_2 progressView;
    protected TextView titleText;
    protected CheckBox agreeRegisterCheckbox;
    /** 证件类型 code (SccaAuthConfig.PERSON_IDCARD_TYPE_VAL) */
    protected String idCardTypeText = "";
    /** 国籍 code, for the types that need one */
    protected String nationText = "";

    private View nationLayout;
    private TextView nationView;
    private String senseTimeName = "";
    private String senseTimeIdNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        progressView = new b_2(this, 2);
        progressView.a("加载中...");
        progressView.setCancelable(false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setStatusBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        titleText = (TextView) findViewById(R.id.titleText);
        View back = findViewById(R.id.titleBack);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backAction();
                }
            });
        }
        agreeRegisterCheckbox = (CheckBox) findViewById(R.id.agreeRegister);
        nationLayout = findViewById(R.id.nationLayout);
        nationView = (TextView) findViewById(R.id.nation);
        if (nationLayout != null) {
            nationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForResult(new Intent(BaseActivity.this, CountryViewActivity.class), COUNTRY_REQUEST_CODE);
                }
            });
        }
    }

    /** 状态栏: screens with a picture under the bar override this. */
    protected void setStatusBar() {
    }

    protected void setTitleText(int resId) {
        if (titleText != null) {
            titleText.setText(resId);
        }
    }

    /** 返回: the title's back button and the back key. */
    public void backAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    /** Screens of a logged-in account: without one of this type, the login screen opens instead. */
    protected void checkLogin(AccountType accountType) {
        boolean loggedIn = accountType.name().equals(CacheUtils.getAccountType(this))
                && (accountType == AccountType.USER ? CacheUtils.getLoginUserInfo(this) != null
                : CacheUtils.getOrgLoginUserInfo(this) != null);
        if (!loggedIn) {
            SccaAuthSdkUtils.toast("请先登录", this);
            SccaAuthSdkUtils.startActivity(this, LoginActivity.class);
            finish();
        }
    }

    /** The nationality row shows for the document types that need a nationality. */
    protected void nationShow() {
        boolean need = SccaAuthConfig.NEED_SELECT_NATION_CODE.equals(idCardTypeText);
        if (!need) {
            nationText = "";
        }
        if (nationLayout != null) {
            nationLayout.setVisibility(need ? View.VISIBLE : View.GONE);
        }
    }

    /** False (with a toast) when the document type needs a nationality and none is chosen. */
    protected boolean checkNation() {
        if (SccaAuthConfig.NEED_SELECT_NATION_CODE.equals(idCardTypeText) && TextUtils.isEmpty(nationText)) {
            SccaAuthSdkUtils.toast("请选择国籍", this);
            return false;
        }
        return true;
    }

    /** Runs the silent liveness check for this person; the outcome comes to senseTimeCallBack. */
    protected void startSenseTimeLiveCheck(String name, String idNumber) {
        senseTimeName = name;
        senseTimeIdNumber = idNumber;
        startActivityForResult(new Intent(this, SilentLivenessActivity.class), SccaAuthConfig.SENSE_TIME_REQUEST_CODE);
    }

    /**
     * Outcome of startSenseTimeLiveCheck: success with the live photo (base64), or the failure message.
     */
    public void senseTimeCallBack(boolean success, String photo, String message) {
        LogUtils.debug("活体认证结果:" + success + " " + message);
    }

    /** Raises the person's face level with the live photo of a passed check. */
    protected void updateSenseTimeLevel(String phoneNumber, String idNumber, String realName, String photo, String idType,
                                        final HttpCallBack httpCallBack) {
        progressView.show();
        SccaAuthApi.updateSenseTimeLevel(this, phoneNumber, idNumber, realName, photo, idType, nationText, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                httpCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                httpCallBack.fail(message);
            }
        });
    }

    /** The camera and storage permissions asked by SccaAuthSdkUtils.requestPermissions were granted. */
    public void permissionCallBack() {
        LogUtils.debug("权限已授予");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != SccaAuthConfig.REQUEST_PERMISSIONS_CODE) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                SccaAuthSdkUtils.toast("请授予相机和存储权限", this);
                return;
            }
        }
        permissionCallBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            nationText = data.getStringExtra("countryCode");
            nationView.setText(data.getStringExtra("countryName"));
        } else if (requestCode == SccaAuthConfig.SENSE_TIME_REQUEST_CODE && resultCode == RESULT_OK) {
            final String photo = SccaAuthSdkUtils.fetchNationImg();
            if (TextUtils.isEmpty(photo)) {
                senseTimeCallBack(false, "", "活体认证失败，请重试!");
                return;
            }
            progressView.show();
            SccaAuthApi.nationalFaceAuth(this, senseTimeName, photo, nationText, senseTimeIdNumber, idCardTypeText,
                    new HttpCallBack() {
                        @Override
                        public void success(JSONObject jsonObject) {
                            progressView.dismiss();
                            senseTimeCallBack(true, photo, jsonObject.optString("message"));
                        }

                        @Override
                        public void fail(String message) {
                            progressView.dismiss();
                            senseTimeCallBack(false, "", message);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().remove(this);
        progressView.dismiss();
        super.onDestroy();
    }
}
