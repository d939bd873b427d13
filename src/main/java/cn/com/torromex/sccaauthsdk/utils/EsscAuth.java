/*
 * Drives the electronic social security card flows through EsscSDK. init sets the SDK up,
 * qrCodeLogin first obtains a sign number if none is cached and then runs the QR-code login, and
 * scanFace runs face verification with an already cached sign number. Each flow posts a parameter
 * map to SccaAuthApi.getEsscAuthInfo while a b_2 progress view is shown. It then takes the
 * response's "data" string and opens EsscSDK on a FaceVerifyClient URL, with that string as the
 * query. The sign number cached through CacheUtils links the flows: fetchSignNo writes it, and
 * qrCodeLogin and scanFace read it. Failures reach the user as toasts.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.OperatorCallBack;

import com.aries.ui.widget.c.b_2;

import face.net.FaceVerifyClient;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 四川省电子社保卡登录，需要对接相应接口
 */
public class EsscAuth {

     public interface CallBackNet {
          void onSuccess(String json);

          void onFail(String msg);
     }

     /**
      * 电子社保卡模块初始化
      */
     public static void init(Application application) {
          // Registers EsscSDK with the application and a fixed base address. Every other method
          // here then works through EsscSDK.getInstance().
          EsscSDK.init(application, "https://ssc.mohrss.gov.cn");
     }

     /**
      * 电子社保卡二维码登录
      */
     public static void qrCodeLogin(final Context context, String aac002, String aac003, String aac067, final String qrCode) {
          // Any exception thrown while this method runs is logged and swallowed, so the caller
          // gets no error back.
          try {
               // Writes the card number, name, mobile number and QR code to the debug log.
               LogUtils.debug("卡号:" + aac002 + "   name:" + aac003 + "   mobile:" + aac067 + "   qrCode:" + qrCode);
               // The cached sign number decides the path: if it is empty, request and fetch a
               // number first; otherwise log in directly.
               final String signNo = CacheUtils.getEsscSignNo(context);
               if (TextUtils.isEmpty(signNo)) {
                    LogUtils.debug("当前没有签发号，需要进行申请");
                    // The request carries the three caller values under the keys aac002, aac003
                    // and aac067.
                    Map<String, String> map = SccaAuthSdkUtils.initMap("aac002", aac002, "aac003", aac003, "aac067", aac067);
                    final b_2 uiProgressView = new b_2(context);
                    uiProgressView.show();
                    SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
                         @Override
                         public void success(JSONObject object) {
                              // The progress view is dismissed before the SDK page opens, so the
                              // two are not shown together.
                              uiProgressView.dismiss();
                              String data = object.optString("data");
                              // The response's "data" string becomes the query of the SDK URL in
                              // fetchSignNo.
                              fetchSignNo(context, data, new OperatorCallBack() {
                                   @Override
                                   public void success(String data) {
                                        // fetchSignNo has already cached the number by now, so the
                                        // next qrCodeLogin takes the direct branch.
                                        LogUtils.debug("获取社保卡签发号成功!");
                                        //关闭上次请求
                                        EsscSDK.getInstance().closeSDK();
                                        //开始扫码登录
                                        scanLogin(context, qrCode, data);
                                   }

                                   @Override
                                   public void fail(String code) {
                                        // The action type passed to fail is not shown; the user
                                        // sees only a fixed message.
                                        SccaAuthSdkUtils.toast("获取电子社保卡签发号失败", context);
                                   }
                              });
                         }

                         @Override
                         public void fail(String message) {
                              uiProgressView.dismiss();
                              SccaAuthSdkUtils.toast(message, context);
                         }
                    });
               } else {  //如果有唯一编码，直接登录
                    // Goes straight to scanLogin with the cached number, with no new request for a
                    // sign number.
                    LogUtils.debug("有签发号");
                    SccaAuthSdkUtils.toast("请先领取电子社保卡后完成登录", context);
                    scanLogin(context, qrCode, signNo);
               }
          } catch (Exception e) {
               LogUtils.warn("电子社保卡扫码登录异常", e);
          }
     }

     /**
      * 获取电子社保卡签发号
      */
     private static void fetchSignNo(final Context context, String params, final OperatorCallBack operatorCallBack) {
          // The server's data string is appended verbatim: data "x=1&y=2" gives "<base>?x=1&y=2",
          // where the base comes from FaceVerifyClient.getInstance().getMainUrl().
          EsscSDK.getInstance().startSdk(context, FaceVerifyClient.getInstance().getMainUrl() + "?" + params, new ESSCCallBack() {
               @Override
               public void onESSCResult(String s) {
                    LogUtils.debug("电子社保卡登录返回信息:" + s);
                    // fastjson fills MoudleBean by matching field names. Only actionType and
                    // signNo are read here.
                    MoudleBean b = com.alibaba.fastjson.JSON.parseObject(s, MoudleBean.class);
                    // Only actionType "006" with a non-empty signNo caches the number and calls
                    // success. "006" with an empty signNo leaves the SDK open. Any other type closes
                    // the SDK. In both of those cases fail is called with the action type.
                    if ("006".equals(b.getActionType())) {
                         if (!TextUtils.isEmpty(b.getSignNo())) {
                              CacheUtils.addEsscSignNo(b.getSignNo(), context);
                              operatorCallBack.success(b.getSignNo());
                         } else {
                              operatorCallBack.fail(b.getActionType());
                         }
                    } else {
                         EsscSDK.getInstance().closeSDK();
                         operatorCallBack.fail(b.getActionType());
                    }
               }
          });
     }


     /**
      * 使用唯一编码扫码登录
      */
     private static void scanLogin(final Context context, final String uuid, String signNo) {
          // The map sends the sign number and the QR code (passed in as uuid), and sets both isWeb
          // and isIndep to "1".
          Map<String, String> map = new HashMap<>();
          map.put("isWeb", "1");
          map.put("signNo", signNo);
          map.put("qrCode", uuid);
          map.put("isIndep", "1");
          final b_2 uiProgressView = new b_2(context);
          uiProgressView.show();
          SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
               @Override
               public void success(JSONObject object) {
                    uiProgressView.dismiss();
                    String data = object.optString("data");
                    // The second SDK launch uses the token-sign URL, with the server's "data"
                    // string appended as the query.
                    EsscSDK.getInstance().startSdk(context, FaceVerifyClient.getInstance().getTokenSignUrl() + "?" + data, new ESSCCallBack() {
                         @Override
                         public void onESSCResult(String s) {
                              // The SDK is closed on any result; the result string is not
                              // examined.
                              EsscSDK.getInstance().closeSDK();
                         }
                    });
               }

               @Override
               public void fail(String message) {
                    uiProgressView.dismiss();
                    SccaAuthSdkUtils.toast(message, context);
               }
          });
     }


     /**
      * 扫人脸
      */
     private static void _scanFace(final Context context, String params) {
          // The verify URL gets the server's "data" as its query. The SDK result is only logged,
          // and nothing is cached or returned.
          EsscSDK.getInstance().startSdk(context, FaceVerifyClient.getInstance().getVerifyUrl() + "?" + params, new ESSCCallBack() {
               @Override
               public void onESSCResult(String s) {
                    LogUtils.debug("人脸返回数据:" + s);
               }
          });
     }

     /**
      * Bean that fastjson fills from an EsscSDK result string. Its fields mirror the JSON names,
      * and in this class only actionType and signNo are read.
      */
     public static class MoudleBean {
          private String aab301;
          private String aac002;
          private String aac003;
          private String actionType;
          private String busiSeq;
          private String qrcodePay;
          private String result;
          private String signDate;
          private String signLevel;
          private String signNo;
          private String token;
          private String validDate;

          public String getAab301() {
               return aab301;
          }

          public String getAac002() {
               return aac002;
          }

          public String getAac003() {
               return aac003;
          }

          public String getActionType() {
               return actionType;
          }

          public String getBusiSeq() {
               return busiSeq;
          }

          public String getQrcodePay() {
               return qrcodePay;
          }

          public String getResult() {
               return result;
          }

          public String getSignDate() {
               return signDate;
          }

          public String getSignLevel() {
               return signLevel;
          }

          public String getSignNo() {
               return signNo;
          }

          public String getToken() {
               return token;
          }

          public String getValidDate() {
               return validDate;
          }

          public void setAab301(String aab301) {
               this.aab301 = aab301;
          }

          public void setAac002(String aac002) {
               this.aac002 = aac002;
          }

          public void setAac003(String aac003) {
               this.aac003 = aac003;
          }

          public void setActionType(String actionType) {
               this.actionType = actionType;
          }

          public void setBusiSeq(String busiSeq) {
               this.busiSeq = busiSeq;
          }

          public void setQrcodePay(String qrcodePay) {
               this.qrcodePay = qrcodePay;
          }

          public void setResult(String result) {
               this.result = result;
          }

          public void setSignDate(String signDate) {
               this.signDate = signDate;
          }

          public void setSignLevel(String signLevel) {
               this.signLevel = signLevel;
          }

          public void setSignNo(String signNo) {
               this.signNo = signNo;
          }

          public void setToken(String token) {
               this.token = token;
          }

          public void setValidDate(String validDate) {
               this.validDate = validDate;
          }
     }

     /**
      * 扫脸
      */
     public static void scanFace(final Context context) {
          // Face verification needs a sign number cached by fetchSignNo; without one, the user
          // gets a toast and no request is sent.
          String signNo = CacheUtils.getEsscSignNo(context);
          if (TextUtils.isEmpty(signNo)) {
               SccaAuthSdkUtils.toast("请先领取电子社保卡", context);
               return;
          }
          // Reads the shared login key, so after an organisation login this is that JSON parsed as
          // LoginUserInfo. If nothing is stored, aac002 and aac003 are sent as "" and the flow
          // still goes on.
          LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(context);
          Map<String, String> map = new HashMap<>();
          map.put("aac002", loginUserInfo == null ? "" : loginUserInfo.getIdNumber());
          map.put("aac003", loginUserInfo == null ? "" : loginUserInfo.getRealName());
          map.put("signNo", signNo);
          // Unlike scanLogin, no isWeb or qrCode is sent, only the identity fields, signNo and
          // isIndep.
          map.put("isIndep", "1");
          final b_2 uiProgressView = new b_2(context);
          uiProgressView.show();
          SccaAuthApi.getEsscAuthInfo(context, map, new HttpCallBack() {
               @Override
               public void success(JSONObject object) {
                    uiProgressView.dismiss();
                    String data = object.optString("data");
                    // The response's "data" becomes the query string of the verify URL opened by
                    // _scanFace.
                    _scanFace(context, data);
               }

               @Override
               public void fail(String message) {
                    uiProgressView.dismiss();
                    SccaAuthSdkUtils.toast(message, context);
               }
          });
     }
}
