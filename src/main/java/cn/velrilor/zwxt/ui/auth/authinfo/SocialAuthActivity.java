/*
 * Collects social-insurance card details for an identity check and posts them together with the
 * cached user's full name and ID number. The name and ID fields display masked values, while their
 * tags carry the real values, and loadData sends the tags. The next button runs isVal and then
 * loadData; on success the screen returns RESULT_OK and finishes.
 */
package cn.velrilor.zwxt.ui.auth.authinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.CursorEditText;
import cn.velrilor.zwxt.utils.Validator;

import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

public class SocialAuthActivity extends TitleBaseActivity {


    private CursorEditText                etRealName;
    private CursorEditText                etIdNumber;
    private CursorEditText                etSocialNumber;
    private CursorEditText                etSocialCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_auth);

        initViews();
        initListener();
    }

    protected void initViews() {
        // Requires extras with a title on the launching intent, because getExtras() is used
        // without a null check.
        setHeaderTitle(getIntent().getExtras().getString("title"));
        etRealName = findViewById(R.id.etRealName);
        etIdNumber = findViewById(R.id.etIdNumber);
        etSocialNumber = findViewById(R.id.etSocialNumber);
        etSocialCardNumber = findViewById(R.id.etSocialCardNumber);
        // Without a cached ID number the tags stay null, so isVal stops the submission at the name
        // check.
        if (!TextUtils.isEmpty(CacheUtils.getUser().getIdNumber())) {
            etRealName.setText(CacheUtils.getUser().getHideRealName());
            etIdNumber.setText(CacheUtils.getUser().getHideIdNumber());
            etRealName.setTag(CacheUtils.getUser().getRealName());
            etIdNumber.setTag(CacheUtils.getUser().getIdNumber());
        }
    }

    protected void initListener() {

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
        // Both tags are non-null here because loadData is only reached after isVal passes.
        params.put("idCardNumber", etIdNumber.getTag().toString());
        params.put("realName", etRealName.getTag().toString());
        // The two social fields are sent as typed text, not from tags.
        params.put("socialCardNumber",  etSocialCardNumber.getText().toString());
        params.put("socialNumber", etSocialNumber.getText().toString());
        params.put("channelId", Constants.channelId);//渠道id

        PostRequest httpGet = HttpManager.post(HttpApi.socialCards)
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
                // Reports success to a caller waiting for a result before the screen closes.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * The checks run in order and stop at the first failure, so only one message is shown: name
     * tag, then ID tag format via Validator.isIDCard, then card number, then social number.
     * Example: a valid ID with an empty card number shows only the card-number message.
     */
    public boolean isVal() {
        if (etRealName.getTag() == null) {
            toast("姓名不能为空");
            return false;
        }
        if (etIdNumber.getTag() == null || !Validator.isIDCard(etIdNumber.getTag().toString())) {
            toast("不是有效的证件号码");
            return false;
        }

        if (TextUtils.isEmpty(etSocialCardNumber.getText())) {
            toast("社保卡号不能为空");
            return false;
        }
        if (TextUtils.isEmpty(etSocialNumber.getText())) {
            toast("社保编号不能为空");
            return false;
        }
        return true;
    }

}
