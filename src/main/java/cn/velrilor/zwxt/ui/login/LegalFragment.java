/*
 * Runs the legal-person login screen, which offers three routes: password, SMS code, and CA
 * certificate through a WeChat mini program. The password and SMS routes first look up the
 * enterprises bound to the entered account with getLegals. One enterprise is picked automatically,
 * or the user picks one in a bottom sheet; the flow then either logs in with the password or
 * requests an SMS code, and a later SMS login reuses that enterprise and the returned uuid. The CA
 * route posts a QR request, opens the mini program, and then waits for a local broadcast before it
 * queries the authorization result and logs in by license. Every successful route saves the token
 * and passes control to the host activity's loadUserData; isPwd, selectData, uuid and bean carry
 * state between these asynchronous steps.
 */
package cn.velrilor.zwxt.ui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.CommonBean;
import cn.velrilor.zwxt.bean.LegalsListBean;
import cn.velrilor.zwxt.bean.MessageContentBean;
import cn.velrilor.zwxt.ui.register.legal.LegalRegisterActivity;
import cn.velrilor.zwxt.ui.update.CommLegalResetPwdActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.TimeCount;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.EditTextWithDel;
import cn.velrilor.zwxt.view.LegalsButtomSheet;
import cn.velrilor.zwxt.view.PasswordEditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LegalFragment extends TitleBaseFragment {

    private RecyclerView recyclerView;
    private LegalAdapter mLegalAdapter;
    private LinearLayout llPwd,llCode;
    private EditTextWithDel etUser;
    private PasswordEditText etPwd;
    private EditText etCode;
    private TextView tvCode;
    /**
     * Holds the most recently parsed CA response. loginCerData fills it with the QR id, and
     * loginCerInfoData reads and then overwrites it, so a broadcast that arrives before any QR
     * request is ignored.
     */
    private MessageContentBean bean = null;
    /**
     * isVal blocks SMS login while this is empty, so a code must be requested first. It is
     * assigned only on a successful send and is never reset on a mode switch.
     */
    private String uuid = "";//手机验证码返回的UUID
    /**
     * Type 1 marks legal-person accounts. It gates the username prefill from the cached user and
     * is passed to loadUserData after every login route.
     */
    private int userType=1;

    /**
     * Created on the first successful SMS send and reused for later sends. onDestroyView cancels
     * it and sets it to null.
     */
    private TimeCount time;
    /**
     * Built once in getLegals with its listener attached once; later lookups only replace its list
     * before showing it.
     */
    private LegalsButtomSheet buttomSheet;
    /**
     * Set by getLegals when there is a single result, or by the bottom-sheet choice. Its
     * socialCreditCode becomes setUpCode in loginPwd, caSendMSM and loginMsm, so those calls
     * assume it is already set.
     */
    private LegalsListBean selectData;

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_legal;
    }


    @Override
    protected void initViews(View rootView) {
        showTitleHeaderBar(false);
        recyclerView =  rootView.findViewById(R.id.recyclerView);
        mLegalAdapter = new LegalAdapter();
        recyclerView.setAdapter(mLegalAdapter);
        llPwd =  rootView.findViewById(R.id.llPwd);
        llCode =  rootView.findViewById(R.id.llCode);
        etUser = rootView.findViewById(R.id.etUser);
        etPwd =  rootView.findViewById(R.id.etPwd);
        etCode = rootView.findViewById(R.id.etCode);
        tvCode = rootView.findViewById(R.id.tvCode);
        // Default mode is password, so a lookup starts as a password login unless the code button
        // changes this flag.
        isPwd = true;
        // Registered together with the view; onDestroyView unregisters it, so the two calls must
        // stay paired.
        registerBroadcastReceiver();
        // Prefills the username only when a cached user of the same type with a non-empty name
        // exists; other account types are not carried over.
        if(CacheUtils.getLoginUser() != null && CacheUtils.getLoginUser().getUserType()==userType && !TextUtils.isEmpty(CacheUtils.getLoginUser().getUserName())){
            etUser.setText(CacheUtils.getLoginUser().getUserName());
        }
    }

    @Override
    protected void initListener(View rootView) {
        mLegalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each adapter item is a map whose "code" entry selects the action: 1002 toggles
                // between the password and SMS layouts, and 1001 starts CA login.
                HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(position);
                if((int)map.get("code") == 1002){
                    if(mLegalAdapter.isCode()){
                        //密码登录
                        llPwd.setVisibility(View.VISIBLE);
                        llCode.setVisibility(View.GONE);
                        etUser.setHint("请输入手机号/邮箱/身份证号");
                    }else {
                        llPwd.setVisibility(View.GONE);
                        llCode.setVisibility(View.VISIBLE);
                        etUser.setHint("请输入手机号");
                    }
                    mLegalAdapter.setCode(!mLegalAdapter.isCode());
                }else if((int)map.get("code") == 1001){
                    //CA登录
                    loginCerData();
                }
            }
        });
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code request needs a valid mobile number, whereas password login also
                // accepts an email or ID number.
                if(!Validator.isMobile(etUser.getText().toString().trim())){
                    mActivity.toast("请输入有效手机号");
                    return;
                }
                mActivity.closeInput();
                // With isPwd false, the enterprise lookup ends in caSendMSM instead of loginPwd,
                // so the enterprise is chosen before the code is sent.
                isPwd = false;
                //获取法人列表
                getLegals();
            }
        });

        rootView.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isVal()){
                    mActivity.closeInput();
                    mActivity.showLoading();
                    // The visible layout decides the route. In password mode, the lookup and login
                    // run now. In SMS mode, the enterprise was already chosen when the code was
                    // sent.
                    if(llPwd.getVisibility() == View.VISIBLE){
                        isPwd = true;
                        //获取法人列表
                        getLegals();
                    }else{
                        if(selectData == null){
                            mActivity.toast("您还没选择当前需要登录的企业");
                            // Dismisses the loading shown just above, because no request follows
                            // this early return.
                            mActivity.dismissLoading();
                            return;
                        }
                        //手机登录
                        loginMsm();
                    }
                }
            }
        });

        rootView.findViewById(R.id.tvForgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(CommLegalResetPwdActivity.class,null);
            }
        });

        rootView.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchActivity(LegalRegisterActivity.class,null);
            }
        });

    }

    //判断是否有效
    public boolean isVal(){
        // The empty-username message follows the current layout so it matches the field hint set
        // in initListener.
        if(llCode.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(etUser.getText())){
                mActivity.toast("请输入手机号");
                return false;
            }
        }else{
            if(TextUtils.isEmpty(etUser.getText())){
                mActivity.toast("请输入手机号/邮箱/身份证号");
                return false;
            }
        }
        if(llPwd.getVisibility() == View.VISIBLE){
            if(TextUtils.isEmpty(etPwd.getText())){
                mActivity.toast("密码不能为空");
                return false;
            }
        }
       if(llCode.getVisibility()==View.VISIBLE){
           // A missing uuid means no code request has succeeded yet, so the entered code could not
           // be checked by the server.
           if(TextUtils.isEmpty(uuid)){
               mActivity.toast("您还没获取到验证码");
               return false;
           }
           if(TextUtils.isEmpty(etCode.getText())){
               mActivity.toast("验证码不能为空");
               return false;
           }
       }
        return true;
    }


    //获取法人列表
    public void getLegals(){
        // Posts the username and branches on the result count. With zero results it shows a toast,
        // with one it continues directly, and with two or more it lets the user choose in the
        // bottom sheet.
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("userName",etUser.getText().toString());
        HttpManager.post(HttpApi.getLegals)
                .upJson(params)
                .execute(new SimpleCallBack<List<LegalsListBean>>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(List<LegalsListBean> legalsListBeans) {
                        mActivity.dismissLoading();
                        if(legalsListBeans.size()==0){
                            mActivity.toast("未查询到您帐号下绑定有企业");
                        }else{
                            if(legalsListBeans.size()==1){
                                // Copies only the name and credit code into a fresh bean, which
                                // are the fields the later login steps read.
                                selectData = new LegalsListBean();
                                selectData.setDeptName(legalsListBeans.get(0).getDeptName());
                                selectData.setSocialCreditCode(legalsListBeans.get(0).getSocialCreditCode());
                                // isPwd was set by whichever button started the lookup and decides
                                // which request follows.
                                if(isPwd){
                                    loginPwd();
                                }else{
                                    caSendMSM();
                                }
                            }else{
                                if(buttomSheet == null){
                                    buttomSheet = new LegalsButtomSheet(mActivity);
                                    buttomSheet.setOnItemClickListener(new LegalsButtomSheet.OnItemClickListener() {
                                        @Override
                                        public void clickListener(LegalsListBean bean) {
                                            // A null choice leaves the sheet open with a prompt,
                                            // so the user can still pick an enterprise.
                                            if(bean == null){
                                                mActivity.toast("您还没选择需要登录的企业");
                                            }else {
                                                buttomSheet.dismiss();
                                                selectData = bean;
                                                if(isPwd){
                                                    loginPwd();
                                                }else{
                                                    caSendMSM();
                                                }
                                            }
                                        }
                                    });
                                }
                                // The list is replaced on every lookup, so a reused sheet shows
                                // the current account's enterprises.
                                buttomSheet.setEntityList(legalsListBeans);
                                buttomSheet.show();
                            }
                        }
                    }
                });
    }


    //密码登录
    public void loginPwd(){
        // Sends username, password, the chosen enterprise code and the client constants. Success
        // saves the token and loads the user data.
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("userName",etUser.getText().toString());
        params.put("pwd",etPwd.getText().toString());
        params.put("setUpCode",selectData.getSocialCreditCode());
        params.put("authClient", Constants.authClient);
        params.put("channelId", Constants.channelId);
        HttpManager.post(HttpApi.loginByPwdLegal)
                .upJson(params)
                .execute(new SimpleCallBack<CommonBean>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        // Error code 1022 is shown in a dialog rather than a toast; any other
                        // error is toasted.
                        if(e.getCode()==1022){
                            AlertDialogUtils.alertDialog(mActivity,e.getMessage());
                        }else{
                            mActivity.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(CommonBean response) {
                        mActivity.dismissLoading();
                        CacheUtils.saveToken(response);
                        mActivity.loadUserData(userType,etUser.getText().toString());
                    }
                });
    }

    //获取手机验证码
    public void caSendMSM(){
        // Sends the phone number with the chosen enterprise. The progress-dialog callback uses the
        // host activity's dialog instead of showLoading.
        HttpParams params = new HttpParams();
        params.put("phoneNumber", etUser.getText().toString());
        params.put("setUpCode",selectData.getSocialCreditCode());
        HttpManager.post(HttpApi.caLegal)
                .upJson(params)
                .execute(new ProgressDialogCallBack<Object>(mActivity.progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        // Calling super keeps the base callback's own error handling for the
                        // progress dialog before the toast.
                        super.onError(e);
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // The response's string form becomes the uuid that loginMsm sends back
                        // with the code.
                        uuid = response.toString();
                        if (time == null) {
                            time = new TimeCount(Constants.TIME_CONSUMING, 1000, tvCode);
                        }
                        // Restarts the countdown on tvCode after every successful send, ticking
                        // every 1000 ms, and reuses the same timer object.
                        time.start();
                        mActivity.toast("请注意查收短信验证码！");
                    }
                });
    }

    //短信登录
    public void loginMsm(){
        // Pairs the typed code with the uuid from caSendMSM and the enterprise chosen at that
        // time.
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("userName",etUser.getText().toString());
        params.put("verificationCode",etCode.getText().toString());
        params.put("uuid",uuid);
        params.put("setUpCode",selectData.getSocialCreditCode());
        params.put("authClient", Constants.authClient);
        params.put("channelId", Constants.channelId);
        HttpManager.post(HttpApi.loginBySmsCodeLegal)
                .upJson(params)
                .execute(new SimpleCallBack<CommonBean>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(CommonBean response) {
                        mActivity.dismissLoading();
                        CacheUtils.saveToken(response);
                        mActivity.loadUserData(userType,etUser.getText().toString());
                    }
                });
    }


    /**
     * CA登录--微信CA扫码
     *
     */
    public void loginCerData() {
        // Builds a QR request with business type "003". opertime is a 14-digit timestamp in the
        // yyyyMMddHHmmss pattern, and the server is chosen by Constants.isRelease.
        JsonObject bodyData = new JsonObject();
        bodyData.addProperty("rettype", "0");//0接口方式报文上送，1微信授权。
        bodyData.addProperty("opertime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));//时间:yyyyMMddHHmmss格式,
        bodyData.addProperty("qrtype", "1101");

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("message_content", bodyData);
        JsonObject authData = getCerSign("003");

        jsonObject.add("message_header", authData);

        HttpManager.post(Constants.isRelease ? HttpApi.httpserverRelease : HttpApi.httpserverPreview)     //切换服务器
                .upJson(jsonObject.toString())                //上传json.(上传普通参数就用params())
                .execute(new ProgressDialogCallBack<String>(mActivity.progressDialog) {
                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Stores the parsed response in the bean field, because
                            // loginCerInfoData later needs its qrid after the broadcast arrives.
                            bean = new Gson().fromJson(response, MessageContentBean.class);
                            // An errorCode of "0" means success; any other code shows errorInfo.
                            // Parse failures and null fields fall into the catch block and toast
                            // the exception message.
                            if (bean.getMessage_header().getErrorCode().equals("0")) {
                                // When qrinfo carries a "&parm=" query, only that parameter's
                                // value is passed on. For example, "x?a=1&parm=abc" passes "abc";
                                // otherwise the whole qrinfo string is passed.
                                if(bean.getMessage_content().getQrinfo().contains("&parm=")){
                                    Uri uri = Uri.parse(bean.getMessage_content().getQrinfo());
                                    wxCerLogin(uri.getQueryParameter("parm"));
                                }else{
                                    wxCerLogin(bean.getMessage_content().getQrinfo());
                                }
                            } else {
                                mActivity.toast(bean.getMessage_header().getErrorInfo());
                            }
                        } catch (Exception e) {
                            mActivity.toast(e.getMessage());
                        }
                    }
                });

    }

    /**
     * CA登录--唤起微信小程序
     *
     */
    public void wxCerLogin(String parm) {
        // The value is appended to the page path as it is, without URL encoding.
        String path = "pages/main-company/company/company?parm=" + parm;
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
        // Stops with a toast when WeChat is not installed, because the SDK request could not be
        // handled.
        if (!api.isWXAppInstalled()) {
            mActivity.toast("您还未安装微信客户端");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        // In the WeChat SDK, 0 selects the release build of the mini program.
        req.miniprogramType = 0;//可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * True sends the enterprise lookup on to loginPwd, and false sends it to caSendMSM. The login
     * button sets it to true and the code button sets it to false.
     */
    private boolean isPwd = true;

    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    /**
     * 注册广播接收者
     */
    private void registerBroadcastReceiver() {
        // 1.实例化BroadcastReceiver
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // 2.设置接收广播的类型
        IntentFilter intentFilter = new IntentFilter();
        // This local broadcast (sent by WXEntryActivity) signals that the WeChat CA step has
        // returned. Its intent content is not read, only the event.
        intentFilter.addAction(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
        // 3.实例化BroadcastReceiver
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                // The intent content is ignored; receiving the event alone triggers the result
                // query.
                loginCerInfoData();
            }
        };
        //设置广播监听
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }


    /**
     * Relies on registerBroadcastReceiver having run in initViews, which set both fields.
     */
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so a later mini-program callback cannot start requests on a fragment without
        // a view.
        unregisterBroadcastReceiver();
        if (time != null) {
            // Cancelling stops the countdown from updating tvCode after the view is gone.
            time.cancel();
            time = null;
        }
    }

    /**
     * CA登录--手动获取二微信扫码授权信息结果
     */
    public void loginCerInfoData() {
        JsonObject bodyData = new JsonObject();
        // Without a stored QR response there is no qrid to query, so the method returns before
        // showing loading.
        if (bean == null || bean.getMessage_content() == null) {
            return;
        }
        mActivity.showLoading();
        // Queries the authorization result for the stored qrid, using business type "004" in the
        // header.
        bodyData.addProperty("qrid", bean.getMessage_content().getQrid());
        bodyData.addProperty("opertime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        bodyData.addProperty("qrtype", "1101");

        JsonObject jsonObject = new JsonObject();
        jsonObject.add("message_content", bodyData);
        JsonObject authData = getCerSign("004");
        jsonObject.add("message_header", authData);
        HttpManager.post(Constants.isRelease ? HttpApi.httpserverRelease : HttpApi.httpserverPreview)     //切换服务器
                .upJson(jsonObject.toString())                //上传json.(上传普通参数就用params())
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String response) {
                        mActivity.dismissLoading();
                        try {
                            // Overwrites the stored QR response with the result response, so a
                            // repeated broadcast queries this new content.
                            bean = new Gson().fromJson(response, MessageContentBean.class);
                            if (bean.getMessage_header().getErrorCode().equals("0")) {
                                // Success hands the message content, which carries the
                                // enterprise's uniscid, to the license login.
                                loadValCerData(bean.getMessage_content());
                            } else {
                                mActivity.toast(bean.getMessage_header().getErrorInfo());
                            }
                        } catch (Exception e) {
                            mActivity.toast(e.getMessage());
                        }
                    }
                });

    }

    /**
     * CA登录--验证授权信息
     *
     */
    private void loadValCerData(MessageContentBean.MessageContent bean) {
        HttpParams httpParams = new HttpParams();
        // Logs in by the enterprise credit code returned from the CA result, with isRegister set
        // to "false".
        httpParams.put("setUpCode", bean.getUniscid());
        httpParams.put("channelId", Constants.channelId);
        httpParams.put("authClient", Constants.authClient);
        httpParams.put("isRegister", "false");
        HttpManager.post(HttpApi.loginByLicense)
                .upJson(httpParams)
                .execute(new SimpleCallBack<CommonBean>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        // Only this exact message, meaning no enterprise was found for the credit
                        // code, opens the bind screen with the CA content. Its result arrives in
                        // onActivityResult under CALLBACK_RESULT.
                        if (e.getMessage().equals("根据统一社会信用代码未查询到企业")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bean", bean);
                            launchActivityByCode(LegalBindActivity.class, bundle, Constants.CALLBACK_RESULT);
                        } else {
                            mActivity.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(CommonBean bean) {
                        mActivity.dismissLoading();
                        CacheUtils.saveToken(bean);
                        // Shares the same success path as the password and SMS logins, passing the
                        // current username field text.
                        mActivity.loadUserData(userType, etUser.getText().toString());
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the bind screen closes the whole host activity, since binding
        // completes the login.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            getActivity().finish();
        }
    }

    //认证参数
    public JsonObject getCerSign(String businesstype) {
        // Builds the header shared by both CA requests; only businesstype differs between them.
        // authcode and syscode follow the same release switch as the server URL.
        JsonObject authData = new JsonObject();
        authData.addProperty("authcode", Constants.isRelease ? "YOUR_RELEASE_AUTH_CODE" : "YOUR_PREVIEW_AUTH_CODE");
        authData.addProperty("sign", "signValue");
        authData.addProperty("businesstype", businesstype);
        authData.addProperty("version", "1");
        authData.addProperty("syscode", Constants.isRelease ? "SAIC_ZWFU_5100ZW" : "SAIC_ZWFU_510001");
        return authData;
    }
}
