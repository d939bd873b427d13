/*
 * Lets a logged-in personal or organisation account close itself after SMS verification. onCreate
 * reads the account type from the cache and loads only the matching user info, so the other info
 * field stays null and every later branch must test the type the same way. Tapping the send-code
 * view runs doSendSms, whose success callback stores the uuid from the response. doLogout will not
 * go on until that uuid and a typed code both exist, and it asks for confirmation before _doLogout
 * sends the delete request. On success the cached token and login info are cleared and the success
 * screen opens.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import java.util.Map;

import org.json.JSONObject;

public class AccountLogoutActivity extends BaseActivity implements View.OnClickListener{

    /**
     * xm and phone show the account's name and login identifier, and tips holds the organisation
     * notice that depends on account level.
     */
    private TextView xm,phone,getSmsCode,tips;
    private EditText smsCode;
    private Button doLogout;
    /**
     * Set only by a successful doSendSms; while it is empty, doLogout refuses to submit.
     */
    private String uuid;
    /**
     * Compared with AccountType.USER.name(); any other value is handled as an organisation
     * account.
     */
    private String currentAccountType;
    private LoginUserInfo loginUserInfo;
    private OrgUserInfo orgUserInfo;
    private TextView title;

    /**
     * 执行注销操作
     */
    private void _doLogout(){
        // The code is read when the dialog is confirmed, so it is whatever the field holds at that
        // moment.
        String code = smsCode.getText().toString();
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                // Both callbacks dismiss the progress view that is shown before the request is
                // sent.
                progressView.dismiss();
                //提示操作成功
                LogUtils.debug("用户注销成功!");
                //注销成功后清除登录会话缓存
                CacheUtils.delJwtToken(AccountLogoutActivity.this);
                // The token and login info are cleared before the success screen starts, so no
                // later screen sees the closed account's session.
                SccaAuthSdkUtils.clearLoginInfo(AccountLogoutActivity.this);
                //跳转到注销成功页面
                finish();
                SccaAuthSdkUtils.startActivity(AccountLogoutActivity.this,AccountLogoutSuccessActivity.class);
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg,AccountLogoutActivity.this);
            }
        };
        progressView.show();
        Map<String,String> param = null;
        // A personal account sends its phone number as username, and an organisation sends its
        // username plus its social credit code. Both also send the uuid and the code so the server
        // can match them to the SMS that was sent.
        if(currentAccountType.equals(AccountType.USER.name())){
            param = SccaAuthSdkUtils.initMap("optype","delete","username",
                    loginUserInfo.getPhoneNumber(),"uuid",uuid,"code",code);

        }else{
            param = SccaAuthSdkUtils.initMap("optype","delete","username",
                    orgUserInfo.getUsername(),"socialCreditCode",orgUserInfo.getSocialCreditCode(),"uuid",uuid,"code",code);
        }
        SccaAuthApi.deleteAccount(this,currentAccountType,param,callBack);
    }

    /**
     * 执行注销操作
     */
    private void doLogout(){
        //先做数据校验
        if(TextUtils.isEmpty(uuid)){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.send_sms_validate),this);
            return;
        }
        String code = smsCode.getText().toString();
        if(TextUtils.isEmpty(code)) {
            SccaAuthSdkUtils.toast(getResources().getString(R.string.no_sms_code),this);
            return;
        }
        // _doLogout runs only from confirm; cancelling leaves the screen as it is.
        SccaAuthSdkUtils.showDialog( getResources().getString(R.string.logout_tips),
                "温馨提示","确定","取消", new DialogListener() {
            @Override
            public void confirm() {
                _doLogout();
            }
        }, this);
    }

    /**
     * 执行发送短信操作
     */
    private void doSendSms(){
        String account;
        // The SMS goes to the phone number for a personal account, and to the username for an
        // organisation.
        if(currentAccountType.equals(AccountType.USER.name())){
            account = loginUserInfo.getPhoneNumber();
        }else{
            account = orgUserInfo.getUsername();
        }
        progressView.show();
        SccaAuthSdkUtils.sendSmsCode(account, getSmsCode, this,"", new SmsCallBack() {
            @Override
            public void success(JSONObject obj) {
                progressView.dismiss();
                JSONObject jsonObject = SccaAuthSdkUtils.getJSONObject("data",obj);
                // The uuid is read from the data object of the response and is later sent back
                // with the code.
                uuid = SccaAuthSdkUtils.getJsonString("uuid",jsonObject);
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg, AccountLogoutActivity.this);
            }
        });
    }

    /**
     * 初始化界面
     */
    private void initViews(){

        xm = (TextView)findViewById(R.id.xm);
        phone = (TextView)findViewById(R.id.phone);
        title = (TextView)findViewById(R.id.title);
        tips = (TextView)findViewById(R.id.tips);

        smsCode = (EditText)findViewById(R.id.smsCode);

        getSmsCode = (TextView)findViewById(R.id.getSmsCode);
        getSmsCode.setOnClickListener(this);

        doLogout = (Button)findViewById(R.id.doLogout);
        doLogout.setOnClickListener(this);

        // Level "1" gets tips_a and any other level gets tips_b. This includes null, because
        // "1".equals(null) is false.
        if(currentAccountType.equals(AccountType.USER.name())){
            xm.setText(loginUserInfo.getRealName());
            phone.setText(loginUserInfo.getPhoneNumber());
        }else{
            title.setText("企业");
            xm.setText(orgUserInfo.getDeptName());
            phone.setText(orgUserInfo.getUsername());
            //根据账号级别，提示不同文字
            if("1".equals(orgUserInfo.getLevel())){
                tips.setText(getResources().getString(R.string.logout_sms_org_tips_a));
            }else{
                tips.setText(getResources().getString(R.string.logout_sms_org_tips_b));
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.doLogout){
            doLogout();
        } else if(view.getId() == R.id.getSmsCode){
            doSendSms();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_logout_sendsms);
        super.setTitleText(R.string.logout_account_title);
        // This must run before initViews, which reads currentAccountType and the user info loaded
        // here.
        currentAccountType = CacheUtils.getAccountType(this);
        if(currentAccountType.equals(AccountType.USER.name())) {
            loginUserInfo = CacheUtils.getLoginUserInfo(this);
        }else{
            orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
        }
        initViews();
    }
}
