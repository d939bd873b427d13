/*
 * Runs the legal-person registration screen, where choices in three option lists decide which form
 * sections are visible, and two separate flows can leave the screen. In the online flow,
 * businessLogin fetches a business code, caches its qrid and opens a WeChat mini program. A local
 * broadcast then triggers doBusinessLogin, which logs in with that cached qrid. In the face-check
 * flow, results come back through the SearchResultListener methods. Those methods read the
 * identity fields that orgOnlineRegister copied from the text boxes, so the fields must be set
 * before a check runs. The receiver registered in onCreate stays active until onDestroy
 * unregisters it.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.aries.ui.widget.a.a.a_2;
import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 法人注册页面
 */
@Deprecated
public class OrgRegisterActivity extends BaseActivity implements View.OnClickListener, SearchResultListener {



    /**信息类型布局*/
    private LinearLayout orgTypeLaoyt;           // 机构类型布局
    private LinearLayout orgAreaLayout;           // 机构所在地区
    private LinearLayout legalIdCardTypeLayout;   // 法人证件类型布局

    /**点击选择后 显示值TextView*/
    private TextView orgTypeTV;
    private TextView orgAreaTV;
    private TextView legalIdCardTypeTV;

    /***机构信息布局 以下*/
    private LinearLayout orgInfoLayout;

    /**在线注册或线下注册布局*/
    private LinearLayout orgOnlineRegisterLayout;   // 在线注册
    private LinearLayout orgOfflineLayout;   // 线下注册

    /**
     * One instance serves all three selection branches in onClick, and each branch supplies its
     * own label array and callback.
     */
    private a_2 uiActionSheetView = null;
    /**
     * Labels and codes are parallel arrays, so the index a callback receives picks both entries.
     * For example, index 1 gives "非四川省" and "02", which means both arrays must keep the same
     * length and order.
     */
    private String[] orgAreaSheet = {"四川省","非四川省"}; //机构所在地区
    private String[] orgAreaSheetVal = {"01","02"};

    /**
     * Parallel to legalIdCardTypeSheetVal. Index 0 is also the default that the area picker
     * applies when the area is "01".
     */
    private String[] legalIdCardTypeSheet = {"居民身份证","港澳居民来往内地通行证","台湾居民来往大陆通行证","外国人永久居留身份证"}; // 法定代表人证件类型
    private String[] legalIdCardTypeSheetVal = {"111","516","511","553"};

    /**
     * Parallel to orgTypeSheetVal. initViews preselects index 0 ("C01"), so orgType is never null
     * after the view is built.
     */
    private String[] orgTypeSheet = {"企业法人","社会组织法人","事业单位法人","其它机构"}; // 机构类型
    private String[] orgTypeSheetVal = {"C01","C02","C03","C04"};

    private TextView orgOnlineRegisterHelp ;
    private Button orgOnlineRegisterBtn ;
    private Button legalRealAuth ;
    private Button offlineAuthBtn ; // 线下注册

    //机构基础信息
    private EditText companyNameText;   // 机构名称
    private EditText companyNumberText; // 社会信用代码
    private EditText legalNameText;     // 法人名称
    private EditText legalIdcardText;   // 法人身份证号码


    /**
     * legalIdCardType stays null until the area picker chooses "01" or the ID-type picker runs.
     * Changing the organization type resets orgArea to an empty string.
     */
    private String legalIdCardType;
    private String orgArea;
    private String orgType;

    /**
     * orgOnlineRegister fills these from the text boxes, and the face-check callbacks read them
     * later. legalIdcard is upper-cased in place before the check, so the finish screen receives
     * the upper-case form.
     */
    private String companyName ; // 公司名
    private String companyNumber ; // 公司编号
    private String legalName ; // 法人名称
    private String legalIdcard ; // 法人身份证号码

    private Map<Integer,TextView> textMap = new HashMap<>(); //点击弹出窗口后的文本值

    private  Map<String,EditText> orgInfoMap = new HashMap<>() ;

    /**
     * Holds either "1" or "2" and is sent as the registerType extra to OfflineOrgRegisterActivity.
     * Only the organization-type picker changes it: "C01" sets "1" and "C04" sets "2".
     */
    private String offlineRegisterType =  "1";

    private CheckBox agreeRegister;

    /**
     * onCreate overwrites both fields with intent extras, so they become null, not empty, when the
     * launching intent carries no such extras.
     */
    private String uniscid = ""; // 信用代码，从营业执照跳转过来带的参数
    private String entname = "";  // 企业名称


    /**
     * The receiver is created and registered in onCreate and unregistered in onDestroy, so these
     * two calls must stay paired.
     */
    private BroadcastReceiver broadcastReceiver = null;
    private LocalBroadcastManager broadcastManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scca_activity_org_register_a);
        setTitleText(R.string.legal_person_register_text);

        // These extras are present when doBusinessLogin's dialog relaunches this screen with the
        // company data the server returned.
        uniscid = getIntent().getStringExtra("uniscid");
        entname =  getIntent().getStringExtra("entname");
        LogUtils.debug("注册回填信息:"+uniscid+"   "+entname);
        // The views must be bound before the receiver is registered, because a broadcast leads to
        // doBusinessLogin, which uses progressView and dialogs.
        initViews();
        registerBroadcast();
    }

    private void initViews(){
        // 在线注册帮助
        orgOnlineRegisterHelp = (TextView) findViewById(R.id.orgOnlineRegisterHelp);
        orgOnlineRegisterHelp.setOnClickListener(this);

        orgTypeLaoyt = (LinearLayout) findViewById(R.id.orgTypeLaoyt);
        orgTypeLaoyt.setOnClickListener(this);

        orgAreaLayout = (LinearLayout) findViewById(R.id.orgAreaLayout);
        orgAreaLayout.setOnClickListener(this);

        legalIdCardTypeLayout = (LinearLayout) findViewById(R.id.legalIdCardTypeLayout);
        legalIdCardTypeLayout.setOnClickListener(this);

        orgTypeTV = (TextView) findViewById(R.id.orgTypeTV);
        orgAreaTV = (TextView) findViewById(R.id.orgAreaTV);
        legalIdCardTypeTV = (TextView) findViewById(R.id.legalIdCardTypeTV);

        orgInfoLayout = (LinearLayout) findViewById(R.id.orgInfoLayout);
        orgInfoLayout.setOnClickListener(this);

        orgOnlineRegisterLayout = (LinearLayout) findViewById(R.id.orgOnlineRegisterLayout);
        orgOnlineRegisterLayout.setOnClickListener(this);

        orgOfflineLayout = (LinearLayout) findViewById(R.id.orgOfflineLayout);
        orgOfflineLayout.setOnClickListener(this);

        uiActionSheetView = new a_2(this);


        legalRealAuth = (Button) findViewById(R.id.legalRealAuth);
        legalRealAuth.setOnClickListener(this);
        orgOnlineRegisterBtn = (Button) findViewById(R.id.orgOnlineRegisterBtn);
        orgOnlineRegisterBtn.setOnClickListener(this);  // 点击进入组织注册按钮


        offlineAuthBtn = (Button) findViewById(R.id.offlineAuthBtn);
        offlineAuthBtn.setOnClickListener(this);


        // 机构基础信息
        companyNameText =(EditText) findViewById(R.id.companyName);
        companyNumberText =(EditText) findViewById(R.id.companyNumber);
        legalNameText =(EditText) findViewById(R.id.legalName);
        legalIdcardText =(EditText) findViewById(R.id.legalIdcard);


        // 信息同意选择框
        agreeRegister = (CheckBox) findViewById(R.id.agreeRegister);

        uiActionSheetView = new a_2(this);
        // The starting visibility matches the "C01" branch of the type picker, which stays
        // consistent with the default offlineRegisterType of "1".
        showNode(orgOnlineRegisterLayout,orgOfflineLayout);

        orgType = orgTypeSheetVal[0];
        orgTypeTV.setText(orgTypeSheet[0]);
    }

    /**
     * Copies the four text boxes into fields that the face-check callbacks use later.
     */
    private void orgOnlineRegister(){
        companyName = companyNameText.getText().toString() ;
        companyNumber = companyNumberText.getText().toString();
        legalName = legalNameText.getText().toString() ;
        legalIdcard = legalIdcardText.getText().toString();

        // Returns early with a toast at the first failing check: any empty field first, then an
        // unticked agreement box. The progress view appears only when both checks pass.
        if(TextUtils.isEmpty(companyName) || TextUtils.isEmpty(companyNumber) || TextUtils.isEmpty(legalName) || TextUtils.isEmpty(legalIdcard)){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.param_error),this);
            return;
        }

        if(!agreeRegister.isChecked()){
            SccaAuthSdkUtils.toast(getResources().getString(R.string.register_check_protocal_tips),OrgRegisterActivity.this);
            return ;
        }
        progressView.show();
    }

    /**营业执照登陆按钮*/
    private void businessLogin(){
        // The outer catch covers only exceptions thrown while starting the request. Exceptions
        // inside the success callback are caught and logged by the inner try.
        try {
            progressView.show();
            // The progress view is shown before the request, and both callbacks dismiss it, so it
            // cannot stay visible after a response.
            SccaAuthApi.fetchBusinessCode(this, new HttpCallBack() {
                @Override
                public void success(JSONObject obj) {
                    progressView.dismiss();
                    try{
                        // The qrid is cached before WeChat is checked. That lets doBusinessLogin
                        // read it back when the mini program's broadcast arrives, and the cached
                        // value stays in place even if the launch stops below.
                        String qrID = obj.optString("qrid");
                        // 将qrID存储，用于最后的校验
                        CacheUtils.addBusinessQrID(qrID,OrgRegisterActivity.this);
                        // 唤起小程序， 接受广播，启动登录流程。
                        IWXAPI api = WXAPIFactory.createWXAPI(OrgRegisterActivity.this, SccaAuthConfig.MINI_PROGRAM_WX_APPID);
                        if(!api.isWXAppInstalled()){
                            LogUtils.debug("微信客户端没有安装");
                            SccaAuthSdkUtils.toast(getResources().getString(R.string.wx_not_install),OrgRegisterActivity.this);
                            return ;
                        }
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = SccaAuthConfig.MINI_PROGRAM_WX_USERNAME;
                        // The path carries a JSON parameter built by concatenation. For qrid
                        // "abc", the query becomes parm={"random":"abc","sysName":...}.
                        req.path = SccaAuthConfig.MINI_PROGRAM_WX_AUTH_PATH+"?parm={\"random\":\""+qrID+"\",\"sysName\":\"四川测试\"}";
                        req.miniprogramType = SccaAuthConfig.MINI_PROGRAM_TYPE;

                        api.sendReq(req);
                    }catch(Exception e){
                        LogUtils.warn("电子营业执照唯一标识处理异常!",e);
                    }
                }
                @Override
                public void fail(String msg) {
                    progressView.dismiss();
                    SccaAuthSdkUtils.toast(msg,OrgRegisterActivity.this);
                }
            });
        }catch(Exception e){
            LogUtils.warn("微信小程序营业执照登录异常!",e);
            SccaAuthSdkUtils.toast("营业执照登录异常!",OrgRegisterActivity.this);
        }
    }

    /**
     * 进行营业执照登陆
     */
    private void doBusinessLogin(){
        // 登录传微信小程序返回的随机数标识
        String qrID = CacheUtils.getBusinessQrID(OrgRegisterActivity.this);
        // The cached qrid is the only link between the mini program round trip and this login, so
        // an empty value ends the flow with a toast.
        if(TextUtils.isEmpty(qrID)){
            LogUtils.warn("营业执照登录时没有获取到二维码ID，请检查!");
            SccaAuthSdkUtils.toast("营业执照登录异常，请重试！",OrgRegisterActivity.this);
            return ;
        }
        progressView.show();
        SccaAuthApi.businessLogin(OrgRegisterActivity.this,qrID,new HttpCallBack() {
            @Override
            public void success(JSONObject obj) {
                progressView.dismiss();
                // Only the exact status "0x0000" counts as success. Any other status, including a
                // missing one (optString returns ""), falls to the continue-registration dialog.
                if(obj.optString("status").equals("0x0000")){
                    // 成功则获取用户登录信息，返回登录信息
                    LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                    if(loginCallBack != null){
                        // A host-supplied login callback gets the cached login data. Without one,
                        // the SDK calls ActivityManager's logout and opens its own
                        // OrgProfileActivity instead.
                        loginCallBack.success(CacheUtils.getLoginData(OrgRegisterActivity.this));
                    }else{
                        ActivityManager.getInstance().logout();
                        SccaAuthSdkUtils.startActivity(OrgRegisterActivity.this,OrgProfileActivity.class);
                    }
                }else{
                    // These final locals shadow the fields of the same name, so the dialog passes
                    // on the server's values, not this screen's.
                    final String uniscid = obj.optString("uniscid");
                    final String entname = obj.optString("entname");
                    SccaAuthSdkUtils.showDialog(
                            getResources().getString(R.string.register_tips_business),
                            "温馨提示",
                            "继续注册", "取消",
                            new DialogListener() {
                                @Override
                                public void confirm() {
                                    // Confirming starts a new instance of this activity with the
                                    // returned company data as extras, which onCreate reads back.
                                    Intent intent = new Intent(OrgRegisterActivity.this,OrgRegisterActivity.class);
                                    intent.putExtra("uniscid",uniscid);
                                    intent.putExtra("entname",entname);
                                    startActivity(intent);
                                }
                            }, OrgRegisterActivity.this);
                }
            }

            @Override
            public void fail(String str) {
                progressView.dismiss();
                SccaAuthSdkUtils.toast(str,OrgRegisterActivity.this);
            }
        });
    }

    /**
     * Requires legalName and legalIdcard to be set already. Results arrive through searchSuccess,
     * searchFail or onCompareCancel, because this activity is passed as the listener.
     */
    private void _startFaceScan(){
        LogUtils.debug("对用户"+legalName+"身份证"+legalIdcard+"进行基础实名认证");
        // 号码字母转成大写
        legalIdcard = legalIdcard.toUpperCase();
        FaceCompManager.getInstance().startFaceCheck(this, SccaAuthConfig.scanType,legalName, legalIdcard,this);
    }

    /**已有权限则直接人脸认证，否则先申请权限*/
    private void startFaceScan(){
        // A result of 0 from checkSelfPermission means granted. The face check starts right away
        // only when all three permissions are held.
        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0
                && ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == 0){
            _startFaceScan();
        }else{
            LogUtils.debug("当前没有权限，需要进行授权");
            String[] permission = new String[]{
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                    ,"android.permission.CAMERA"
                    ,"android.permission.READ_PHONE_STATE"
            };
            // requestPermissions exists only from API 23, so the call is guarded. The reply
            // arrives in onRequestPermissionsResult with request code 1.
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permission, 1);
            }
        }
    }

    /**
     * LocalBroadcastManager delivers only broadcasts sent inside this app process. Each intent
     * with MINI_PROGRAM_CALLBACK_ACTION triggers one doBusinessLogin.
     */
    private void registerBroadcast(){
        LogUtils.debug("注册微信小程序接收广播");
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 接收广播信息，开始进行营业执照登录
                LogUtils.debug("接收广播信息,开始进行营业执照登录");
                doBusinessLogin();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }



    /**
     * Dispatches on view ID. Views with listeners but no matching branch, such as orgInfoLayout,
     * do nothing when clicked.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.legalRealAuth){
            orgOnlineRegister();
        }else if(v.getId() == R.id.orgOnlineRegisterBtn){ // 点击在线注册进入登录流程
            businessLogin();
        }else if (v.getId() == R.id.offlineAuthBtn){
            Intent intent = new Intent(this,OfflineOrgRegisterActivity.class);
            // The extra is "1" unless the last organization-type choice was "C04", which sets it
            // to "2".
            intent.putExtra("registerType",offlineRegisterType);
            startActivity(intent);
        }else if(v.getId() == R.id.orgTypeLaoyt){
            uiActionSheetView.a(orgTypeSheet,new a_2.f_2(){
                public void onClick(int which){
                    orgType = orgTypeSheetVal[which];
                    orgTypeTV.setText(orgTypeSheet[which]);
                    // 清空字段切换
                    orgArea = "";
                    // A new organization type invalidates any earlier area choice, so both the
                    // stored code and its label are cleared.
                    orgAreaTV.setText("");

                    // Maps the code back to its position. For example, choosing "事业单位法人" (which=2)
                    // gives "C03" and index 2, which shows only the area selector. The default of
                    // -1 matches no case, so visibility stays unchanged.
                    int index = -1;
                    switch (orgType){
                        case "C01":
                            index = 0;
                            break ;
                        case "C02":
                            index = 1;
                            break ;
                        case "C03":
                            index = 2;
                            break ;
                        case "C04":
                            index = 3;
                            break ;
                    }


                    // Cases 1 and 2 leave offlineRegisterType at whatever an earlier choice set.
                    // Only cases 0 and 3 assign it.
                    switch (index){
                        case 0:
                            showNode(orgOnlineRegisterLayout,orgOfflineLayout);
                            offlineRegisterType = "1";
                            break ;
                        case 1:
                        case 2:
                            showNode(orgAreaLayout);
                            break ;
                        case 3:
                            offlineRegisterType = "2";
                            showNode(orgOfflineLayout);
                            break ;
                    }
                }
            });
            uiActionSheetView.b();
        }else if(v.getId() == R.id.orgAreaLayout){
            uiActionSheetView.a(orgAreaSheet,new a_2.f_2(){
                public void onClick(int which){
                    // For example, "01" (Sichuan) sets the ID type to the resident ID card "111"
                    // and reveals the info form. "02" offers only offline registration.
                    orgArea = orgAreaSheetVal[which];
                    orgAreaTV.setText(orgAreaSheet[which]);
                    int index = -1;
                    switch (orgArea){
                        case "01":
                            index = 0;
                            break ;
                        case "02":
                            index = 1;
                            break ;
                    }
                    switch (index){
                        case 0:
                            // 先把证件类型设置为身份证
                            legalIdCardType = legalIdCardTypeSheetVal[0];
                            legalIdCardTypeTV.setText(legalIdCardTypeSheet[0]);
                            showNode(orgInfoLayout,legalIdCardTypeLayout,orgAreaLayout);
                            break ;
                        case 1:
                            showNode(orgOfflineLayout,orgAreaLayout);
                            break ;
                    }
                }
            });
            uiActionSheetView.b();
        }else if(v.getId() == R.id.legalIdCardTypeLayout){
            uiActionSheetView.a(legalIdCardTypeSheet,new a_2.f_2(){
                public void onClick(int which){
                    // The chosen label and its code come from the same index of the parallel
                    // ID-type arrays.
                    legalIdCardType = legalIdCardTypeSheetVal[which];
                    legalIdCardTypeTV.setText(legalIdCardTypeSheet[which]);
                    if("05".equals(legalIdCardType)){
                        showNode(orgAreaLayout,legalIdCardTypeLayout,orgOfflineLayout);
                    }else{
                        showNode(orgInfoLayout,legalIdCardTypeLayout,orgAreaLayout);
                    }
                }
            });
            uiActionSheetView.b();
        }else if(v.getId() == R.id.orgOnlineRegisterHelp){
            // onlyUrl "1" and the help URL are extras read by UseragreementActivity.
            Intent intent = new Intent(this,UseragreementActivity.class);
            intent.putExtra("title","电子营业执照使用说明");
            intent.putExtra("onlyUrl", "1");
            intent.putExtra("url", SccaAuthConfig.E_BUSINESS_HELP);
            startActivity(intent);
        }
    }

    /**
     * Hides every section first, then shows only the arguments, so each call fully defines the
     * visible set. Calling it with no arguments leaves all sections hidden.
     */
    private void showNode(View... views){
        orgAreaLayout.setVisibility(View.GONE);  // 机构所在地
        legalIdCardTypeLayout.setVisibility(View.GONE);   // 法人证件类型
        orgInfoLayout.setVisibility(View.GONE);
        orgOnlineRegisterLayout.setVisibility(View.GONE);
        orgOfflineLayout.setVisibility(View.GONE);
        orgAreaLayout.setVisibility(View.GONE);
        legalIdCardTypeLayout.setVisibility(View.GONE);

        if(views != null){
            for(View v:views){
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A grant result of 0 means granted. Each denied permission gets its own toast, and the face
     * check starts only when none was denied and the request code is the 1 used by startFaceScan.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.debug("授权返回");
        boolean _temRst = true;
        for(int i=0;i<permissions.length;i++){
            LogUtils.debug("权限"+permissions[i]+"授权结果");
            if(grantResults[i] != 0){
                SccaAuthSdkUtils.toast("权限"+permissions[i]+"申请失败",this);
                _temRst = false;
            }
        }
        if(_temRst && requestCode == 1){
            _startFaceScan();
        }
    }

    @Override
    public void onGetFaceScanSecretKeyFail(String keyMsg){
        SccaAuthSdkUtils.toast(keyMsg,this);
    }

    /**
     * A matching similarity check sends the collected fields to OrgRegisterFinishActivity under
     * "orgRegisterInfo". The HashMap travels as a Serializable extra with the keys userName,
     * idCard, orgName, orgCode and orgType.
     */
    @Override
    public void searchSuccess(FaceCheckEntity entity, Activity activity) {
        progressView.dismiss();
        if(SccaAuthSdkUtils.checkFaceSimilarity(entity,legalName,legalIdcard,OrgRegisterActivity.this,FaceAuthDisplayName.ORG_REGISTER)){
            HashMap<String,String> registerInfo = new HashMap<>();
            registerInfo.put("userName",legalName);
            registerInfo.put("idCard",legalIdcard);
            registerInfo.put("orgName",companyName);
            registerInfo.put("orgCode",companyNumber);
            registerInfo.put("orgType",orgType);
            Intent intent = new Intent(OrgRegisterActivity.this,OrgRegisterFinishActivity.class);
            intent.putExtra("orgRegisterInfo",registerInfo);
            startActivity(intent);
        }else{
            LogUtils.warn("活体认证相似度不够，认证失败");
            SccaAuthSdkUtils.toast(getResources().getString(R.string.confirm_self),OrgRegisterActivity.this);
        }
    }

    /**
     * The failure reason is shown to the user, then uploaded together with the identity that was
     * checked.
     */
    @Override
    public void searchFail(String s, Activity activity) {
        progressView.dismiss();
        LogUtils.warn("活体认证失败");
        SccaAuthSdkUtils.toast(s,OrgRegisterActivity.this);
        SccaAuthSdkUtils.uploadFailAuthData(OrgRegisterActivity.this,s,legalIdcard,legalName,FaceAuthDisplayName.ORG_REGISTER);
    }

    /**
     * Cancelling only logs. No screen state is changed.
     */
    @Override
    public void onCompareCancel() {
        LogUtils.debug("OrgRegisterActivity 活体对比取消");
    }
}
