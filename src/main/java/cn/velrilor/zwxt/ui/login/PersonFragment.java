/*
 * Runs the natural-person login screen, which offers password, SMS-code, WeChat, Alipay and face
 * login, and every successful route ends by saving the returned token through CacheUtils and
 * handing over to mActivity.loadUserData. Password and SMS mode are held only in which of llPwd
 * and llCode is visible, and the adapter's isCode flag is flipped alongside them; isVal and the
 * login button both read that visibility. SMS login needs caSendMSM to succeed first, because its
 * returned uuid is sent with the code. WeChat and Alipay each first get an authorization code,
 * through a local broadcast or a handler message, and then post it to the server.
 */
package cn.velrilor.zwxt.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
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
import cn.velrilor.zwxt.bean.FaceLoginGetUuidBean;
import cn.velrilor.zwxt.entity.AuthResult;
import cn.velrilor.zwxt.ui.register.person.PersonRegisterActivity;
import cn.velrilor.zwxt.ui.update.CommPerSonResetPwdActivity;
import cn.velrilor.zwxt.utils.AlertDialogUtils;
import cn.velrilor.zwxt.utils.CacheUtils;
import cn.velrilor.zwxt.utils.Constants;
import cn.velrilor.zwxt.utils.FaceRecognitionUtils;
import cn.velrilor.zwxt.utils.TimeCount;
import cn.velrilor.zwxt.utils.Validator;
import cn.velrilor.zwxt.view.EditTextWithDel;
import cn.velrilor.zwxt.view.PasswordEditText;
import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.AuthTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.util.HashMap;
import java.util.Map;

//自然人登录
public class PersonFragment extends TitleBaseFragment {
    private RecyclerView recyclerView;
    private PersonAdapter mPersonAdapter;
    private TextView tvCode;
    private EditTextWithDel etUser;
    private PasswordEditText etPwd;
    private EditText etCode;
    /**
     * Filled only by a successful caSendMSM. While it is empty, isVal refuses SMS login, and
     * loginMsm sends it along with the typed code.
     */
    private String uuid = "";
    private LinearLayout llPwd, llCode;
    private int errorPassword = 0;
    /**
     * Stays 0. It is compared with the cached user's type to prefill the name, and it is passed to
     * loadUserData after every login route.
     */
    private int userType = 0;
    /**
     * Created on the first SMS request and reused after that; onDestroyView cancels it and sets it
     * back to null.
     */
    private TimeCount time;

    private IWXAPI api;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    private String[] permission = {Manifest.permission.CAMERA};

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_person;
    }

    @Override
    protected void initViews(View view) {
        showTitleHeaderBar(false);
        recyclerView = view.findViewById(R.id.recyclerView);
        mPersonAdapter = new PersonAdapter();
        recyclerView.setAdapter(mPersonAdapter);

        llPwd = view.findViewById(R.id.llPwd);
        llCode = view.findViewById(R.id.llCode);
        etUser = view.findViewById(R.id.etUser);
        etPwd = view.findViewById(R.id.etPwd);
        etCode = view.findViewById(R.id.etCode);
        tvCode = view.findViewById(R.id.tvCode);
        // Making the password panel visible here sets password mode as the starting state that
        // isVal and the login button read.
        llPwd.setVisibility(View.VISIBLE);
        //创建BroadcastReceiver
        registerBroadcastReceiver();

        // Prefills the user name only when a cached login exists, belongs to this userType (0) and
        // has a non-empty name.
        if (CacheUtils.getLoginUser() != null) {
            if (CacheUtils.getLoginUser().getUserType() == userType) {
                if (!TextUtils.isEmpty(CacheUtils.getLoginUser().getUserName())) {
                    etUser.setText(CacheUtils.getLoginUser().getUserName());
                }
            }
        }
    }

    @Override
    protected void initListener(View view) {
        mPersonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item is a map whose "code" key holds a boxed int that picks the login
                // option; unboxing throws a NullPointerException if the key is missing.
                HashMap<String, Object> map = (HashMap<String, Object>) adapter.getItem(position);
                if (((int) map.get("code")) == 1003) {//切换密码登录/短信登录
                    // The panel is chosen from the flag's current value and the flag is inverted
                    // afterwards, so the flag and the visible panel must change together; a true
                    // flag switches back to the password panel.
                    if (mPersonAdapter.isCode()) {
                        llPwd.setVisibility(View.VISIBLE);
                        llCode.setVisibility(View.GONE);
                        etUser.setHint("请输入手机号/邮箱/身份证号");
                    } else {
                        llPwd.setVisibility(View.GONE);
                        llCode.setVisibility(View.VISIBLE);
                        etUser.setHint("请输入手机号");
                    }
                    mPersonAdapter.setCode(!mPersonAdapter.isCode());
                } else if (((int) map.get("code")) == 1002) {//微信登录
                    loginWeiXin();
                } else if (((int) map.get("code")) == 1001) {//支付宝登录
                    getAlipaySign();
                } else if (((int) map.get("code")) == 1004) {//人脸登录
                    // Face login needs the account name because loginByFace asks the server for
                    // the face data by userName.
                    if (TextUtils.isEmpty(etUser.getText())) {
                        mActivity.toast("请输入手机号/邮箱/身份证号");
                    } else {
                        loginByFace();
                    }
                }
            }
        });

        //登录
        view.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVal()) {
                    mActivity.closeInput();
                    mActivity.showLoading();
                    // The mode is read from the password panel's visibility, the same test isVal
                    // uses.
                    if (llPwd.getVisibility() == View.VISIBLE) {//密码登录
                        loginPwd();
                    } else {//短信登录
                        loginMsm();
                    }
                }
            }
        });

        //获取短信验证码
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid mobile number starts the countdown and the request; anything else
                // stops at the toast.
                if (!Validator.isMobile(etUser.getText().toString().trim())) {
                    mActivity.toast("请输入有效的手机号码");
                    return;
                }
                mActivity.closeInput();
                caSendMSM();
            }
        });

        //注册
        view.findViewById(R.id.tvRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(PersonRegisterActivity.class, null);
            }
        });

        //忘记密码
        view.findViewById(R.id.tvForgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivity(CommPerSonResetPwdActivity.class, null);
            }
        });

    }

    public boolean isVal() {
        if (TextUtils.isEmpty(etUser.getText())) {
            mActivity.toast("请输入手机号/邮箱/身份证号");
            return false;
        }
        // The checks follow the visible panel. In SMS mode the missing-uuid check comes before the
        // empty-code check, so a code typed before any SMS was requested gets the "not yet
        // obtained" message.
        if (llPwd.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etPwd.getText())) {
            mActivity.toast("密码不能为空");
            return false;
        } else if (llCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(uuid)) {
            mActivity.toast("您还没获取到验证码");
            return false;
        } else if (llCode.getVisibility() == View.VISIBLE && TextUtils.isEmpty(etCode.getText())) {
            mActivity.toast("验证码不能为空");
            return false;
        }
        return true;
    }

    //密码登录
    public void loginPwd() {
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("userName", etUser.getText().toString());
        params.put("pwd", etPwd.getText().toString());
        params.put("authClient", Constants.authClient);
        params.put("channelId", Constants.channelId);
        HttpManager.post(HttpApi.loginByPwd).upJson(params).execute(new SimpleCallBack<CommonBean>() {
            @Override
            public void onError(ApiException e) {
                mActivity.dismissLoading();
                // Error code 1022 is shown in a dialog; every other error is shown as a toast.
                if (e.getCode() == 1022) {
                    AlertDialogUtils.alertDialog(mActivity, e.getMessage());
                } else {
                    mActivity.toast(e.getMessage());
                }
            }

            @Override
            public void onSuccess(CommonBean data) {
                // Loading is not dismissed on success. The token is stored first, then
                // loadUserData takes over with userType and the typed name.
                CacheUtils.saveToken(data);
                mActivity.loadUserData(userType, etUser.getText().toString());
            }
        });
    }


    //发送短信验证码
    public void caSendMSM() {
        // The timer uses Constants.TIME_CONSUMING with a 1000 ms interval and is bound to tvCode.
        // Later taps reuse the same instance.
        if (time == null) {
            time = new TimeCount(Constants.TIME_CONSUMING, 1000L, tvCode);
        }
        // The countdown starts before the request is sent, so it runs even when the request fails.
        time.start();
        HttpParams params = new HttpParams();
        params.put("phoneNumber", etUser.getText().toString());
        // The progress dialog comes from the activity. onError calls super first so that callback
        // can handle the failure before the toast.
        HttpManager.post(HttpApi.caAccount).upJson(params).execute(new ProgressDialogCallBack<Object>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                // Each successful request replaces uuid, so only the most recent one is sent at
                // login.
                uuid = data.toString();
                mActivity.toast("请注意查收短信验证码！");
            }
        });
    }

    //短信登录
    public void loginMsm() {
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("userName", etUser.getText().toString());
        params.put("smsCode", etCode.getText().toString());
        // Pairs the typed code with the uuid returned by caSendMSM.
        params.put("uuid", uuid);
        params.put("channelId", Constants.channelId);
        params.put("authClient", Constants.authClient);

        HttpManager.post(HttpApi.loginBySms).upJson(params).execute(new SimpleCallBack<CommonBean>() {
            @Override
            public void onError(ApiException e) {
                mActivity.dismissLoading();
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(CommonBean data) {
                CacheUtils.saveToken(data);
                mActivity.loadUserData(userType, etUser.getText().toString());
            }
        });
    }

    //微信登录
    public void loginWeiXin() {
        // A new IWXAPI is created on every tap. sendReq only starts authorization; the code comes
        // back later through the "wechat_login" broadcast.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        api.sendReq(req);
    }

    //注册
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("wechat_login");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reads the "code" extra and passes it to loadWeChatData. A broadcast without
                // extras throws a NullPointerException here.
                loadWeChatData(intent.getExtras().getString("code"));
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, myIntentFilter);
    }

    //注销
    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs in the view teardown that mirrors initViews, so a later broadcast cannot reach this
        // fragment's destroyed views.
        unregisterBroadcastReceiver();
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    //用微信授权码登录
    public void loadWeChatData(String code) {
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("weChatCode", code);
        // systemId is this device's JPush registration id.
        params.put("systemId", JPushInterface.getRegistrationID(mActivity));
        params.put("channelId", Constants.channelId);
        params.put("authClient", Constants.authClient);
        HttpManager.post(HttpApi.loginByWeChat).upJson(params).execute(new SimpleCallBack<CommonBean>() {
            @Override
            public void onError(ApiException e) {
                mActivity.dismissLoading();
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(CommonBean data) {
                // When the response has no access token, the whole bean goes to
                // MineBindPhoneActivity, started for Constants.CALLBACK_RESULT, instead of logging
                // in; onActivityResult finishes the host on RESULT_OK.
                if (TextUtils.isEmpty(data.getAccessToken())) {
                    mActivity.dismissLoading();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", data);
                    launchActivityByCode(MineBindPhoneActivity.class, bundle, Constants.CALLBACK_RESULT);
                } else {
                    CacheUtils.saveToken(data);
                    mActivity.loadUserData(userType, etUser.getText().toString());
                }
            }
        });
    }

    /**
     * Posts an empty JSON body. The string form of the returned data is used as authInfo for
     * authV2.
     */
    private void getAlipaySign() {
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        HttpManager.post(HttpApi.getAlipaySign).upJson(params).execute(new SimpleCallBack<Object>() {

            @Override
            public void onError(ApiException e) {
                mActivity.dismissLoading();
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                mActivity.dismissLoading();
                // Loading is dismissed before authV2 starts its background work.
                authV2(data.toString());
            }
        });
    }

    /**
     * 支付宝账户授权业务
     *
     * @param authInfo 调用授权接口，获取授权响应
     */
    public void authV2(final String authInfo) {
        // AuthTask.authV2 blocks, so it runs on a new thread. If the fragment is no longer
        // attached, getActivity() is null and no message is sent, so the flow ends silently.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                if (getActivity() != null) {
                    AuthTask authTask = new AuthTask(getActivity());
                    // 调用授权接口，获取授权结果
                    Map<String, String> result = authTask.authV2(authInfo, true);

                    Message msg = new Message();
                    // what 0 is the only case mHandler handles; it carries the result map in obj.
                    msg.what = 0;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so
     * handleMessage runs there and not on the auth thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // The auth code extracted from the result is sent to the server in
                        // loginByAlipay.
                        loginByAlipay(authResult.getAuthCode());
                    } else {
                        mActivity.toast("支付宝授权失败");
                    }
                    break;
            }
        }
    };

    private void loginByAlipay(String code) {
        // Follows the same token-then-loadUserData path as the other routes, with the Alipay code
        // in place of credentials.
        mActivity.showLoading();
        HttpParams params = new HttpParams();
        params.put("alipayCode", code);
        params.put("channelId", Constants.channelId);
        params.put("authClient", Constants.authClient);
        HttpManager.post(HttpApi.loginByAlipay).upJson(params).execute(new SimpleCallBack<CommonBean>() {

            @Override
            public void onError(ApiException e) {
                mActivity.dismissLoading();
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(CommonBean data) {
                CacheUtils.saveToken(data);
                mActivity.loadUserData(userType, etUser.getText().toString());
            }
        });
    }

    //人脸登录
    private void loginByFace() {
        // No showLoading here, because ProgressDialogCallBack drives the activity's progress
        // dialog for this request.
        HttpParams params = new HttpParams();
        params.put("userName", etUser.getText().toString());
        HttpManager.post(HttpApi.loginGetFaceUuid).upJson(params).execute(new ProgressDialogCallBack<FaceLoginGetUuidBean>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(FaceLoginGetUuidBean bean) {
                // The bean supplies the real name and id number for the local face check, plus the
                // uuid used after it passes.
                faceDeal(bean);
            }
        });
    }

    //人脸识别
    private void faceDeal(FaceLoginGetUuidBean bean) {
        FaceRecognitionUtils.faceRecognition(mActivity, bean.getRealName(), bean.getIdNumber(), new FaceRecognitionUtils.faceListener() {
            @Override
            public void onListener(boolean faceSuccess, String msg) {
                if (faceSuccess) {
                    // This uses the bean's uuid, not the SMS uuid field.
                    faceIdentifySuccess(bean.getUuid());
                } else {
                    mActivity.toast("人脸登录失败，请确认是否本人操作！");
                }
            }
        });
    }

    /**
     * The parameter shadows the uuid field, so the SMS uuid is left untouched by face login.
     */
    private void faceIdentifySuccess(String uuid) {
        HttpParams params = new HttpParams();
        params.put("userName", etUser.getText().toString());
        params.put("uuid", uuid);
        params.put("authClient", Constants.authClient);
        params.put("channelId", Constants.channelId);
        HttpManager.post(HttpApi.loginByFaceIdentify).upJson(params).execute(new ProgressDialogCallBack<CommonBean>(mActivity.progressDialog) {
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                mActivity.toast(e.getMessage());
            }

            @Override
            public void onSuccess(CommonBean bean) {
                CacheUtils.saveToken(bean);
                mActivity.loadUserData(userType, etUser.getText().toString());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind-phone screen, started for CALLBACK_RESULT, finishes the host activity, and
        // only when it returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            mActivity.finish();
        }
    }
}
