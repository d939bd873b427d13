/*
 * Sends scanned code text to the parse endpoint and routes on the returned type: login
 * confirmation, face verification, face registration, or a web view for any other type. The
 * activity and the parsed result sit in static fields that getCode and its success callback set
 * and that parseData and loginScan read, so each getCode call replaces the state that pending
 * callbacks use. Each request shows a loading indicator that both its success and error callbacks
 * dismiss.
 */
package cn.velrilor.zwxt.utils;

import android.text.TextUtils;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.ParseCodeBean;
import cn.velrilor.zwxt.ui.login.LoginActivity;

import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;

import java.lang.reflect.Field;

public class ScanCodeUtils {

    private static BaseActivity mActivity;
    private static ParseCodeBean parseCodeBean;

    public static void getCode(BaseActivity activity, String content) {
        mActivity = activity;
        mActivity.showLoading();
        HttpParams httpParams = new HttpParams();
        httpParams.put("constant", content);
        HttpManager.post(HttpApi.parseCode).upJson(httpParams)
                .execute(new SimpleCallBack<ParseCodeBean>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(ParseCodeBean o) {
                        mActivity.dismissLoading();
                        parseCodeBean = o;
                        parseData();

                    }
                });
    }


    private static void parseData() {
        // Login and face codes need a logged-in user; otherwise only the login screen opens and
        // the parsed result is not acted on.
        if ((parseCodeBean.getType().equals("login") || parseCodeBean.getType().equals("face")) && !CacheUtils.isLogin()) {
            mActivity.launchActivity(LoginActivity.class, null);
            return;
        }
        if (parseCodeBean.getType().equals("login") ) {
            // The first dialog listener sends status 1 and the second sends status 2 to the
            // login-scan endpoint.
            AlertDialogUtils.alertDialog(mActivity, parseCodeBean.getContent(), new AlertDialogUtils.OnClickListener() {
                @Override
                public void onClick() {
                    loginScan(1);
                }
            }, new AlertDialogUtils.OnClickListener() {
                @Override
                public void onClick() {
                    loginScan(2);
                }
            });
        } else if (parseCodeBean.getType().equals("face")) {
            // Handed over through FaceRecognitionUtils' static field so the face flow can read it
            // later.
            FaceRecognitionUtils.parseCodeBean = parseCodeBean;
            // Without a real name the ID card is scanned first; with one, face scanning starts
            // with the returned name and ID number.
            if(TextUtils.isEmpty(parseCodeBean.getRealName())) {
                FaceRecognitionUtils.idCardScan(mActivity);
            } else {
                FaceRecognitionUtils.faceScan(mActivity,parseCodeBean.getRealName(),parseCodeBean.getIdNumber());
            }
        } else if (parseCodeBean.getType().equals("faceRegister")) {
            FaceRecognitionUtils.parseCodeBean = parseCodeBean;
            // Registration has no ID-card step: a missing real name only shows an error toast.
            if (!TextUtils.isEmpty(parseCodeBean.getRealName())) {
                FaceRecognitionUtils.faceScan(mActivity, parseCodeBean.getRealName(), parseCodeBean.getIdNumber());
            } else {
                mActivity.toast("二维码解析错误");
            }
        } else {
            JumpUtils.actionWebView(mActivity, parseCodeBean.getContent());
        }
    }

    private static void loginScan(int i) {
        mActivity.showLoading();
        HttpParams httpParams = new HttpParams();
        // The body holds status and token, then every declared field of the parsed bean under its
        // own name, then tgtToken; setAccessible lets private fields be read.
        httpParams.put("status",i);
        httpParams.put("token", CacheUtils.getToken().getCaToken());
        Field[] field = parseCodeBean.getClass().getDeclaredFields();
        for(int j = 0;j<field.length;j++){
            Field f = field[j];
            f.setAccessible(true);
            try {
                // An unreadable field is logged and skipped, and the request still goes out.
                httpParams.put(f.getName(),f.get(parseCodeBean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        httpParams.put("tgtToken", CacheUtils.getToken().getTgtToken());
        HttpManager.post(HttpApi.loginScan).upJson(httpParams)
                .execute(new SimpleCallBack<Object>() {
                    @Override
                    public void onError(ApiException e) {
                        mActivity.dismissLoading();
                        mActivity.toast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object o) {
                        mActivity.dismissLoading();
                        mActivity.toast(o.toString());
                    }
                });

    }
}
