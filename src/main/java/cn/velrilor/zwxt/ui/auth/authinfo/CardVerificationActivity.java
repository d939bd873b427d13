/*
 * Verifies identity through ReleaseAuthManager. The cached real name is shown masked, the user
 * types an ID card number, and both are passed to startAuth together with fixed literal arguments.
 * A loading indicator covers the call and is dismissed in both callbacks. The screen returns
 * RESULT_OK and finishes only when the success callback carries error code "0"; any other code, or
 * a failure, shows a toast and keeps the screen open.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Validator;

import com.galsafen.authmanager.ReleaseAuthListener;
import com.galsafen.authmanager.ReleaseAuthManager;
import com.galsafen.authmanager.ReleaseEntity;

/**
 * 实名验证
 */
public class CardVerificationActivity extends TitleBaseActivity {

    /**
     * Shows the masked name; its tag holds the full name that is passed to startAuth.
     */
    private TextView etUserName;
    private EditText etIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_verification);
        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        // The title is fixed here, so this screen needs no intent extras.
        setHeaderTitle("实名验证");
        etUserName = findViewById(R.id.etUserName);
        etIdNumber = findViewById(R.id.etIdNumber);
        etUserName.setText(CacheUtils.getUser().getHideRealName());
        etUserName.setTag(CacheUtils.getUser().getRealName());
    }

    @Override
    protected void initListener() {
        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAuthData();
            }
        });
    }

    private void loadAuthData() {
        // Checks the masked display text, so this passes whenever the cache supplied a hidden
        // name.
        if (TextUtils.isEmpty(etUserName.getText())) {
            toast("姓名不能为空");
            return;
        }
        if (!Validator.isIDCard(etIdNumber.getText().toString())) {
            toast("请输入合法的身份证号码");
            return;
        }
        showLoading();
        // The literal arguments are passed as they stand; only the typed ID number and the tagged
        // full name change from call to call.
        ReleaseAuthManager.getInstance()
                .startAuth(CardVerificationActivity.this, "5005", etIdNumber.getText().toString(),
                        etUserName.getTag().toString(), "123456", "0,0", "13900001111", new ReleaseAuthListener() {
                            @Override
                            public void onAuthSuccess(ReleaseEntity entity) {
                                dismissLoading();
                                // Reaching onAuthSuccess is not enough on its own; the error code
                                // decides whether the check passed.
                                if ("0".equals(entity.getErrorcode())) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }else {
                                    toast("请检查姓名或身份证号是否有误");
                                }
                            }

                            @Override
                            public void onAuthFail(String message) {
                                dismissLoading();
                                // Falls back to a generic hint when the library gives no message.
                                toast(TextUtils.isEmpty(message) ? "请检查姓名或身份证号是否有误" : message);
                            }
                        });
    }
}
