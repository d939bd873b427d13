/*
 * Confirms by SMS code that the user owns the cached phone number. The code button passes the real
 * number, taken from the view's tag, to HttpManager.normal along with the tvCode view and the code
 * string "1001". The next button checks that a code was entered and posts it with the number and
 * channel id. On success the screen returns RESULT_OK and closes.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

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
import cn.velrilor.zwxt.utils.Constants;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

public class TelecomAuthActivity extends TitleBaseActivity {


    private TextView tvPhoneNumber;
    private EditText etCode;
    private TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telecom_auth);

        initViews();
        initListener();
    }

    protected void initViews() {
        // The launching intent must carry extras with a title.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        // The text shows the masked number; the full number lives in the tag, and both requests
        // use the tag.
        tvPhoneNumber.setText(CacheUtils.getUser().getHidePhoneNumber());
        tvPhoneNumber.setTag(CacheUtils.getUser().getPhoneNumber());
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
    }

    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before the code request starts.
                closeInput();
                HttpManager.normal(TelecomAuthActivity.this,tvCode,tvPhoneNumber.getTag().toString(), "1001");
            }
        });

        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    loadData();
                }
            }
        });
    }

    public void loadData(){
        HttpParams params = new HttpParams();
        // Locally, only an empty code is rejected. Whether the code is correct depends on the
        // server's reply, whose message is shown as a toast on error.
        params.put("smsCode", etCode.getText().toString());
        params.put("phoneNumber", tvPhoneNumber.getTag().toString());
        params.put("channelId", Constants.channelId);//渠道id

        PostRequest httpGet = HttpManager.post(HttpApi.verifyPhone)
                .upJson(params);
        httpGet.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                toast("认证成功");
                // Lets a caller that started this screen for a result know the phone was verified.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public boolean isVal() {
        if (TextUtils.isEmpty(etCode.getText())) {
            toast("验证码不能为空");
            return false;
        }
        return true;
    }
}
