/*
 * Lists the three ways a person can register and starts the chosen one. initData builds the
 * entries and OrgRegisterListAdaptor shows them, and each button routes back to onClick by its id.
 * Real-name registration opens PersonRegisterActivity. The social-security-card flow is handed to
 * SheBaoLogin and re-enters through onActivityResult for phone binding. For Alipay, the auth code
 * that comes back is exchanged by doAlipayLogin through SccaAuthApi. A successful Alipay login
 * either reports cached login data to an external LoginCallBack or, when none is configured, calls
 * ActivityManager's logout and opens the person profile.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.adaptor.OrgRegisterListAdaptor;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.logintype.AlipayLogin;
import cn.com.torromex.sccaauthsdk.logintype.SheBaoLogin;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SccaPersonRegisterListActivity extends BaseActivity implements View.OnClickListener {

    private ListView lv;
    private List<OrgRegisterListViewInfo> list;

    private void initData() {
        list = new ArrayList<OrgRegisterListViewInfo>();
        OrgRegisterListViewInfo info = new OrgRegisterListViewInfo();
        info.setDesc("填写证件号码、手机号码、密码等信息进行注册");
        info.setTitle("实名注册");
        info.setImageResourceId(R.drawable.icon_register_password);
        info.setBtnId(R.id.person_auth_register);
        info.setBtnOnClick(this);
        list.add(info);
        info = new OrgRegisterListViewInfo();
        info.setDesc("使用天府通办APP或电子社保卡扫一扫功能扫码授权，即可登录注册");
        info.setTitle("电子社保卡");
        info.setImageResourceId(R.mipmap.icon_social);
        info.setBtnId(R.id.person_sbk_register);
        info.setBtnOnClick(this);
        list.add(info);
        info = new OrgRegisterListViewInfo();
        info.setDesc("使用支付宝扫码授权，即可登录注册");
        info.setTitle("支付宝");
        info.setImageResourceId(R.drawable.scca_icon_alipay);
        info.setBtnId(R.id.person_alipay_register);
        info.setBtnOnClick(this);
        list.add(info);
    }

    private void initViews() {
        lv = (ListView) findViewById(R.id.lv);
        // Reuses the organisation list adapter and row layout; only the entries differ from the
        // organisation screen.
        lv.setAdapter(new OrgRegisterListAdaptor(SccaPersonRegisterListActivity.this, R.layout.scca_org_register_lv, list));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the organisation list; only the title resource tells this screen
        // apart.
        super.setContentView(R.layout.scca_activity_org_register_list);
        super.setTitleText(R.string.person_register_text);
        initData();
        initViews();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.person_sbk_register) {// 扫码登录
            LogUtils.debug("当前为电子营业执照注册");
            // The social-security-card flow is driven by SheBaoLogin; only the phone check of a
            // holder without an account comes back through this screen (onActivityResult).
            SheBaoLogin sheBaokaLogin = new SheBaoLogin();
            sheBaokaLogin.startSBLogin(this);
        } else if (view.getId() == R.id.person_alipay_register) {
            LogUtils.debug("当前为支付宝注册");
            LogUtils.debug("当前为支付宝登录");
            // This callback receives only the success case; the code is checked for emptiness in
            // doAlipayLogin, not here.
            new AlipayLogin().startAplipayLogin(this, new AlipayLoginCallBack() {
                @Override
                public void success(String authCode) {
                    doAlipayLogin(authCode);
                }
            });
        } else if (view.getId() == R.id.person_auth_register) {
            LogUtils.debug("当前为实人注册");
            SccaAuthSdkUtils.startActivity(SccaPersonRegisterListActivity.this, PersonRegisterActivity.class);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 社保卡登录的手机验证 (SheBaoLogin)
        if (requestCode == 100 && resultCode == 100 && data != null) {
            // A fresh SheBaoLogin is made here, so nothing held by the local instance from onClick
            // carries over; bindPhone is given only this activity and the returned intent.
            new SheBaoLogin().bindPhone(this, data);
        }
    }

    private void doAlipayLogin(final String authcode) {
        // An empty or null code stops here with a warning and a toast, so no request is sent and
        // no progress is shown.
        if (TextUtils.isEmpty(authcode)) {
            LogUtils.warn("authcode为空，请检查！");
            SccaAuthSdkUtils.toast("支付宝登录参数错误", this);
        } else {
            progressView.show();
            SccaAuthApi.personAlipayLogon(this, authcode, new HttpCallBack() {
                @Override
                public void success(JSONObject data) {
                    progressView.dismiss();
                    // The external caller receives login data read back from CacheUtils, not the
                    // JSON passed to success.
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if (loginCallBack != null) {// 外部接口调用
                        loginCallBack.success(CacheUtils.getLoginData(SccaPersonRegisterListActivity.this));
                    } else {//初始化调用
                        // With no external callback configured, ActivityManager's logout runs
                        // before the profile screen is opened.
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(SccaPersonRegisterListActivity.this, PersonProfileActivity.class);
                    }
                }

                @Override
                public void fail(String message) {
                    // The progress view is dismissed in both branches, so it does not stay up
                    // after a reply.
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(message, SccaPersonRegisterListActivity.this);
                }
            });
        }
    }


}
