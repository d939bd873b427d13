/*
 * Lets a person reset a forgotten password by proving identity with a face check instead of an SMS
 * code. A click validates the form, then hands the name and ID number to FaceCompManager with this
 * activity as the result listener. searchSuccess checks the similarity again and only then posts
 * the new password through resetPassword, while searchFail reports the failure. The form fields
 * are bound once in onCreate and read again at each later step, so the values in them when a
 * callback arrives are the ones sent.
 */
package cn.com.torromex.sccaauthsdk.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.BaseActivity;
import cn.com.torromex.sccaauthsdk.activity.ResetPasswordTypeSelectActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;

import org.json.JSONObject;

/**
 * 人脸核验找回密码 (个人): the account holder's face is compared with the ID, then the new password is
 * set; returns CHANGE_PASSWORD_SUCCESS.
 */
public class PersonResetPasswordByAuthActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {

    /**
     * Bound in onCreate and read again in onClick, in both face-check callbacks and in
     * resetPassword.
     */
    protected EditText phoneNumber;
    protected EditText realName;
    protected EditText idCardNumber;
    protected EditText password;
    protected EditText passwordConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_reset_password_by_auth);
        setTitleText(R.string.reset_password_title);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        realName = (EditText) findViewById(R.id.realName);
        idCardNumber = (EditText) findViewById(R.id.idCardNumber);
        password = (EditText) findViewById(R.id.password);
        passwordConfirm = (EditText) findViewById(R.id.passwordConfirm);
        findViewById(R.id.resetBtn).setOnClickListener(this);
        // Hidden because the person reset sends no social credit code, so no company is chosen
        // here.
        findViewById(R.id.selectAccountOrgLayout).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure: phone format, empty fields,
        // checkForm, then the two passwords; the face check starts only when all of them pass.
        if (!SccaAuthSdkUtils.isPhone11Num(phoneNumber.getText().toString())) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
        } else if (SccaAuthSdkUtils.checkEditTextEmpty(this, realName, idCardNumber, password, passwordConfirm)
                && checkForm()) {
            // Plain equals, so "abc" and "abc " differ and the user is told the passwords do not
            // match.
            if (!password.getText().toString().equals(passwordConfirm.getText().toString())) {
                SccaAuthSdkUtils.toast(getString(R.string.register_pwd_neq_tips), this);
                return;
            }
            // The ID number is upper-cased before the check, so a typed final x becomes X; this
            // activity receives the result in searchSuccess or searchFail.
            FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, realName.getText().toString(),
                    idCardNumber.getText().toString().toUpperCase(), this);
        }
    }

    /** More checks of the form before the face check. */
    protected boolean checkForm() {
        // The default accepts everything; a subclass can override this protected hook, and
        // returning false ends onClick with no message unless the override shows one itself.
        return true;
    }

    /** Sets the new password once the face matched. */
    protected void resetPassword(HttpCallBack callBack) {
        // uuid and code are empty and byFace is "true", because identity was proved by face rather
        // than by an SMS code.
        SccaAuthApi.personResetPasswordNet(this, phoneNumber.getText().toString(), "", "", password.getText().toString(),
                "true", callBack);
    }

    @Override
    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
        // Similarity is judged again from the returned entity and the typed name and ID; on a
        // mismatch a toast is shown and no password is sent.
        if (!SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, realName.getText().toString(),
                idCardNumber.getText().toString(), this, FaceAuthDisplayName.PERSON_AUTH)) {
            SccaAuthSdkUtils.toast(getString(R.string.confirm_self), this);
            return;
        }
        // Shown before the request and dismissed in both success and fail, so every reply path
        // clears it.
        progressView.show();
        resetPassword(new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast("修改密码成功", PersonResetPasswordByAuthActivity.this);
                // This result code tells the caller that the password changed; the screen then
                // closes.
                setResult(ResetPasswordTypeSelectActivity.CHANGE_PASSWORD_SUCCESS);
                finish();
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(message, PersonResetPasswordByAuthActivity.this);
            }
        });
    }

    @Override
    public void searchFail(String message, Activity activity) {
        SccaAuthSdkUtils.toast(message, this);
        // Besides being shown, the failure is logged with the typed ID number and name under the
        // person-auth scene.
        SccaAuthSdkUtils.uploadFailAuthData(this, message, idCardNumber.getText().toString(), realName.getText().toString(),
                FaceAuthDisplayName.PERSON_AUTH);
    }
}
