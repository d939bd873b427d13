/*
 * Collects a licence holder's name, ID number, record number and licence class, then submits them
 * through SccaAuthApi.driverAuth. onCreate sets the layout and calls initViews, which loads the
 * cached login user, prefills the display forms of name and ID, and wires the class field and
 * submit button. Tapping the class field rebuilds one RadioButton per carType entry inside a view
 * that is created once and handed to uiAlertView; confirming writes the chosen class into
 * driver_type_select, which _doDriverAuth later reads. A successful submit returns
 * AUTH_REAL_REQUEST_RESULT_CODE to the caller and closes the screen.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a_2;

import org.json.JSONObject;

public class DriverAuthActivity extends BaseActivity {

    LoginUserInfo loginUserInfo = null;
    private EditText dabh;
    private EditText xm;
    private EditText sfzh;
    private TextView driver_type_select;
    /**
     * Licence classes offered by the picker; each RadioButton's id is its index here, so the
     * checked id reads straight back into this array.
     */
    private String[] carType = {"A1", "A2", "A3", "B1", "B2", "C1", "C2", "C3", "C4", "D", "E", "F", "M", "N", "P"};

    private a_2 uiAlertView = null;
    private View gjjSelectView = null;
    private RadioGroup radioGroup = null;
    private Button doDriverAuth;

    /**
     * Validates the form and sends it; on success the activity ends with the auth result code, on
     * failure it shows the error text and stays open so the user can retry.
     */
    private void _doDriverAuth(){
        String loginXm = loginUserInfo.getRealName();
        String loginShfz = loginUserInfo.getIdNumber();

        String orgXm = xm.getText().toString();
        String orgSfzh = sfzh.getText().toString();

        // If the field still holds exactly the display form set in initViews, the user left it
        // untouched, so the stored real name is sent instead; edited text is sent as typed, and an
        // empty stored real name leaves the field text in use.
        if (!TextUtils.isEmpty(loginXm) && loginUserInfo.getDisplaySensitiveName().equals(orgXm))
        {
            orgXm = loginXm;
        }

        if (!TextUtils.isEmpty(loginShfz) && loginUserInfo.getDisplaySensitiveIdCard().equals(orgSfzh))
        {
            orgSfzh = loginShfz;
        }

        String orgDabh = dabh.getText().toString();
        String orgLx = driver_type_select.getText().toString();
        // Stops with a parameter-error toast before any request when isAnyBlank reports a blank
        // value, so the progress view is never shown on this path.
        if (SccaAuthSdkUtils.isAnyBlank(orgXm, orgSfzh, orgDabh, orgLx))
        {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error), DriverAuthActivity.this);
            return;
        }
        // The progress view is dismissed in both callbacks, so either outcome of the request
        // closes it.
        progressView.show();
        // The phone number comes from the cached login user, not from the form.
        SccaAuthApi.driverAuth(this, orgXm, orgSfzh, orgDabh, loginUserInfo.getPhoneNumber(), orgLx, new HttpCallBack() {
            @Override
            public void success(JSONObject body) {
                progressView.dismiss();
                setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                finish();
            }
            @Override
            public void fail(String errorMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMsg, DriverAuthActivity.this);
            }
        });
    }

    /**
     * Rebuilds the options on every tap of the class field; the confirm handler copies the checked
     * class into driver_type_select, and the cancel handler only dismisses.
     */
    private void _doSelectDriverType(){
        uiAlertView.a("请选择驾驶证类型");
        uiAlertView.a(2, 15);
        uiAlertView.b("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                int idx = radioGroup.getCheckedRadioButtonId();
                // -1 is RadioGroup's value for no checked button; in that case the field keeps its
                // previous text.
                if (idx != -1) {
                    String selectText = carType[idx];
                    driver_type_select.setText(selectText);
                }
            }
        });
        uiAlertView.a("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        //添加内容
        radioGroup.removeAllViews();
        // The rows are cleared first because gjjSelectView and its radioGroup are created once in
        // initViews and reused; without that, each open would append another 15 rows.
        int idx = 0;
        for (String area : carType)
        {
            RadioButton row = new RadioButton(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,20);
            row.setLayoutParams(params);
            row.setText(area);
            row.setButtonDrawable(R.drawable.scca_gjj_radio_item);
            row.setTextSize(15);
            // Id equals position: the row for "B2" gets id 4, which the confirm handler turns back
            // into carType[4].
            row.setId(idx);
            if (idx == 0) {
                // 默认选中第一个
                row.setChecked(true);
            } else {
                row.setChecked(false);
            }
            radioGroup.addView(row);
            idx++;
        }
        uiAlertView.a(true);
        uiAlertView.a(gjjSelectView);
        uiAlertView.a();
    }

    private void initViews(){
        // loginUserInfo must be loaded first, because the prefill below and _doDriverAuth both
        // read it.
        loginUserInfo = CacheUtils.getLoginUserInfo(this);
        dabh = findViewById(R.id.dabh);
        xm = findViewById(R.id.xm);
        sfzh = findViewById(R.id.sfzh);

        xm.setText(loginUserInfo.getDisplaySensitiveName());
        sfzh.setText(loginUserInfo.getDisplaySensitiveIdCard());

        driver_type_select = findViewById(R.id.driver_type_select);
        driver_type_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _doSelectDriverType();
            }
        });

        doDriverAuth = findViewById(R.id.doDriverAuth);
        doDriverAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _doDriverAuth();
            }
        });


        // Inflated once without a parent; _doSelectDriverType refills its radioGroup and passes
        // this same view to uiAlertView on every open.
        gjjSelectView = LayoutInflater.from(this).inflate(R.layout.scca_gjj_select_area_item,null);
        radioGroup = gjjSelectView.findViewById(R.id.gjj_select_radio);

        uiAlertView = new a_2(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.scca_activity_driver_auth);
        super.setTitleText(R.string.driver_title);
        initViews();
    }

}
