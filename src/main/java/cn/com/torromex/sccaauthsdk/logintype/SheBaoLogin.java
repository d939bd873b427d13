/*
 * Logs a person in with a social security card. It fetches an authorisation string from the
 * server, opens the EsscSDK page with it, and on a "022" result exchanges the returned security
 * code for a login. That code is cached because a "need_phone" reply moves the flow to a
 * phone-check screen started for result code 100, and bindPhone later reads the code back. A
 * finished login goes to the host's LoginCallBack when one is set, else calls ActivityManager's
 * logout and opens the profile screen.
 */
package cn.com.torromex.sccaauthsdk.logintype;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.com.torromex.sccaauthsdk.activity.CustomPhoneValidateActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.fragment.NewPersonLoginFragment;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.ActivityManager;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.EsscAuth;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.google.gson.Gson;

import face.net.FaceVerifyClient;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 社保卡登录
 */
public class SheBaoLogin {


    /**
     * Failures of this first request, from the server or from reading its reply, end in a toast
     * and the SDK is never opened.
     */
    public void startSBLogin(final Activity activity) {
        Map<String, String> parMap = new HashMap<>();
        parMap.put("isIndep", "1");
        SccaAuthApi.getEsscAuthInfo(activity, parMap, new HttpCallBack() {
            @Override
            public void success(JSONObject data) {
                try {
                    // The reply's "data" field is the query string for the SDK page; if it is
                    // missing getString throws and the catch shows the parse-error toast.
                    String security = data.getString("data");
                    Log.d("SBKSignUtilEssDemon", String.format("data:%s", security));
                    esscImpowerLogin(activity, security);
                } catch (Exception e) {
                    SccaAuthSdkUtils.toast("数据解析错误",activity);
                }
            }

            @Override
            public void fail(String msg) {
                LogUtils.debug(msg);
                SccaAuthSdkUtils.toast(msg, activity);

            }
        });
    }

    private void startCustomPhoneValidate(final Activity activity) {
        //跳转到输入验证码页面
        Intent intent = new Intent(activity, CustomPhoneValidateActivity.class);
        // Started with request code 100, so the result returns to activity's onActivityResult;
        // need_validate is passed as false.
        intent.putExtra("need_validate",false);
        activity.startActivityForResult(intent, 100);
    }




    private void esscImpowerLogin(final Activity activity, String security) {
        // The security string is used as the page's query string as it is, placed after "?".
        EsscSDK.getInstance().startSdk(activity, FaceVerifyClient.getInstance().getLoginUrl()+"?"+security,
                new ESSCCallBack() {
                    @Override
                    public void onESSCResult(String result) {
                        //社保授权登录返回信息
                        Log.d(NewPersonLoginFragment.class.getName(), String.format("onESSCResult:%s", result));
                        //解析获取的数据
                        EsscAuth.MoudleBean moudleBean = new Gson().fromJson(result, EsscAuth.MoudleBean.class);
                        //获取业务返回的数据
                        if ("022".equals(moudleBean.getActionType())) {
                            //解析返回结果
                            String esscResult = moudleBean.getResult();
                            // E.g. a result of "security=abc&flag=1" yields "abc" for security.
                            Map<String,String> resultJson = getUrlParams(esscResult);
                            String impower_security  = resultJson.get("security");
                            //将社保卡单点登录的任务码存入缓存
                            CacheUtils.addEsscSecurity(impower_security,activity);
                            SccaAuthApi.doEsscAuthen(activity, impower_security, new HttpCallBack() {
                                @Override
                                public void success(JSONObject data) {
                                    //解析data值
                                    String code = null;
                                    // A reply without a code makes getString throw; code stays
                                    // null and the flow takes the login-success branch.
                                    try {
                                         code = data.getString("code");
                                    } catch (Exception e) {
                                        LogUtils.debug(e.getMessage());
                                    }
                                    if(code!=null && code.equals("need_phone")){
                                        // The SDK page is closed on both branches before the phone
                                        // screen opens or the login finishes.
                                        EsscSDK.getInstance().closeSDK();
                                        //需要手机验证码
                                        startCustomPhoneValidate(activity);
                                    }else {
                                        EsscSDK.getInstance().closeSDK();
                                        LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                                        if(loginCallBack!=null){
                                            loginCallBack.success(CacheUtils.getLoginData(activity));
                                        }else {
                                            ActivityManager.getInstance().logout();
                                            SccaAuthSdkUtils.startActivity(activity, PersonProfileActivity.class);
                                        }
                                        //登录成功 跳转到主页面 并关闭SDK页面
                                    }
                                }
                                @Override
                                public void fail(String data) {
                                    // Only the message is shown; the SDK page is not closed here.
                                    SccaAuthSdkUtils.toast(data, activity);
                                }
                            });
                        } else {
                            // Any actionType other than "022" ends here.
                            SccaAuthSdkUtils.toast("登录失败", activity);
                            //登录失败
                        }
                    }
                });
    }


    /**
     * The phone check of a card holder without an account (CustomPhoneValidateActivity's result 100, to the
     * screen that started this login): binds the card of the cached authorisation to the phone and logs in.
     */
    public void bindPhone(final Activity activity, Intent data) {
        // Reads the phoneNumber, uuid and code extras, so data must be the phone screen's non-null
        // result Intent.
        SccaAuthApi.esscBindAuthen(activity, CacheUtils.getEsscSecurity(activity), data.getStringExtra("phoneNumber"),
                data.getStringExtra("uuid"), data.getStringExtra("code"), new HttpCallBack() {
                    @Override
                    public void success(JSONObject data) {
                        LoginCallBack loginCallBack = SccaAuthConfig.loginCallBack;
                        if (loginCallBack != null) {
                            loginCallBack.success(CacheUtils.getLoginData(activity));
                        } else {
                            ActivityManager.getInstance().logout();
                            SccaAuthSdkUtils.startActivity(activity, PersonProfileActivity.class);
                        }
                    }

                    @Override
                    public void fail(String message) {
                        SccaAuthSdkUtils.toast(message, activity);
                    }
                });
    }

    //解析URL里面携带的参数，并返回
    private static Map<String, String> getUrlParams(String param) {
        // Splits on "&" and then "=", keeping only pieces with exactly two parts: "a=1&b&c=2=3&d="
        // gives only a→1, since "b" and "d=" yield one part and "c=2=3" three. Values are not
        // URL-decoded, a repeated key keeps its last value, and null or empty input returns an
        // empty map.
        Map<String, String> map = new HashMap<>(0);
        if ((param == null) || (param.length() < 1)) {
            return map;
        }
        String[] test = param.split("&");
        for (int i = 0; i < test.length; i++) {
            String[] temp = test[i].split("=");
            if (temp.length == 2) {
                map.put(temp[0], temp[1]);
            }
        }
        return map;
    }

}
