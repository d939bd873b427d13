/*
 * Exposes native actions to web page JavaScript through a DSBridge-style bridge, where each method
 * receives the page's arguments and a CompletionHandler for replying. Login, liveness,
 * authentication, web view and work list requests are handed to the AmsPlugin singleton along with
 * the host activity. Sharing, toolbar buttons and WeChat mini-program launches are parsed and
 * handled here from the JSON the page sends.
 */
package cn.velrilor.zwxt.jsapi;

import android.webkit.JavascriptInterface;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.bean.BarDataBean;
import cn.velrilor.zwxt.bean.ShareBean;
import cn.velrilor.zwxt.jsapi.plugin.AmsPlugin;
import cn.velrilor.zwxt.share.ShareActionSheet;
import cn.velrilor.zwxt.utils.Constants;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sensetime.liveness.silent.MessageEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class PortalJsApi {

    /**
     * Host screen used for toasts, closing, and as the context for every delegated call.
     */
    private BaseActivity activity;
    /**
     * Only jumpLoginPages stores its handler here; the other bridge methods leave it unchanged.
     */
    public CompletionHandler handler;

    public PortalJsApi(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 跳转login页
     */
    @JavascriptInterface
    public void jumpLoginPages(Object args, CompletionHandler handler) {
        this.handler = handler;
        // The cast requires the bridge to deliver the arguments as a JSONObject rather than a
        // string.
        AmsPlugin.getInstance().startLogin(activity, (JSONObject) args, handler);
    }

    /**
     * 调用活体检测
     */
    @JavascriptInterface
    public void callFaceRecognition(Object args, CompletionHandler handler) {
        AmsPlugin.getInstance().callFaceRecognition(activity, (JSONObject) args, handler);
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void jumpLastPages(Object args, CompletionHandler handler) {
        // Closes the host activity; the arguments and handler are not used.
        activity.finish();
    }

    @JavascriptInterface
    public void jumpWorkList(Object args, CompletionHandler handler) {
        // The raw arguments are passed on, and AmsPlugin re-parses them from their string form.
        AmsPlugin.getInstance().jumpWorkList(activity, args, handler);
    }

    @JavascriptInterface
    public void callShared(Object args, CompletionHandler handler) {
        try {
            ShareBean share = new ShareBean();
            // Re-parsing from toString accepts either a JSON string or a JSONObject; if any of the
            // four keys is missing, getString throws, and the catch below shows a toast instead of
            // the sheet.
            JSONObject object = new JSONObject(args.toString());
            share.setTitle(object.getString("title"));
            share.setAppUrl(object.getString("appUrl"));
            share.setImgUrl(object.getString("imgUrl"));
            share.setConstant(object.getString("constant"));
            ShareActionSheet shareActionSheet = new ShareActionSheet(activity, share);
            shareActionSheet.show();
        } catch (JSONException e) {
            e.printStackTrace();
            activity.toast("分享失败");
        }


    }

    @JavascriptInterface
    public void addRightBarItems(Object args, CompletionHandler handler) {
        Gson gson = new Gson();
        List<BarDataBean> barDataBeans = null;
        try {
            // The arguments are read as a JSON array of bar items; any parse error is swallowed,
            // so the list stays null.
            barDataBeans = gson.fromJson(args.toString(), new TypeToken<List<BarDataBean>>() {
            }.getType());
        } catch (Exception e) {

        }
        // The list, or null after a failed parse, is posted under the ADD_RIGHT_BAR tag for
        // whatever subscriber builds the toolbar.
        EventBus.getDefault().post(new MessageEvent(Constants.ADD_RIGHT_BAR, barDataBeans));
    }

    /**
     * 调用认证流程
     */
    @JavascriptInterface
    public void callAuthentication(Object args, CompletionHandler handler) {
        AmsPlugin.getInstance().callAuthentication(activity, (JSONObject) args, handler);
    }

    @JavascriptInterface
    public void jumpWebView(Object args, CompletionHandler handler) {
        // The argument's string form is used as the URL itself.
        AmsPlugin.getInstance().jumpWebView(activity, args.toString(), handler);
    }

    @JavascriptInterface
    public void jumpWeiXin(Object args, CompletionHandler handler) {

        try {
            JSONObject object = new JSONObject(args.toString());
            IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
            // Returns before building any request when the WeChat client is missing, so nothing is
            // sent.
            if (!api.isWXAppInstalled()) {
                activity.toast("您还未安装微信客户端");
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = object.getString("id");
            req.path = object.getString("path");
            // The key is spelled "miniptogram" as the page sends it; only 0, 1 and 2 are copied
            // into miniprogramType, so any other number leaves the field as the new request set
            // it.
            int miniptogram = object.getInt("miniptogram");
            switch (miniptogram) {
                case 0:
                    req.miniprogramType = 0;
                    break;
                case 1:
                    req.miniprogramType = 1;
                    break;
                case 2:
                    req.miniprogramType = 2;
                    break;
            }
            api.sendReq(req);
        } catch (JSONException e) {
            // Bad JSON or a missing id, path or miniptogram key ends here with a failure toast.
            e.printStackTrace();
            activity.toast("打开小程序失败");
        }
    }


}
