/*
 * Deprecated screen that collects a name, resident ID number and phone number in three inflated
 * input rows, sends an SMS code to that phone, verifies the typed code, and then opens the next
 * registration screen. validateInput copies every row's text into inputDataMap, and both SMS
 * actions read the phone number from that map. A successful send stores a uuid, which must be
 * present before verification runs. After verification, the captured values travel forward as
 * intent extras, and this screen finishes when the next one returns.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.ImageEditInfo;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@Deprecated
public class OfflineOrgRegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the next registration screen; onActivityResult finishes this screen on it.
     */
    private static final int CLOSE_ACTIVITY_ID = 222;

    private TextView getSmsCode;
    private EditText smsCode;

    private Button doNext;

    /**
     * Taken from the launching intent's "registerType" extra; "2" selects the other-organization
     * screen and any other value selects OrgRegisterCActivity.
     */
    private String registerType;

    /**
     * orgInfoImage, orgInfoHint and orgInfoKey are parallel: index i gives row i its icon, its
     * hint (also the toast for an empty row) and its inputDataMap key. The loop runs over
     * orgInfoImage.length, so the other two arrays must be at least that long.
     */
    private int[] orgInfoImage = new int[]{
            R.drawable.scca_icon_user_login, R.drawable
            .scca_icon_person_info, R.drawable.scca_icon_iphone
    };

    private String[] orgInfoHint = new String[]{
            "请输入姓名",
            "请输入居民身份证号",
            "请输入手机号"};

    private String[] orgInfoKey = new String[]{"userName", "idCard", "phoneNumber"};

    private LinearLayout orgInfoLayout;

    /**
     * Stays empty until a send succeeds, and doNext refuses to verify while it is empty.
     */
    private String uuid = "";

    /**
     * Runs only from the verification success callback, and forwards the values validateInput
     * captured rather than rereading the fields.
     */
    private void _doNext() {
        String userName = inputDataMap.get("userName");
        String idCard = inputDataMap.get("idCard");
        String phoneNumber = inputDataMap.get("phoneNumber");
        Intent intent;
        if (registerType.equals("2")) {
            //其他组织注册页面
            intent = new Intent(this,
                    OfflineOtherOrgRegisterActivity.class);
        } else {
            intent = new Intent(this,
                    OrgRegisterCActivity.class);
        }

        intent.putExtra("userName", userName);
        intent.putExtra("idCard", idCard);
        intent.putExtra("phoneNumber", phoneNumber);
        startActivityForResult(intent, CLOSE_ACTIVITY_ID);
    }

    /**
     * Checks run in order (all rows filled, code sent, code typed), and each failure toasts and
     * stops. progressView is shown before the async call and dismissed in both callbacks.
     */
    private void doNext() {
        if (!validateInput()) {
            return;
        }
        String code = smsCode.getText().toString();
        if (TextUtils.isEmpty(uuid)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate), this);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code), this);
            return;
        }
        //验证
        String phoneNumber = inputDataMap.get("phoneNumber");
        progressView.show();
        SccaAuthSdkUtils.validateSmsCode(phoneNumber, this, "", uuid, code, new SmsCallBack() {
            @Override
            public void fail(String mas) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(mas, OfflineOrgRegisterActivity.this);
            }

            @Override
            public void success(JSONObject resultData) {
                progressView.dismiss();
                _doNext();
            }
        });
    }

    private void initOrgInfo() {
        // Replaces list but only appends views to orgInfoLayout, so it is meant to run once, from
        // initViews.
        list = new ArrayList<>();
        for (int i = 0; i < orgInfoImage.length; i++) {
            View item = LayoutInflater.from(this).inflate(R.layout.scca_org_register_info_item,null);
            EditText editText = (EditText) item.findViewById(R.id.val);
            editText.setHint(orgInfoHint[i]);
            ImageView imageView = (ImageView) item.findViewById(R.id.img);
            imageView.setImageResource(orgInfoImage[i]);
            ImageEditInfo image = new ImageEditInfo();
            image.setTips(orgInfoHint[i]);
            image.setEditText(editText);
            image.setKey(orgInfoKey[i]);
            list.add(image);
            orgInfoLayout.addView(item);
        }
    }

    /**
     * The layout must be found before initOrgInfo adds rows to it; onCreate calls setContentView
     * before this so the lookups succeed.
     */
    private void initViews() {
        orgInfoLayout  = (LinearLayout) findViewById(R.id.orgInfoLayout);
        initOrgInfo();
        getSmsCode = (TextView) findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);
        smsCode = (EditText) findViewById(R.id.smsCode);
        doNext = (Button) findViewById(R.id.doNext);
        doNext.setOnClickListener(this);
    }

    private void sendSmsCode() {
        if (validateInput()) {
            progressView.show();
            String phoneNumber = inputDataMap.get("phoneNumber");
            SccaAuthSdkUtils
                    .sendSmsCode(phoneNumber,
                            this.getSmsCode,
                            this,
                            "",
                            new SmsCallBack() {
                                @Override
                                public void fail(String mas) {
                                    progressView.dismiss();
                                    SccaAuthSdkUtils.toast(mas, OfflineOrgRegisterActivity.this);
                                }

                                @Override
                                public void success(JSONObject resultData) {
                                    progressView.dismiss();
                                    // The uuid sits inside the response's "data" object. Each
                                    // successful send overwrites it, so verification uses the
                                    // newest one.
                                    JSONObject data = SccaAuthSdkUtils.getJSONObject("data", resultData);
                                    uuid = SccaAuthSdkUtils.getJsonString("uuid", data);
                                }
                            });
        }
    }

    /**
     * Null until initOrgInfo fills it, so validateInput must not run before initViews.
     */
    List<ImageEditInfo> list = null;

    private Map<String, String> inputDataMap = new HashMap<>();

    /**
     * Stops at the first empty row and toasts that row's hint. Rows before it are already copied
     * into inputDataMap, and later rows keep older values. For example, with the name filled and
     * the ID empty, the map gets the name and an empty idCard, and the ID hint is shown.
     * TextUtils.isEmpty only tests for zero length, so spaces count as filled.
     */
    private boolean validateInput() {
        for (ImageEditInfo image : list) {
            inputDataMap.put(image.getKey(), image.getEditText().getText().toString());
            if (TextUtils.isEmpty(image.getEditText().getText().toString())) {
                LogUtils.warn("数据不完整!");
                SccaAuthSdkUtils.toast(image.getTips(), this);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so returning from the next screen for any reason, including a
        // cancel, also closes this one.
        if (requestCode == CLOSE_ACTIVITY_ID) {
            LogUtils.debug("注册成功返回");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; clicks from any other view are ignored.
        if (v.getId() == R.id.getSmsCode) {
            sendSmsCode();
        } else if (v.getId() == R.id.doNext) {
            doNext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_offline_a);
        super.setTitleText(R.string.offline_org_title);
        registerType = getIntent().getStringExtra("registerType");
        initViews();
    }

}
