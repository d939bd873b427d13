/*
 * Each route by which WeChat reaches this screen (creation, a new intent or an activity result)
 * passes the intent to IWXAPI.handleIntent, which calls onReq or onResp here. onResp turns a
 * successful login into a local broadcast carrying the auth code, and a successful mini program
 * launch into a broadcast on the configured callback action.
 */
package cn.velrilor.zwxt.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives callbacks from the WeChat app after a login or a mini program launch, then closes itself.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.debug("onActivityResult2========");
        super.onActivityResult(requestCode, resultCode, data);
        //将Intent传递给IWXAPI实现从微信发送消息给调起微信的应用程序
        wxApi.handleIntent(data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.debug("注册微信小程序返回操作");
        // wxApi is created and registered here before any intent is handled; onNewIntent and
        // onActivityResult depend on it already being set.
        wxApi = WXAPIFactory.createWXAPI(this, SccaAuthConfig.MINI_PROGRAM_WX_APPID, true);
        wxApi.registerApp(SccaAuthConfig.MINI_PROGRAM_WX_APPID);
        //处理微信返回intent
        try {
            // Exceptions are caught only on this path, so a malformed launch intent does not stop
            // creation.
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the latest delivery.
        setIntent(intent);
        //处理微信返回intent
        wxApi.handleIntent(intent, this);

    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are only logged.
        LogUtils.debug("onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Mini program launch responses and WeChat login codes are handled; any other response just
        // closes the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == 0) {
            // The login code goes to the personal login screen, which waits for "wechat_login".
            Intent intent = new Intent("wechat_login");
            // The type check above makes this a SendAuth.Resp, and its code is handed to receivers
            // as the extra "code".
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        } else if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            if (resp.errCode == 0) {
                WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
                LogUtils.debug("小程序返回的数据:" + launchMiniProResp.extMsg);
                //通知广播
                String zdyActionId = SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION;
                // This broadcast carries no extras, so receivers learn only that the launch
                // succeeded; extMsg is logged and not forwarded.
                Intent intent = new Intent(zdyActionId);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            } else {
                // A failed launch shows a toast instead of broadcasting.
                SccaAuthSdkUtils.toast("微信营业执照验证失败", this);
            }
        }
        // Runs for every response, including failed logins and unhandled types, which send
        // nothing.
        finish();
    }
}
