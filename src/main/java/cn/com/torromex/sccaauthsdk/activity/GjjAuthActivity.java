/*
 * Lets the user pick a center and enter a card number, then submits name, ID number, center code,
 * phone and card number through SccaAuthApi.gjjAuth. Each tap on gjj_area fetches the center list
 * from the server, parses it into list, and only then builds and shows the picker. Confirming a
 * choice stores the center's code in selectCode and its name in gjj_area. The submit button,
 * routed through the shared onClick, checks the fields, swaps untouched display values for the
 * stored real name and ID, and sends the request. Success returns AUTH_REAL_REQUEST_RESULT_CODE
 * and closes the screen, while a failure shows a toast and leaves the form open.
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
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.b.a_2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GjjAuthActivity extends BaseActivity implements View.OnClickListener{

    private TextView gjj_area;

    private a_2 uiAlertView = null;
    private View gjjSelectView = null;
    private RadioGroup radioGroup = null;
    LoginUserInfo loginUserInfo = null;
    private Button doGjjAuth;
    private EditText xm;
    private EditText sfzh;
    private EditText gjj_card;
    /**
     * Starts empty, so a submit before any center is confirmed fails the blank check; only the
     * picker's confirm handler sets it, and a later fetch does not reset it.
     */
    private String selectCode = ""; //选中的code
    /**
     * Null until the first fetch succeeds and replaced on each fetch; entries are read through
     * their "centerCode" and "name" keys.
     */
    private List<Map<String,String>> list = null;

    /**
     * Called only from the fetch success path, after list has been assigned, so list is filled
     * when the rows are built here.
     */
    private void _selectGjj(){
        uiAlertView.a("请选择公积金中心");
        uiAlertView.a(2, 15);
        uiAlertView.b("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Button ids equal positions in list, so the checked id indexes the same entry
                // whose name labelled the row; -1 means nothing is checked, and the earlier choice
                // stays in place.
                int selectIdx = radioGroup.getCheckedRadioButtonId();
                if (selectIdx != -1) {
                    LogUtils.debug("公积金选择了" + selectIdx);
                    Map<String,String> zc = list.get(selectIdx);
                    selectCode = zc.get("centerCode");
                    String name = zc.get("name");
                    gjj_area.setText(name);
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
        // Clears the old check as well as the old rows, since the same radioGroup is reused and
        // refilled from the freshly fetched list.
        radioGroup.clearCheck();
        int idx = 0;
        for (Map<String,String> area : list)
        {
            RadioButton row = new RadioButton(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,20);
            row.setLayoutParams(params);
            row.setText(area.get("name"));
            row.setButtonDrawable(R.drawable.scca_gjj_radio_item);
            row.setTextSize(15);
            // For example, the third entry of list gets id 2, and confirming with that row checked
            // reads list.get(2).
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

    /**
     * The center code is taken from selectCode, not from the label shown in gjj_area.
     */
    private void doGjjAuth(){
        String loginXm = loginUserInfo.getRealName();
        String loginShfz = loginUserInfo.getIdNumber();

        String orgXm = xm.getText().toString();
        String orgSfzh = sfzh.getText().toString();

        // Untouched prefilled fields still equal the display values, so the stored real name and
        // ID number are sent in their place; edited text is sent as typed, and an empty stored
        // value leaves the field text in use.
        if (!TextUtils.isEmpty(loginXm) && loginUserInfo.getDisplaySensitiveName().equals(orgXm))
        {
            orgXm = loginXm;
        }

        if (!TextUtils.isEmpty(loginShfz) && loginUserInfo.getDisplaySensitiveIdCard().equals(orgSfzh))
        {
            orgSfzh = loginShfz;
        }
        String centerCode = selectCode;
        String cardNumber = gjj_card.getText().toString();
        // Any blank value, including the empty selectCode before a center is chosen, ends with a
        // parameter-error toast and no request.
        if (SccaAuthSdkUtils.isAnyBlank(orgXm, orgSfzh, centerCode, cardNumber)){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error),GjjAuthActivity.this);
            return;
        }

        progressView.show();
        // The phone number comes from the cached login user; both callbacks dismiss the progress
        // view shown just above.
        SccaAuthApi.gjjAuth(GjjAuthActivity.this, orgXm, orgSfzh, centerCode,loginUserInfo.getPhoneNumber(), cardNumber, new HttpCallBack() {
            @Override
            public void fail(String errorMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMsg, GjjAuthActivity.this);
            }

            @Override
            public void success(JSONObject body) {
                progressView.dismiss();
                setResult(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE);
                finish();
            }
        });
    }

    /**
     * Loads the cached login user first, since the prefill at the end and doGjjAuth read it; the
     * picker view and uiAlertView are created once here and reused by every _selectGjj call.
     */
    private void initViews(){
        loginUserInfo = CacheUtils.getLoginUserInfo(this);
        gjj_area = findViewById(R.id.gjj_area);
        gjj_area.setOnClickListener(this);

        gjj_card = findViewById(R.id.gjj_card);

        uiAlertView = new a_2(this);
        gjjSelectView = LayoutInflater.from(this).inflate(R.layout.scca_gjj_select_area_item,null);
        radioGroup = gjjSelectView.findViewById(R.id.gjj_select_radio);

        doGjjAuth = findViewById(R.id.doGjjAuth);
        doGjjAuth.setOnClickListener(this);

        xm = findViewById(R.id.xm);
        sfzh = findViewById(R.id.sfzh);

        xm.setText(loginUserInfo.getDisplaySensitiveName());
        sfzh.setText(loginUserInfo.getDisplaySensitiveIdCard());
    }

    /**
     * 从后台获取已有的公积金
     */
    private void selectGjj(){
        // The progress view covers the fetch; on failure the server message is toasted and no
        // picker opens.
        progressView.show();
        SccaAuthApi.fetchGjjArea(this, new HttpCallBack() {
            @Override
            public void success(JSONObject body) {
                progressView.dismiss();
                try {
                    // The center list is expected under the "data" key of the response body.
                    JSONArray jsonArray = body.getJSONArray("data");
                    Gson gson = new Gson();
                    list = new ArrayList<Map<String,String>>();
                    // Gson maps each array element to a map of strings, and this result
                    // immediately replaces the empty list assigned above.
                    list = gson.fromJson(jsonArray.toString(),new TypeToken<List<Map<String, String>>>(){}.getType());
                    _selectGjj();
                }
                catch (Exception e)
                {
                    // Any exception from reading "data", parsing it or building the picker ends
                    // here with a data-error toast, and the picker is not shown.
                    SccaAuthSdkUtils.toast(getString(R.string.data_error),GjjAuthActivity.this);
                }
            }

            @Override
            public void fail(String errorMsg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(errorMsg,GjjAuthActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler serves both views registered in initViews, which it tells apart by view id.
        if (v.getId() == R.id.gjj_area)
        {
            selectGjj();
        }
        else if(v.getId() == R.id.doGjjAuth)
        {
            doGjjAuth();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initViews looks up its views.
        setContentView(R.layout.scca_activity_gjj_auth);
        super.setTitleText(R.string.gjj_auth);
        initViews();
    }
}
