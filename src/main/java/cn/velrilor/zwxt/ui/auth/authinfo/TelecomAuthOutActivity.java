/*
 * Cancels the current account after SMS confirmation. The screen shows the masked phone number and
 * a name line chosen by user type, and it requests a code with the string "1008". On submit it
 * checks for a code and asks for confirmation in a dialog; only after confirmation does it post
 * the code and the reason. On success it deletes the local file folder, clears the cache, posts a
 * login-result event over EventBus, opens the cancellation result screen and finishes with
 * RESULT_OK.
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
import cn.velrilor.zwxt.ui.about.CancelResultActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FileUtils;

import com.sensetime.liveness.silent.MessageEvent;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import org.greenrobot.eventbus.EventBus;

public class TelecomAuthOutActivity extends TitleBaseActivity {


    private TextView tvPhoneNumber;
    private EditText etCode;
    private TextView tvCode;
    private EditText etDes;
    private TextView tvNameTitle;
    private TextView tvName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telecom_auth_out);

        initViews();
        initListener();
    }

    protected void initViews() {
        // The title is fixed here rather than read from extras, so this screen needs no intent
        // extras.
        setHeaderTitle("注销帐号");
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvPhoneNumber.setText(CacheUtils.getUser().getHidePhoneNumber());
        tvPhoneNumber.setTag(CacheUtils.getUser().getPhoneNumber());
        etCode = findViewById(R.id.etCode);
        tvCode = findViewById(R.id.tvCode);
        tvNameTitle = findViewById(R.id.tvNameTitle);
        tvName = findViewById(R.id.tvName);
        etDes = findViewById(R.id.etDes);
        // User type 0 shows the masked real name when one is set, and the nickname otherwise. Any
        // other type shows the provider name under the company label.
        if(CacheUtils.getUser().getUserType()==0){
            if(!TextUtils.isEmpty(CacheUtils.getUser().getRealName())) {
                tvNameTitle.setText("真实姓名");
                tvName.setText(CacheUtils.getUser().getHideRealName());
            }else{
                tvNameTitle.setText("昵称");
                tvName.setText(CacheUtils.getUser().getNickName());
            }
        }else{
            tvNameTitle.setText("企业");
            tvName.setText(CacheUtils.getUser().getProviderName());
        }
    }

    protected void initListener() {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeInput();
                // Same code request as the phone check screen, but with "1008" as the code string.
                HttpManager.normal(TelecomAuthOutActivity.this,tvCode,tvPhoneNumber.getTag().toString(), "1008");
            }
        });

        findViewById(R.id.tvNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission always goes through the confirmation dialog; loadData only runs from
                // the dialog's click callback.
                if (isVal()) {
                    alertDialog();
                }
            }
        });
    }

    public void loadData(){
        HttpParams params = new HttpParams();
        params.put("smsCode", etCode.getText().toString());
        // The reason may be empty and is sent as typed. Unlike the auth screens, no channel id is
        // sent here.
        params.put("reason", etDes.getText().toString());

        PostRequest httpGet = HttpManager.post(HttpApi.deleteUser)
                .upJson(params);
        httpGet.execute(new ProgressDialogCallBack<Object>(progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                // Local files and the cache are cleared before the event is posted and the next
                // screen starts, so anything reacting to either runs after the cached data is
                // gone.
                FileUtils.deleteFolder(FileUtils.getFileDir());
                CacheUtils.clear();
                EventBus.getDefault().post(new MessageEvent(Constants.H5_RESULTT_LOGIN,true));
                launchActivity(CancelResultActivity.class, null);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public boolean isVal() {
        if (TextUtils.isEmpty(etCode.getText())) {
            // Shows the empty-code message in a dialog rather than a toast.
            AlertDialogUtils.alertDialog(this, "验证码不能为空");
            return false;
        }
        return true;
    }

    public void alertDialog(){
        AlertDialogUtils.alertDialog(this, "注销帐号后将立即生效，是否确认注销？", new AlertDialogUtils.OnClickListener() {
            @Override
            public void onClick() {
                loadData();
            }
        });
    }
}
