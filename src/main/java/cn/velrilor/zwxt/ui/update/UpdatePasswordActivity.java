/*
 * Collects a new password twice and sends it, together with an SMS code passed in through the
 * launching intent, to one of two reset endpoints. Tapping next runs isVal, then picks the
 * endpoint from the cached user's type. Both requests post JSON through a progress-dialog
 * callback. On failure the callback shows the server's message, and on success it closes the
 * screen.
 */
package cn.velrilor.zwxt.ui.update;

import android.os.Bundle;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.view.PasswordValEditText;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 修改密码
 */
public class UpdatePasswordActivity extends TitleBaseActivity {


    private PasswordValEditText etPwd;
    private PasswordValEditText etSurePwd;
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);

        // The SMS code is read once here and reused by both reset requests, because this screen
        // has no field for entering it.
        smsCode = getIntent().getExtras().getString("smsCode");

        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("修改密码");

        etPwd = findViewById(R.id.etPwd);
        etSurePwd = findViewById(R.id.etSurePwd);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    // Only a user type of exactly 0 takes the ordinary reset, and every other
                    // value goes to the manager reset.
                    if (CacheUtils.getUser().getUserType() == 0) {
                        resetPwd();
                    } else {
                        resetManagerPwd();
                    }
                }
            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPwd() {
        HttpParams params = new HttpParams();
        params.put("phoneNumber", CacheUtils.getUser().getPhoneNumber());
        // Only the first field is sent, because the confirmation field exists just for the
        // equality check in isVal.
        params.put("pwd", etPwd.getText().toString());
        params.put("smsCode", smsCode);

        HttpManager.post(HttpApi.resetPwd)
                .upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast("修改成功");
                        finish();
                    }
                });
    }

    /**
     * 重置管理员密码
     */
    public void resetManagerPwd() {
        HttpParams params = new HttpParams();
        // The manager endpoint receives the cached phone number under the userName key and the
        // cached setup code, alongside the same password and SMS code.
        params.put("userName", CacheUtils.getUser().getPhoneNumber());
        params.put("setUpCode", CacheUtils.getUser().getSetupCode());
        params.put("pwd", etPwd.getText().toString());
        params.put("smsCode", smsCode);

        HttpManager.post(HttpApi.resetManagerPwd)
                .upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        toast("修改成功");
                        // On failure finish is not reached, so the screen stays open for another
                        // try.
                        finish();
                    }
                });
    }

    public boolean isVal() {
        // Checks stop at the first failure: the field's own password rule comes first, then an
        // exact match of both texts, so a password that breaks the rule never reaches the mismatch
        // message. For example, two valid entries that differ in one character produce the
        // mismatch toast.
        if (!etPwd.isPwdVal()) {
            toast(getResources().getString(R.string.frame_pwd_tip));
            return false;
        } else if (!etSurePwd.getText().toString().equals(etPwd.getText().toString())) {
            toast("两次输入密码不一致");
            return false;
        }
        return true;
    }
}
