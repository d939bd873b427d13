/*
 * Changes the password of the logged-in account. All three fields must be non-blank, and the new
 * password must match its confirmation. The cached account type then picks the personal or
 * organization request. A personal change shows a dialog, clears the cached login, and then calls
 * a configured logout callback or opens the login screen. An organization change shows a success
 * toast and opens the organization profile.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import org.json.JSONObject;

public class PersonChangePassword extends BaseActivity {

    private EditText oldPass, newPass, newPassConfirm;
    private Button changePasswordBtn;

    private void initViews() {
        oldPass = (EditText) findViewById(R.id.oldPass);
        newPass = (EditText) findViewById(R.id.newPass);
        newPassConfirm = (EditText) findViewById(R.id.newPassConfirm);
        changePasswordBtn = (Button) findViewById(R.id.changePasswordBtn);
        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassStr = oldPass.getText().toString();
                String newPassStr = newPass.getText().toString();
                String newPassConfirmStr = newPassConfirm.getText().toString();

                // Blank fields are checked before the two new entries are compared, so an
                // incomplete form never reaches the mismatch message.
                if (SccaAuthSdkUtils.isAnyBlank(oldPassStr, newPassStr, newPassConfirmStr)) {
                    LogUtils.warn("有数据没有输入,请检查!");
                    SccaAuthSdkUtils.toast("请数据不完整，请检查!", PersonChangePassword.this);
                } else {
                    if (newPassStr.equals(newPassConfirmStr)) {
                        String accountType = CacheUtils.getAccountType(PersonChangePassword.this);
                        // 如果是个人用户，直接走
                        if (accountType.equals(AccountType.USER.name())) {
                            personChangePassword(oldPassStr, newPassStr);
                        } else {
                            orgChangePassword(oldPassStr, newPassStr);
                        }

                    } else {
                        SccaAuthSdkUtils.toast(getResources().getString(R.string.register_pwd_neq_tips), PersonChangePassword.this);
                    }
                }
            }
        });
    }


    /**
     * The username and social credit code come from the cached organization login, so they must be
     * present before this runs.
     */
    private void orgChangePassword(String oldPassStr, String newPassStr) {
        LogUtils.debug("企业修改密码");

        progressView.show();
        OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);

        SccaAuthApi.changeOrgPassword(this, orgUserInfo.getUsername(), oldPassStr, newPassStr, orgUserInfo.getSocialCreditCode(), new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {
                // The progress view is dismissed in both callbacks, so it does not stay visible
                // after the reply.
                progressView.dismiss();
                SccaAuthSdkUtils.toast(getResources().getString(R.string.op_success), PersonChangePassword.this);
                SccaAuthSdkUtils.startActivity(PersonChangePassword.this, OrgProfileActivity.class);
            }

            @Override
            public void fail(String errMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errMsg, PersonChangePassword.this);
            }
        });

    }

    /**
     * The cached user's phone number identifies the account for the personal request.
     */
    private void personChangePassword(String oldPassStr, String newPassStr) {
        LogUtils.debug("个人修改密码");

        progressView.show();
        SccaAuthApi.changePersonPassword(this, CacheUtils.getLoginUserInfo(this).getPhoneNumber(), oldPassStr, newPassStr, new HttpCallBack() {

            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(PersonChangePassword.this);
                builder.setTitle("温馨提示");
                builder.setMessage("您的密码已经变更成功，系统将自动退出，请您重新登录。");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The cached login is cleared before control leaves this screen, so no
                        // session remains after the user confirms.
                        SccaAuthSdkUtils.clearLoginInfo(PersonChangePassword.this);
                        // 退出登录
                        // 判断是否设置了自定义的登出回调，如果没有就跳转登录页面
                        LogoutCallBack customLogoutCallBack = SccaAuthConfig.logoutCallBack;
                        // SccaAuthConfig.logoutCallBack is a static field. When it is set, it
                        // replaces the default jump to LoginActivity.
                        if (customLogoutCallBack != null) {
                            customLogoutCallBack.success();
                        } else {
                            SccaAuthSdkUtils.startActivity(PersonChangePassword.this, LoginActivity.class);
                        }
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            @Override
            public void fail(String errMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errMsg, PersonChangePassword.this);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_person_changepass);
        super.setTitleText(R.string.userinfo_changepassword);
        // initViews runs after setContentView, because its findViewById calls need the inflated
        // layout.
        initViews();
    }
}
