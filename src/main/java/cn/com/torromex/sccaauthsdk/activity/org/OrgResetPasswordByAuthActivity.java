/*
 * Adds a company choice to the personal face-check password reset. selectOrg checks the inherited
 * phoneNumber field, asks the server for that phone's companies and lets the user pick one; the
 * pick's socialCreditCode is kept in orgCode. The checkForm override requires orgCode. The
 * resetPassword override sends the phone, the inherited password field, orgCode and "true" to
 * orgResetPasswordNet, with two empty strings.
 */
package cn.com.torromex.sccaauthsdk.activity.org;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.person.PersonResetPasswordByAuthActivity;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 人脸核验找回密码 (法人): as the personal one, for the company picked by the legal person's phone.
 */
public class OrgResetPasswordByAuthActivity extends PersonResetPasswordByAuthActivity {

    private TextView org;
    private String orgCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up after super.onCreate, which has to have set the layout containing this row.
        View selectOrg = findViewById(R.id.selectAccountOrgLayout);
        selectOrg.setVisibility(View.VISIBLE);
        org = (TextView) findViewById(R.id.org);
        selectOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOrg();
            }
        });
    }

    private void selectOrg() {
        // The phone is read when the row is tapped and must pass isPhone11Num before any request
        // is sent.
        String phone = phoneNumber.getText().toString();
        if (!SccaAuthSdkUtils.isPhone11Num(phone)) {
            SccaAuthSdkUtils.toast("请输入正确格式电话号码", this);
            return;
        }
        progressView.show();
        SccaAuthApi.queryOrgInfoByIphoneAndOrgIDNet(this, phone, new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                progressView.dismiss();
                JSONArray data = jsonObject.optJSONArray("data");
                // New parallel lists are made for each query. They are final so the picker's
                // listener can capture them.
                final List<String> names = new ArrayList<>();
                final List<String> codes = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    names.add(data.optJSONObject(i).optString("deptName"));
                    codes.add(data.optJSONObject(i).optString("socialCreditCode"));
                }
                // No companies, or no "data" array, shows org_not_exists with no picker, and
                // orgCode keeps its earlier value.
                if (names.isEmpty()) {
                    SccaAuthSdkUtils.toast(getString(R.string.org_not_exists), OrgResetPasswordByAuthActivity.this);
                    return;
                }
                new a_2(OrgResetPasswordByAuthActivity.this).a(names, new a_2.f_2() {
                    @Override
                    public void onClick(int index) {
                        // The index picks from both lists: index 1 selects the second company's
                        // code and name.
                        orgCode = codes.get(index);
                        org.setText(names.get(index));
                    }
                }).b();
            }

            @Override
            public void fail(String message) {
                progressView.dismiss();
                // A failed request shows the same org_not_exists message, not the server's
                // message.
                SccaAuthSdkUtils.toast(getString(R.string.org_not_exists), OrgResetPasswordByAuthActivity.this);
            }
        });
    }

    @Override
    protected boolean checkForm() {
        // Returns false with a message until a company has been picked.
        if (TextUtils.isEmpty(orgCode)) {
            SccaAuthSdkUtils.toast("请选择企业", this);
            return false;
        }
        return true;
    }

    @Override
    protected void resetPassword(HttpCallBack callBack) {
        // Phone and password are sent as typed, untrimmed; orgCode comes from the latest pick.
        SccaAuthApi.orgResetPasswordNet(this, phoneNumber.getText().toString(), "", "", password.getText().toString(),
                orgCode, "true", callBack);
    }
}
