/*
 * Routes a scanned QR code string into one of two flows. A 12-character code is a login code: it
 * goes to EsscAuth.qrCodeLogin along with identity fields from the cached user or organisation
 * login, picked by the cached account type. Any other code is parsed as JSON, and its qrId is sent
 * to SccaAuthApi.doOrgRegFaceScanQR; the returned data and the code's qrType then pick a manager
 * face check or a user OCR or liveness check. A completed face comparison and a successful
 * liveness upload both end in qRScanOver, which reports the outcome to the server and then
 * notifies SccaAuthConfig.qrCodeScanCallBack, or shows a toast when none is set. A matching OCR
 * result instead opens IdCardShowActivity. The steps share only the static SccaAuthConfig settings
 * and the values captured by the nested callbacks.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.app.Activity;
import android.content.Intent;

import cn.com.torromex.sccaauthsdk.activity.IdCardShowActivity;
import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeCheckCallBackListener;
import cn.com.torromex.sccaauthsdk.listener.SenseTimeStartCallBack;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;

import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no fields, so all state travels through parameters, the cache and SccaAuthConfig; each
 * method takes the calling Activity for API calls, toasts and navigation.
 */
public class QRCodeScanAuthUtils {

    /**
     * 处理扫码
     * @param _activity
     * @param qrCode
     */
    public static void processQrcode(Activity _activity, String qrCode, SenseTimeStartCallBack senseTimeStartCallBack) {
        // Catches exceptions thrown during this call, for example a NullPointerException for a
        // null qrCode or a JSONException when a code that is not 12 characters long is not valid
        // JSON; both are logged and shown as a generic toast.
        try{
            // 个人账户扫码登录，qrCode 为12位的
            if(qrCode.length() ==12){
                // These stay empty when the cached account type matches neither block below, and
                // then qrCodeLogin receives empty strings.
                String idNumber = "";
                String realName = "";
                String phone = "";
                // The account type can equal at most one enum name, so at most one of the two
                // blocks below overwrites the defaults.
                String accountType = CacheUtils.getAccountType(_activity);
                LogUtils.debug("currentAccountType:"+accountType);
                // 获取个人登录的用户信息
                LoginUserInfo loginUserInfo = CacheUtils.getLoginUserInfo(_activity);
                // A cached user profile is used only while the current account type is USER, so a
                // leftover profile from another account type is ignored.
                if (loginUserInfo != null && AccountType.USER.name().equals(accountType)) {
                    idNumber = loginUserInfo.getIdNumber();// 身份证号
                    realName = loginUserInfo.getRealName();// 真实姓名
                    phone = loginUserInfo.getPhoneNumber();// 手机号
                }
                // 获取组织登录的用户信息
                OrgUserInfo orgLoginUserInfo = CacheUtils.getOrgLoginUserInfo(_activity);
                // For organisation accounts the slots are filled with other fields: the department
                // person code in the id slot, the department name in the name slot and the
                // username in the phone slot.
                if (orgLoginUserInfo != null && AccountType.MANAGER.name().equals(accountType)) {
                    idNumber = orgLoginUserInfo.getDeptPersonCode();// departCode
                    realName =orgLoginUserInfo.getDeptName();// deptName
                    phone = orgLoginUserInfo.getUsername();// userName
                }
                // The raw 12-character code is passed through unchanged as the login token.
                EsscAuth.qrCodeLogin(_activity,idNumber,realName,phone,qrCode);
            }else{
                // The code is expected to look like {"qrId":"a1","qrType":"userRegFaceAuth"};
                // optString returns an empty string for a missing key, so an absent qrId is still
                // sent and an absent qrType matches no branch below.
                JSONObject qrCodeJsonObject = new JSONObject(qrCode);
                String qrId = qrCodeJsonObject.optString("qrId");
                String qrType = qrCodeJsonObject.optString("qrType");
                SccaAuthApi.doOrgRegFaceScanQR(_activity, qrId, new HttpCallBack() {
                    @Override
                    public void success(JSONObject response) {
                        try {
                            //解析
                            JSONObject dataJsonObject = response.optJSONObject("data");
                            String idNumber = dataJsonObject.optString("idNumber");
                            String realName = dataJsonObject.optString("realName");
                            String idType = dataJsonObject.optString("idType");

                            // 管理员注册或者修改密码扫描
                            if (qrType.equals("managerRegFaceAuth")
                                    || qrType.equals("managerPasswordResetAuthFaceAuth")) {
                                _startOrgFace(_activity, qrId, idNumber, realName, idType, qrType,senseTimeStartCallBack);
                            } else if (qrType.equals("userRegFaceAuth")) {//用户注册扫描
                                // 扫描身份证（OCR识别）
                                _startPersonAuth(_activity, qrId, idNumber, realName, idType, qrType,senseTimeStartCallBack);
                            }

                        } catch (Exception e) {
                            SccaAuthSdkUtils.toast("数据解析错误。", _activity);
                        }
                    }

                    @Override
                    public void fail(String errorMessage) {
                        SccaAuthSdkUtils.toast(errorMessage, _activity);
                    }
                });
            }

        }catch (Exception e){
            LogUtils.warn("二维码处理结果异常",e);
            SccaAuthSdkUtils.toast("二维码处理异常，请稍后再试!", _activity);
        }
    }

    /**
     * 扫描身份证,并且OCR识别
     *
     * @param _activity
     * @param idNumber
     * @param realName
     */
    private static void _startPersonAuth(final Activity _activity, final String qrId, final String idNumber, final String realName, String idType, final String qrType,SenseTimeStartCallBack senseTimeStartCallBack) {
        // Identity-card id types go through OCR and a comparison against the QR data; every other
        // id type uses the liveness check supplied by the host through senseTimeStartCallBack.
        if(SccaAuthSdkUtils.isIdTypeIdentity(idType)){
            LogUtils.debug("当前为身份证识别，需要进行OCR");
            _startOcr(_activity, qrId, idNumber, realName, idType, qrType);
        }else{
            // The fourth argument is passed as an empty string. A successful liveness photo is
            // uploaded with the qrId and identity fields, and qRScanOver is reported only after
            // that upload succeeds. A liveness failure or an upload failure goes straight to the
            // callback or a toast, without reporting to the server.
            senseTimeStartCallBack.startSenseTimeCheck(realName, idNumber, idType, "", new SenseTimeCheckCallBackListener() {
                @Override
                public void success(String photo) {
                    // 上传照片到服务器：
                    Map<String, String> map =SccaAuthSdkUtils.initMap("qrId", qrId, "idCard", idNumber,"realName",realName,
                            "idCardType",idType,"personPhoto",photo);
                    SccaAuthApi.qrcodeUploadImg(_activity, map, new HttpCallBack() {
                        @Override
                        public void success(JSONObject response) {
                            qRScanOver(_activity, qrId, true, "推送成功", qrType);
                        }

                        @Override
                        public void fail(String errorMessage) {
                            QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                            if (qrCodeScanCallBack != null) {
                                qrCodeScanCallBack.fail(_activity, qrType, errorMessage);
                            } else {
                                SccaAuthSdkUtils.toast(errorMessage, _activity);
                            }
                        }
                    });
                }

                @Override
                public void fail(String errorString) {
                    LogUtils.warn("出入境活体认证失败");
                    QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                    if (qrCodeScanCallBack != null) {
                        qrCodeScanCallBack.fail(_activity, qrType, errorString);
                    } else {
                        SccaAuthSdkUtils.toast(errorString, _activity);
                    }
                }
            });
        }
    }

    /**
     * 启动config.ocrType中的ocr进行实名认证
     *
     * @param _activity
     */
    private static void _startOcr(final Activity _activity, final String qrId, final String idNumber, final String realName,  String idType, final String qrType) {
        // 创建OCR对象并启动（底层根据配置文件中的ocrType的值判断是哪方的OCR）
        OcrManager.getInstance().startOcrScan(_activity, SccaAuthConfig.ocrType, new OcrResultListener() {
            @Override
            public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
                LogUtils.debug("OCR识别成功");
                // 判断身份证中的信息和二维码中的信息是否相同
                LogUtils.debug("ocrScanResultEntity.getName();:" + ocrScanResultEntity.getName());
                // Both the name and the id number must equal the QR values exactly under
                // String.equals, so an id ending in lowercase x does not match one ending in X.
                if (realName.equals(ocrScanResultEntity.getName()) && idNumber.equals(ocrScanResultEntity.getIdNum())) {
                    // 跳转到身份证页面
                    toOcrShowIdCard(_activity,qrId,activity,ocrScanResultEntity,qrType);
                } else {
                    LogUtils.warn("OCR识别的身份证与传入的证件信息不匹配");
                    QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                    if(qrCodeScanCallBack != null){
                        // A mismatch is reported through the OCR screen's activity and not through
                        // _activity, and qRScanOver is not called.
                        qrCodeScanCallBack.fail(activity, qrType, "OCR识别结果与二维码信息不匹配，请重新扫描");
                    }else{
                        SccaAuthSdkUtils.toast("OCR识别结果与二维码信息不匹配，请重新扫描", activity);
                    }
                }
            }

            @Override
            public void onFail(Activity activity, String message) {
                QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                if(qrCodeScanCallBack != null){
                    qrCodeScanCallBack.fail(activity, qrType, message);
                }else{
                    SccaAuthSdkUtils.toast(message, activity);
                }
            }

            @Override
            public void onOCRCancel() {
                // A cancel only logs; neither the scan callback nor the server is told.
                LogUtils.debug("扫码 OCR识别取消");
            }

            @Override
            public void onGetOCRtSecretFail(String errorMsg) {
                // A secret-fetch failure only shows a toast, even when qrCodeScanCallBack is set.
                SccaAuthSdkUtils.toast(errorMsg, _activity);
            }
        });
    }

    /**
     * 扫描身份证进行人脸识别
     *
     * @param _activity
     * @param legalIdcard
     * @param legalName
     */
    private static void _startOrgFace(final Activity _activity, final String qrId, String legalIdcard, String legalName, String idType, final String qrType,SenseTimeStartCallBack senseTimeStartCallBack) {
        // Uses the same split as _startPersonAuth, except that identity-card ids go to the face
        // comparison instead of OCR.
        if(SccaAuthSdkUtils.isIdTypeIdentity(idType)){
            _startOrgFaceScan(_activity,qrId,legalIdcard,legalName,qrType);
        }else{
            senseTimeStartCallBack.startSenseTimeCheck(legalName, legalIdcard, idType, "", new SenseTimeCheckCallBackListener() {
                @Override
                public void success(String photo) {
                    // 上传照片到服务器：
                    Map<String, String> map =SccaAuthSdkUtils.initMap("qrId", qrId, "idCard", legalIdcard,"realName",legalName,
                            "idCardType",idType,"personPhoto",photo);
                    SccaAuthApi.qrcodeUploadImg(_activity, map, new HttpCallBack() {
                        @Override
                        public void success(JSONObject response) {
                            qRScanOver(_activity, qrId, true, "推送成功", qrType);
                        }

                        @Override
                        public void fail(String errorMessage) {
                            QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                            if (qrCodeScanCallBack != null) {
                                qrCodeScanCallBack.fail(_activity, qrType, errorMessage);
                            } else {
                                SccaAuthSdkUtils.toast(errorMessage, _activity);
                            }
                        }
                    });
                }

                @Override
                public void fail(String errorString) {
                    LogUtils.warn("出入境活体认证失败");
                    QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                    if (qrCodeScanCallBack != null) {
                        qrCodeScanCallBack.fail(_activity, qrType, errorString);
                    } else {
                        SccaAuthSdkUtils.toast(errorString, _activity);
                    }
                }
            });
        }
    }

    /**
     * 组织扫描用户二维码，对用户进行基础实名认证
     * @param _activity
     * @param legalIdcard 用户身份证号
     * @param legalName 用户真实姓名
     */
    private static void _startOrgFaceScan(final Activity _activity, final String qrId, String legalIdcard, String legalName, final String qrType){
        LogUtils.debug("对用户" + legalName + "身份证" + legalIdcard + "进行基础实名认证");
        FaceAuthDisplayName displayName = FaceAuthDisplayName.ORG_REGISTER;

        // The uppercased copy is used only by checkFaceSimilarity; startFaceCheck and
        // uploadFailAuthData receive the id as given.
        final String finalLegalIdcard = legalIdcard.toUpperCase();

        // SccaAuthConfig.scanType is passed to FaceCompManager to select the face check it runs.
        FaceCompManager.getInstance().startFaceCheck( _activity, SccaAuthConfig.scanType, legalName, legalIdcard,new SearchResultListener() {
            @Override
            public void onCompareCancel() {
                LogUtils.debug("扫码活体对比取消");
            }

            @Override
            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                boolean isSuccess;
                String message;
                // The comparison result sets both the flag and the message sent to the server. For
                // example, when checkFaceSimilarity returns false, qRScanOver gets false with the
                // retry message, and once the server accepts the report, the callback's fail
                // receives that same message.
                if (SccaAuthSdkUtils.checkFaceSimilarity(faceCheckEntity, legalName, finalLegalIdcard, activity, displayName)) {
                    isSuccess = true;
                    message  = "实人认证对比成功";

                } else {
                    isSuccess = false;
                    message  = "实人认证对比失败，请重试";
                }
                qRScanOver(activity, qrId, isSuccess, message,qrType);
            }

            @Override
            public void searchFail(String message, Activity activity) {
                // The failure is reported to the server first, and then the failure details are
                // uploaded under the ORG_REGISTER display name; these two calls are made in this
                // order.
                qRScanOver(activity, qrId, false, message,qrType);
                SccaAuthSdkUtils.uploadFailAuthData(activity,message,legalIdcard,legalName,displayName);
            }

            @Override
            public void onGetFaceScanSecretKeyFail(String errorMsg) {
                // As in the OCR flow, a key-fetch failure only shows a toast and bypasses
                // qrCodeScanCallBack.
                SccaAuthSdkUtils.toast(errorMsg, _activity);
            }
        });
    }

    /**
     * 跳转传入的OCR识别对象身份证页面，该页面中进行用户基础实名信息登录
     * @param _activity
     * @param qrId 二维码业务唯一ID
     * @param activity
     * @param ocrScanResultEntity
     */
    private static void toOcrShowIdCard(final Activity _activity, String qrId, Activity activity,OcrScanResultEntity ocrScanResultEntity,final String qrType) {
        // The intent is built on _activity because the OCR activity that delivered the result is
        // finished on the next line.
        Intent intent = new Intent(_activity, IdCardShowActivity.class);
        activity.finish();// 将OCR识别页关闭
        // 保存OCR识别缓存
        CacheUtils.saveRegisterOcrCache(_activity, ocrScanResultEntity);
        // 保存页面信息
        intent.putExtra("opType", "qrCode");
        intent.putExtra("qrId", qrId);
        intent.putExtra("qrType", qrType);
        _activity.startActivity(intent);
    }

    /**
     * 二维码扫描结束，将扫描结果汇报给服务器
     * @param _activity
     * @param qrId 二维码业务唯一ID
     * @param isSuccess 是否认证成功
     * @param message 提示信息
     * @param qrType 二维码类型
     */
    public static void qRScanOver(final Activity _activity, String qrId, final boolean isSuccess, final String message, final String qrType) {
        // The server report comes first, and the caller is told only after it answers. For
        // example, with isSuccess true and a successful report, qrCodeScanCallBack.success runs;
        // with no callback set, a fixed toast text is shown instead of message.
        SccaAuthApi.doOrgRegFaceScanOver(_activity, qrId, isSuccess, message, new HttpCallBack() {
            @Override
            public void success(JSONObject response) {
                QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                if (qrCodeScanCallBack != null) {
                    if (isSuccess) {
                        qrCodeScanCallBack.success(_activity, qrType);
                    } else {
                        qrCodeScanCallBack.fail(_activity, qrType, message);
                    }
                } else {
                    SccaAuthSdkUtils.toast(isSuccess ? "认证成功" : "实人认证对比失败，请确认是本人或重试", _activity);
                }
            }

            @Override
            public void fail(String errorMessage) {
                // If the report itself fails, fail receives the server's error even when isSuccess
                // was true, so the local result is not passed on.
                QrCodeScanCallBack qrCodeScanCallBack = SccaAuthConfig.qrCodeScanCallBack;
                if (qrCodeScanCallBack != null) {
                    qrCodeScanCallBack.fail(_activity, qrType, errorMessage);
                } else {
                    SccaAuthSdkUtils.toast(errorMessage, _activity);
                }
            }
        });
    }
}
