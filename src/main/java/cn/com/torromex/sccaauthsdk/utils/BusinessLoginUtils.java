/*
 * Runs the business-licence login in two stages that share state through CacheUtils. businessLogin
 * asks the server for a qrid, caches it with the operation type, and opens a WeChat mini program
 * whose page path carries that qrid. doBusinessLogin later reads the cached qrid and sends it to
 * the login endpoint. Depending on the returned status, it hands the cached login data to a
 * configured callback, opens the organisation profile screen, or offers one of two registration
 * dialogs. registerReceiver subscribes a receiver to the mini-program callback action on the local
 * broadcast manager.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.org.NewOrgRegisterActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;

import com.aries.ui.widget.c.b_2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class BusinessLoginUtils {

     /**
      * 营业执照登录
      */
     public static void businessLogin(final Context context, final b_2 progressView, final String opType) {
          // The try covers only showing the dialog and starting the request; exceptions inside the
          // asynchronous callbacks are not caught here, which is why success has its own try.
          try {
               progressView.show();
               SccaAuthApi.fetchBusinessCode(context, new HttpCallBack() {
                    @Override
                    public void success(JSONObject data) {
                         progressView.dismiss();
                         try {
                              // optString yields "" rather than null when "qrid" is absent, so an
                              // empty id is cached and sent on without an error.
                              final String qrId = data.optString("qrid");
                              // Both values are cached before the WeChat check, so they stay
                              // stored even when the method returns early below; doBusinessLogin
                              // depends on this qrid being present.
                              CacheUtils.addBusinessQrID(qrId, context);
                              CacheUtils.addBusinessType(opType, context);

                              // The API object is created on each call with the configured
                              // mini-program app id; if WeChat is missing, only a toast is shown
                              // and no request is sent.
                              IWXAPI api = WXAPIFactory.createWXAPI(context, SccaAuthConfig.MINI_PROGRAM_WX_APPID);
                              if (!api.isWXAppInstalled()) {
                                   LogUtils.debug("微信客户端没有安装");
                                   SccaAuthSdkUtils.toast(context.getResources().getString(R.string.wx_not_install), context);
                                   return;
                              }

                              WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                              req.userName = SccaAuthConfig.MINI_PROGRAM_WX_USERNAME; // 填小程序原始id
                              // The qrid is inserted unescaped as the "random" value of a
                              // JSON-like parm argument; for qrid a1b2 the path ends with
                              // ?parm={"random":"a1b2", followed by the fixed sysName entry.
                              req.path = SccaAuthConfig.MINI_PROGRAM_WX_AUTH_PATH + "?parm={\"random\":\"" + qrId + "\",\"sysName\":\"四川测试\"}";          //拉起小程序页面的可带参路径
                              req.miniprogramType = SccaAuthConfig.MINI_PROGRAM_TYPE;// 可选打开 开发版，体验版和正式版
                              // sendReq only hands the request to WeChat; no result of the mini
                              // program comes back through this method.
                              api.sendReq(req);
                         } catch (Exception e) {
                              LogUtils.warn("电子营业执照唯一标识处理异常!", e);
                         }
                    }

                    @Override
                    public void fail(String message) {
                         // On a failed request the dialog is closed and the server message is
                         // shown; nothing is cached in this case.
                         progressView.dismiss();
                         SccaAuthSdkUtils.toast(message, context);
                    }
               });
          } catch (Exception e) {
               LogUtils.warn("微信小程序营业执照登录异常!", e);
               SccaAuthSdkUtils.toast("营业执照登录异常!", context);
          }
     }

     /**
      * 执行电子营业执照登录功能
      *
      * @param context      上下文
      * @param progressView 加载框
      */
     public static void doBusinessLogin(final Context context, final b_2 progressView) {
          try {
               // The qrid must have been cached by businessLogin; an empty or missing value stops
               // the method with a toast before any dialog or request.
               final String qrID = CacheUtils.getBusinessQrID(context);
               CacheUtils.getBusinessType(context);
               if (TextUtils.isEmpty(qrID)) {
                    LogUtils.warn("营业执照登录时没有获取到二维码ID，请检查!");
                    SccaAuthSdkUtils.toast("营业执照登录异常，请重试！", context);
                    return;
               }
               progressView.show();
               // qrID is final and captured, so both registration dialogs pass on the same id that
               // was checked above.
               SccaAuthApi.businessLogin(context, qrID, new HttpCallBack() {
                    @Override
                    public void success(JSONObject data) {
                         progressView.dismiss();
                         String status = data.optString("status");
                         // optString gives "" for a missing status, so equals cannot throw. For
                         // 0x0000, a set SccaAuthConfig.loginCallBack receives
                         // CacheUtils.getLoginData, which is "" when nothing was saved. Any status
                         // other than the three handled ones only closes the progress dialog.
                         if (status.equals("0x0000")) {
                              //返回值，先调用回调，如果没有实现回调则跳转到系统内的页面
                              if (null != SccaAuthConfig.loginCallBack) {
                                   //执行回调
                                   SccaAuthConfig.loginCallBack.success(CacheUtils.getLoginData(context));
                              } else {
                                   // Only in the path without a callback,
                                   // ActivityManager.getInstance().logout() runs before
                                   // OrgProfileActivity is started.
                                   ActivityManager.getInstance().logout();
                                   //登录成功
                                   SccaAuthSdkUtils.startActivity(context, OrgProfileActivity.class);
                              }
                         } else if (status.equals("0xB009")) { //尚未注册，可以注册  先得进行注册
                              // The dialog text comes from the server message; only confirm is
                              // overridden, and it opens NewOrgRegisterActivity with just the qrid
                              // and ORG_REGISTER_TYPE_BUSINESS_REGISTER.
                              SccaAuthSdkUtils.showDialog(data.optString("message"), "温馨提示", "立即注册", "取消", new DialogListener() {
                                   @Override
                                   public void confirm() {
                                        Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                        intent.putExtra("qrId", qrID);
                                        intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS_REGISTER);
                                        context.startActivity(intent);
                                   }
                              }, context);
                         } else if (status.equals("0xB006")) {  //当前营业执照账户还没有注册
                              LogUtils.debug("当前营业执照账户还没有注册，先进入注册界面进行注册");
                              LogUtils.debug("营业执照返回数据:" + data.toString());
                              // These fields are read now and captured for the dialog; absent
                              // fields become "" through optString, so the register screen then
                              // receives empty extras.
                              final String uniscid = data.optString("uniscid");
                              final String entname = data.optString("entname");
                              final String legalName = data.optString("legalName");
                              SccaAuthSdkUtils.showDialog(context.getResources().getString(R.string.register_tips_business), "温馨提示", "注册", "取消", new DialogListener() {
                                   @Override
                                   public void confirm() {
                                        Intent intent = new Intent(context, NewOrgRegisterActivity.class);
                                        intent.putExtra("uniscid", uniscid);
                                        intent.putExtra("entname", entname);
                                        intent.putExtra("legalName", legalName);
                                        intent.putExtra("qrId", qrID);
                                        // Unlike the 0xB009 branch, this one passes the licence
                                        // details and uses ORG_REGISTER_TYPE_BUSINESS as opType.
                                        intent.putExtra("opType", SccaAuthConfig.ORG_REGISTER_TYPE_BUSINESS);
                                        context.startActivity(intent);
                                   }
                              }, context);
                         }
                    }

                    @Override
                    public void fail(String message) {
                         progressView.dismiss();
                         SccaAuthSdkUtils.toast(message, context);
                    }
               });
          } catch (Exception e) {
               LogUtils.warn("电子营业执照登录失败，", e);
               SccaAuthSdkUtils.toast("营业执照操作失败，请稍后再试", context);
          }
     }


     /**
      * 注册广播
      */
     public static LocalBroadcastManager registerReceiver(final Context c, BroadcastReceiver receiver) {
          // The manager is returned so the caller keeps the instance the receiver is registered
          // on; only intents with SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION reach the receiver.
          LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(c);
          IntentFilter filter = new IntentFilter();
          filter.addAction(SccaAuthConfig.MINI_PROGRAM_CALLBACK_ACTION);
          localBroadcastManager.registerReceiver(receiver, filter);
          return localBroadcastManager;
     }


}
