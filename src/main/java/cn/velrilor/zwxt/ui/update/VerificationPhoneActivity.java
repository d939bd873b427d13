/*
 * Confirms an SMS code sent to the cached user's phone and hands it back to the calling screen.
 * The code view requests a code for the type taken from the intent. The next button rejects an
 * empty field and otherwise posts the phone number, type and entered code to the check endpoint.
 * On success the code and the incoming updateKey extra are returned with RESULT_OK, and the
 * activity finishes.
 */
package cn.velrilor.zwxt.ui.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.CacheUtils;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

/**
 * 修改验证
 */
public class VerificationPhoneActivity extends TitleBaseActivity {
    private TextView tvPhoneNumber;
    private EditText etCode;
    private TextView tvCode;

    private String type = "1003";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_phone);

        // This overwrites the field's default, so the value used for both the code request and the
        // check is whatever the launching screen passes.
        type = getIntent().getExtras().getString("type");

        initViews();
        initListener();
    }

    @Override
    protected void initViews() {
        setHeaderTitle("修改验证");

        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);

        // Only the masked number is shown, while the requests use the full number from the same
        // cached user.
        tvPhoneNumber.setText(CacheUtils.getUser().getHidePhoneNumber());
    }

    @Override
    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same type is sent again in loadData, so a code is requested and then checked
                // for one purpose.
                HttpManager.normal(VerificationPhoneActivity.this, tvCode, CacheUtils.getUser().getPhoneNumber(), type);
            }
        });

        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and zero-length text as empty, so no request
                // is made until something is typed.
                if (TextUtils.isEmpty(etCode.getText())) {
                    toast("验证码不能为空");
                } else {
                    loadData();
                }
            }
        });
    }

    public void loadData() {
        HttpParams params = new HttpParams();
        params.put("phoneNumber", CacheUtils.getUser().getPhoneNumber());
        params.put("type", type);
        params.put("smsCode", etCode.getText().toString());

        HttpManager.post(HttpApi.check)
                .upJson(params)
                .execute(new ProgressDialogCallBack<Object>(progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Intent intent = new Intent();
                        // The verified code goes back under smsCode, the key
                        // UpdatePasswordActivity reads, and the caller's updateKey is passed
                        // through unchanged.
                        intent.putExtra("smsCode", etCode.getText().toString());
                        intent.putExtra("updateKey", getIntent().getExtras().getString("updateKey"));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

}
