/*
 * Resets the password of an organisation account identified by phone number, in three network
 * steps driven by clicks. The user first picks an organisation from those returned for the phone,
 * which fills orgCode and deptName. Next the user requests an SMS code, and its response stores
 * uuid. Last, the reset request sends the phone, uuid, SMS code, new password and orgCode. Those
 * three fields are shared state: callbacks write them and resetPwd reads them, so submitting only
 * gets through after both earlier steps have succeeded. Each network call shows progressView, and
 * each of its callbacks dismisses it.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OrgSelectListener;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业账号重置密码界面
 */
public class OrgResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private TextView getResetPassSmsCode;
    private EditText phoneNumber, smsCode, password, passwordConfirm;
    private Button resetBtn;
    private LinearLayout selectAccountOrgLayout;private TextView org;
    /**
     * uuid starts empty, so resetPwd's isEmpty check blocks submission until an SMS response
     * stores one. orgCode and deptName start null until an organisation is picked, which the
     * isAnyBlank guards catch.
     */
    private String uuid = "", orgCode, deptName;

    /**
     * Registers this activity as click listener for the SMS button, reset button and organisation
     * row. findViewById needs the layout already set, so this must run after setContentView.
     */
    private void initViews() {
        getResetPassSmsCode = findViewById(R.id.getResetPassSmsCode);
        getResetPassSmsCode.setOnClickListener(this);
        phoneNumber = findViewById(R.id.phoneNumber);

        smsCode = findViewById(R.id.smsCode);
        password = findViewById(R.id.password);
        passwordConfirm = findViewById(R.id.passwordConfirm);
        resetBtn = findViewById(R.id.resetBtn);
        resetBtn.setOnClickListener(this);
        selectAccountOrgLayout = findViewById(R.id.selectAccountOrgLayout);
        selectAccountOrgLayout.setOnClickListener(this);
        org = findViewById(R.id.org);
    }

    /**
     * 修改密码
     */
    private void resetPwd() {
        // The checks run in a fixed order: phone format, password match, blanks, uuid,
        // organisation. Two empty password fields are equal, so they pass the match check and are
        // then caught by isAnyBlank. The confirm field is not blank-checked itself, but it must
        // equal pwd.
        String iphone = phoneNumber.getText().toString(), smscodeStr = smsCode.getText().toString(),
                pwd = password.getText().toString(), pwdConfirmStr = passwordConfirm.getText().toString();
        if (!SccaAuthSdkUtils.isPhone11Num(iphone)) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", OrgResetPasswordActivity.this);
            return;
        }

        if (!pwd.equals(pwdConfirmStr)) {
            SccaAuthSdkUtils.toast("密码不一致", this);
            return;
        }

        if (SccaAuthSdkUtils.isAnyBlank(iphone, smscodeStr, pwd)) {
            SccaAuthSdkUtils.toast("手机、验证码和密码不能为空!", OrgResetPasswordActivity.this);
            return;
        }

        // uuid is only set in sendLoginSMS's success callback, so this rejects a reset attempted
        // before any SMS response arrived.
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), OrgResetPasswordActivity.this);
            return;
        }

        if (SccaAuthSdkUtils.isAnyBlank(deptName, orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), OrgResetPasswordActivity.this);
            return;
        }

        progressView.show();
        // orgCode is the socialCreditCode chosen in selectQrg. The "false" literal is passed
        // through unchanged.
        SccaAuthApi.orgResetPasswordNet(this, iphone, uuid, smscodeStr, pwd, orgCode, "false", new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                try {
                    // Only status "0x0000" counts as success. Any other status leaves the screen
                    // open for another try. A missing status key throws the JSONException handled
                    // below.
                    if ("0x0000".equals(jsonObject.getString("status"))) {
                        SccaAuthSdkUtils.toast("密码重置成功", OrgResetPasswordActivity.this);
                        // This result code tells the caller the reset succeeded before the screen
                        // closes.
                        setResult(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS);
                        finish();
                    } else {
                        SccaAuthSdkUtils.toast("密码重置失败", OrgResetPasswordActivity.this);
                    }
                } catch (JSONException e) {
                    LogUtils.warn("数据转换失败", e);
                    SccaAuthSdkUtils.toast("密码重置异常", OrgResetPasswordActivity.this);
                }
            }

            @Override
            public void fail(String code) {
                progressView.dismiss();
                // The failure string from the callback is shown to the user as-is.
                SccaAuthSdkUtils.toast(code, OrgResetPasswordActivity.this);
            }
        });
    }

    /**
     * Requests the SMS code. It needs a valid phone and an organisation already picked, so no code
     * is sent before the organisation step.
     */
    private void sendLoginSMS() {
        String iphone = phoneNumber.getText().toString();
        if (!SccaAuthSdkUtils.isPhone11Num(iphone)) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", OrgResetPasswordActivity.this);
            return;
        }
        if (SccaAuthSdkUtils.isAnyBlank(deptName, orgCode)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), OrgResetPasswordActivity.this);
            return;
        }
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(iphone, getResetPassSmsCode, OrgResetPasswordActivity.this, "getResetPassSmsCode", new SmsCallBack() {
            @Override
            public void fail(String s) {
                // Failure only hides progress, so any uuid from an earlier successful send is
                // kept.
                progressView.dismiss();
            }

            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                JSONObject dataJson = SccaAuthSdkUtils.getJSONObject("data", jsonObject);
                // Each successful send overwrites uuid, so the reset always uses the uuid of the
                // most recent code.
                uuid = SccaAuthSdkUtils.getJsonString("uuid", dataJson);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The phone format check covers every click. Even opening organisation selection needs an
        // 11-digit number first.
        String iphone = phoneNumber.getText().toString();
        if (!SccaAuthSdkUtils.isPhone11Num(iphone)) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", OrgResetPasswordActivity.this);
            return;
        }

        if (v.getId() == R.id.getResetPassSmsCode) {
            sendLoginSMS();
        } else if (v.getId() == R.id.resetBtn) {
            resetPwd();
        } else if (v.getId() == R.id.selectAccountOrgLayout) {
            // A null listener is passed, so a selection here only updates orgCode, deptName and
            // the org label.
            selectQrg(iphone, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.scca_activity_org_resetpass);
        setTitleText(R.string.reset_password_title);
        initViews();
    }

    /**
     * Queries organisations linked to the phone and turns the "data" array into parallel lists.
     * When the user picks an index, the code and name at that index are copied into the fields,
     * and the optional listener is notified.
     */
    protected void selectQrg(String iphone, OrgSelectListener orgSelectListener) {
        LogUtils.debug("根据手机号选择企业");
        if (TextUtils.isEmpty(iphone)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.account_hint), OrgResetPasswordActivity.this);
        } else {
            progressView.show();
            SccaAuthApi.queryOrgInfoByIphoneAndOrgIDNet(OrgResetPasswordActivity.this, iphone, new HttpCallBack() {
                @Override
                public void success(JSONObject jsonObject) {
                    progressView.dismiss();
                    try {
                        a_2 selDialog = new a_2(OrgResetPasswordActivity.this);
                        // orgCodeList and items are filled in the same loop, so index i in both
                        // refers to data element i. For example, with two entries, picking index 1
                        // sets orgCode to the second socialCreditCode and deptName to the second
                        // deptName.
                        final List<String> orgCodeList = new ArrayList<>();

                        JSONArray dataArray = jsonObject.getJSONArray("data");
                        final List<CharSequence> items = new ArrayList<>();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject object = dataArray.getJSONObject(i);
                            String socialCreditCodeStr = SccaAuthSdkUtils.getJsonString("socialCreditCode", object);
                            String deptNameStr = SccaAuthSdkUtils.getJsonString("deptName", object);
                            orgCodeList.add(socialCreditCodeStr);
                            items.add(deptNameStr);
                        }

                        // An empty data array shows org_not_exists and leaves any previously
                        // chosen organisation unchanged.
                        if (items.size() > 0) {
                            selDialog.a(items, new a_2.f_2() {
                                @Override
                                public void onClick(int which) {
                                    // which indexes the lists built above, which only exist inside
                                    // this callback.
                                    orgCode = orgCodeList.get(which);
                                    deptName = items.get(which).toString();
                                    org.setText(deptName);
                                    LogUtils.debug("点击了企业编码:" + orgCode + "   企业名称:" + deptName);
                                    if (orgSelectListener != null) {
                                        orgSelectListener.success(deptName, orgCode);
                                    }
                                }
                            });
                            selDialog.b();
                        } else {
                            SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), OrgResetPasswordActivity.this);
                        }
                    } catch (Exception e) {
                        LogUtils.warn("数据解析异常", e);
                        SccaAuthSdkUtils.toast(getResources().getString(R.string.data_error), OrgResetPasswordActivity.this);
                    }
                }

                @Override
                public void fail(String e) {
                    progressView.dismiss();
                    // Any request failure shows org_not_exists, whatever the error string e holds.
                    SccaAuthSdkUtils.toast(getResources().getString(R.string.org_not_exists), OrgResetPasswordActivity.this);
                }
            });
        }
    }
}
