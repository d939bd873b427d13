/*
 * Runs Alipay account authorisation through OpenAuthTask using the configured auth URL. On result
 * code 9000 it passes the auth_code from the extra bundle to the caller's callback; any other code
 * only shows a toast with the returned URL, so the callback never hears of a failure.
 */
package cn.com.torromex.sccaauthsdk.logintype;

import android.app.Activity;
import android.os.Bundle;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.AlipayLoginCallBack;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alipay.sdk.app.OpenAuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.HashMap;
import java.util.Map;

public class AlipayLogin {
    public void startAplipayLogin(final Activity activity,final AlipayLoginCallBack alipayLoginCallBack){
        LogUtils.debug("当前支付宝版本:"+new PayTask(activity).getVersion());
        Map<String, String> params = new HashMap<>();
        params.put("url", SccaAuthConfig.ALIPAY_AUTH_URL);
        //客户端回跳地址
        String pid = activity.getPackageName().concat("alipay_login");
        OpenAuthTask.Callback alipayAuthCallback = new OpenAuthTask.Callback() {
            @Override
            public void onResult(int resultCode, String url, Bundle extraData) {
                if (resultCode == 9000) {//登录成功
                    String auth_code = extraData.getString("auth_code");
                    LogUtils.debug("获取到的auth_code:"+auth_code);

                    alipayLoginCallBack.success(auth_code);
                }else {
                    SccaAuthSdkUtils.toast("支付宝登录异常:"+url, activity);
                }
            }
        };
        OpenAuthTask authTask = new OpenAuthTask(activity);
        authTask.execute(pid, OpenAuthTask.BizType.AccountAuth, params, alipayAuthCallback, true);
    }
}
