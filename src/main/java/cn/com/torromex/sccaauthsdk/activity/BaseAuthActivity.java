/*
 * Collects a real name, a document type and a number, checks them locally in a fixed order, then
 * sends them with the cached user's phone and nationText to personBaseAuth. idCardTypeText and
 * nationText are BaseActivity fields. The type picker here sets the first, and the country screen
 * opened from the nationality row sets the second. On success the cached login user is updated and
 * saved before the screen branches on the opType extra.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import org.json.JSONObject;

/**
 * 基础实名认证: real name, document type (and nationality) and number are checked by the server. From
 * a login (opType "login") a passed check ends the login as the others do (host callback or profile);
 * from the auth centre it returns AUTH_REAL_REQUEST_RESULT_CODE.
 */
public class BaseAuthActivity extends BaseActivity implements View.OnClickListener {

    private EditText realName;
    private EditText idCardNumber;
    private TextView idType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById. BaseActivity's setContentView also binds
        // titleText and the nationality row, which setTitleText and nationShow rely on.
        setContentView(R.layout.scca_activity_base_auth);
        setTitleText(R.string.auth_center_title);
        realName = (EditText) findViewById(R.id.realName);
        idCardNumber = (EditText) findViewById(R.id.idCardNumber);
        idType = (TextView) findViewById(R.id.idType);
        findViewById(R.id.idTypeLayout).setOnClickListener(this);
        findViewById(R.id.nextBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.idTypeLayout) {
            new a_2(this).a(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL, new a_2.f_2() {
                @Override
                public void onClick(int index) {
                    // The chosen index reads the label and the code from two parallel arrays at
                    // the same position, so they must stay in the same length and order.
                    // nationShow then shows or hides the nationality row and clears nationText for
                    // types that need none.
                    idType.setText(SccaAuthConfig.PERSON_IDCARD_TYPE_SELECT_VAL[index]);
                    idCardTypeText = SccaAuthConfig.PERSON_IDCARD_TYPE_VAL[index];
                    nationShow();
                }
            }).b();
        } else if (view.getId() == R.id.nextBtn) {
            doAuth();
        }
    }

    private void doAuth() {
        // Checks run in order: name, type, nationality, number, then login. The first failure
        // shows its message and no request is sent.
        if (!SccaAuthSdkUtils.checkEditTextEmpty(this, realName)) {
            return;
        }
        if (TextUtils.isEmpty(idCardTypeText)) {
            SccaAuthSdkUtils.toast(getString(R.string.offline_zjlx_hint), this);
            return;
        }
        if (!checkNation() || !SccaAuthSdkUtils.checkEditTextEmpty(this, idCardNumber)) {
            return;
        }
        // Read from the cache on each tap. With no cached user nothing is sent.
        final LoginUserInfo userInfo = CacheUtils.getLoginUserInfo(this);
        if (userInfo == null) {
            SccaAuthSdkUtils.toast("请先登录", this);
            return;
        }
        // Trimmed values are both sent and saved, so the cache holds exactly what the server
        // checked.
        final String name = realName.getText().toString().trim();
        final String number = idCardNumber.getText().toString().trim();
        progressView.show();
        SccaAuthApi.personBaseAuth(this, idCardTypeText, name, number, userInfo.getPhoneNumber(), nationText, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                userInfo.setRealName(name);
                userInfo.setIdNumber(number);
                userInfo.setBaseAuth("1");
                // Saved before the branch, so the host callback and the profile screen run after
                // the cache write.
                CacheUtils.saveLoginUserInfo(BaseAuthActivity.this, userInfo);
                // Only the opType extra "login" leads to the login ending. Any other value, or no
                // extra, returns AUTH_REAL_REQUEST_RESULT_CODE with no data.
                if ("login".equals(getIntent().getStringExtra("opType"))) {
                    if (SccaAuthConfig.loginCallBack != null) {
                        SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(BaseAuthActivity.this));
                    } else {
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(BaseAuthActivity.this, PersonProfileActivity.class);
                    }
                } else {
                    setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                    finish();
                }
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                // On failure the form keeps what was typed, so the user can correct it and tap
                // again.
                SccaAuthSdkUtils.toast(message, BaseAuthActivity.this);
            }
        });
    }
}
