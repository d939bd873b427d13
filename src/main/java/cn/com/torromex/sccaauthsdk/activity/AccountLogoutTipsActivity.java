/*
 * First step of account closure. It shows the closure notice, with a link to the agreement, and
 * requires face verification before the SMS step. The next button leads to checkPermission, which
 * starts _startFaceScan at once or after the permission request returns through
 * permissionCallBack. ID-card holders go through FaceCompManager, whose results come back in
 * searchSuccess or searchFail; other document types use startSenseTimeLiveCheck, which reports to
 * senseTimeCallBack. Passing either check opens AccountLogoutActivity.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;

import java.util.Map;

import org.json.JSONObject;

public class AccountLogoutTipsActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {


    private Button nextBtn;
    private TextView agreement;
    /**
     * Starts as an empty string so equals calls on it cannot fail before initViews sets it.
     */
    String currentAccountType = "";
    private LoginUserInfo loginUserInfo;
    private OrgUserInfo orgUserInfo;

    private void _doLogout(){
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                progressView.dismiss();
                //提示操作成功
                LogUtils.debug("用户注销成功!");
                //注销成功后清除登录会话缓存
                CacheUtils.delJwtToken(AccountLogoutTipsActivity.this);
                SccaAuthSdkUtils.clearLoginInfo(AccountLogoutTipsActivity.this);
                //跳转到注销成功页面
                finish();
                SccaAuthSdkUtils.startActivity(AccountLogoutTipsActivity.this,AccountLogoutSuccessActivity.class);
            }

            @Override
            public void fail(String msg) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(msg,AccountLogoutTipsActivity.this);
            }
        };
        // Unlike the SMS screen, this request carries no uuid or code, only optype and username,
        // plus the credit code for an organisation.
        Map<String,String> param = null;
        if(currentAccountType.equals(AccountType.USER.name())){
            param = SccaAuthSdkUtils.initMap("optype","delete","username",loginUserInfo.getPhoneNumber());

        }else{
            param = SccaAuthSdkUtils.initMap("optype","delete","username",
                    orgUserInfo.getUsername(),"socialCreditCode",orgUserInfo.getSocialCreditCode());
        }
        SccaAuthApi.deleteAccount(this,currentAccountType,param,callBack);
    }

    /**
     * 开始人脸扫描
     */
    private void _startFaceScan() {
        String name = "";
        String certNum = "";
        // The account type is read again from the cache rather than taken from the field.
        if (CacheUtils.getAccountType(this).equals(AccountType.USER.name())) {//个人用户
            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(this);
            //证件类型是身份证时使用FaceCompManager进行人脸比对
            if (SccaAuthSdkUtils.isIdTypeIdentity(loginUserInfo.getIdType())) {
                //身份证
                FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, loginUserInfo.getRealName()
                        , loginUserInfo.getIdNumber(), this);
                return;
            }
            // Document type and nation are stored in fields before the live check is started.
            idCardTypeText = loginUserInfo.getIdType();
            nationText = loginUserInfo.getNation();
            name = loginUserInfo.getRealName();
            certNum = loginUserInfo.getIdNumber();

        } else {
            //企业用户
            OrgUserInfo orgLoginUserInfo = CacheUtils.getOrgLoginUserInfo(this);
            String deptPersonCodeType = orgLoginUserInfo.getDeptPersonCodeType();
            if (SccaAuthSdkUtils.isIdTypeIdentity(deptPersonCodeType)) {
                //身份证
                FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType, orgLoginUserInfo.getDeptPerson()
                        , orgLoginUserInfo.getDeptPersonCode(), this);
                return;
            }
            idCardTypeText = deptPersonCodeType;
            // Organisation records give no nation, so an empty one is stored.
            nationText = "";
            name = orgLoginUserInfo.getDeptPerson();
            certNum = orgLoginUserInfo.getDeptPersonCode();
        }

        //非身份证时启动活体检测
        startSenseTimeLiveCheck(name,certNum);
    }

    /**
     * 检测权限
     */
    private void checkPermission(){
        // If the permission is already held the scan starts now; otherwise permissionCallBack
        // continues after the request.
        if(SccaAuthSdkUtils.checkOcrPermission(this)){
            _startFaceScan();
        }else{
            SccaAuthSdkUtils.requestPermissions(this);
        }
    }

    /**
     * 执行下一步
     */
    private void doNext(){
        checkPermission();
    }

    /**
     * 初始化界面
     */
    private void initViews(){
        nextBtn = (Button)findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        agreement = (TextView)findViewById(R.id.agreement);
        agreement.setOnClickListener(this);
        currentAccountType = CacheUtils.getAccountType(AccountLogoutTipsActivity.this);
        if(currentAccountType.equals(AccountType.USER.name())){
            loginUserInfo = CacheUtils.getLoginUserInfo(AccountLogoutTipsActivity.this);
        }else{
            orgUserInfo = CacheUtils.getOrgLoginUserInfo(AccountLogoutTipsActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.nextBtn){
            doNext();
        } else if(view.getId() == R.id.agreement){
            // This local copy hides the field and is read fresh from the cache.
            String currentAccountType = CacheUtils.getAccountType(this);
            LogUtils.debug("账户类型:" + currentAccountType);
            // The organisation agreement is the default and is replaced only for personal
            // accounts.
            String url = SccaAuthConfig.ORG_DELETE_AGREEMENT_URL;
            if(currentAccountType.equals(AccountType.USER.name())){
                url = SccaAuthConfig.USER_DELETE_AGREEMENT_URL;
            }
            Intent intent = new Intent(this, UseragreementActivity.class);
            intent.putExtra("title","注销协议");
            intent.putExtra("onlyUrl", "1");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_logout_tips);
        super.setTitleText(R.string.logout_account_title);
        initViews();
    }

    @Override
    public void permissionCallBack() {
        // The base handling runs first, then the scan that the permission request held back.
        super.permissionCallBack();
        _startFaceScan();
    }

    @Override
    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
        // searchSuccess reads the type from the cache, while searchFail uses the field set in
        // initViews.
        String currentAccountType = CacheUtils.getAccountType(this);
        String name = "";
        String idNumber = "";
        // Personal accounts verify the real name and ID number under PERSON_CLOSE_ACCOUNT.
        // Organisations verify the legal person and their code under ORG_CLOSE_ACCOUNT.
        FaceAuthDisplayName faceAuthDisplayName = FaceAuthDisplayName.PERSON_CLOSE_ACCOUNT;
        if(currentAccountType.equals(AccountType.USER.name())){
            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(this);
            name = loginUserInfo.getRealName();
            idNumber = loginUserInfo.getIdNumber();
            faceAuthDisplayName = FaceAuthDisplayName.PERSON_CLOSE_ACCOUNT;
        }else{
            OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
            name = orgUserInfo.getDeptPerson();
            idNumber = orgUserInfo.getDeptPersonCode();
            faceAuthDisplayName = FaceAuthDisplayName.ORG_CLOSE_ACCOUNT;
        }
        //进行人脸校验
        boolean isCheck = SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity,name,idNumber,this,faceAuthDisplayName);
        // Only a true result from checkFaceSimilarity moves on to the SMS step; otherwise the user
        // is asked to confirm it is them.
        if(isCheck){
            SccaAuthSdkUtils.startActivity(this,AccountLogoutActivity.class);
        }else{
            SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self),this);
        }
    }

    @Override
    public void senseTimeCallBack(boolean isOk, String msg,String scene) {
        super.senseTimeCallBack(isOk, msg,scene);
        if (isOk) {
            // A passed live check leads to the same SMS step as the ID-card path.
            SccaAuthSdkUtils.startActivity(this,AccountLogoutActivity.class);
        } else {
            SccaAuthSdkUtils.toast(scene,this);
        }
    }

    @Override
    public void onCompareCancel() {
        // Cancelling only logs, so the user stays on this screen and can tap next again.
        LogUtils.debug("人脸对比取消");
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String s) {
        SccaAuthSdkUtils.toast(s,this);
    }

    @Override
    public void searchFail(String s, Activity activity) {
        // The message is shown first, then the failure is uploaded with the same identity fields
        // that searchSuccess uses.
        SccaAuthSdkUtils.toast(s,this);
        String name = "";
        String idNumber = "";
        FaceAuthDisplayName faceAuthDisplayName = FaceAuthDisplayName.PERSON_CLOSE_ACCOUNT;
        if(currentAccountType.equals(AccountType.USER.name())){
            LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(this);
            name = loginUserInfo.getRealName();
            idNumber = loginUserInfo.getIdNumber();
            faceAuthDisplayName = FaceAuthDisplayName.PERSON_CLOSE_ACCOUNT;
        }else{
            OrgUserInfo orgUserInfo = CacheUtils.getOrgLoginUserInfo(this);
            name = orgUserInfo.getDeptPerson();
            idNumber = orgUserInfo.getDeptPersonCode();
            faceAuthDisplayName = FaceAuthDisplayName.ORG_CLOSE_ACCOUNT;
        }
        //进行人脸失败日志上传
        SccaAuthSdkUtils.uploadFailAuthData(this,s,idNumber,name,faceAuthDisplayName);
    }
}
