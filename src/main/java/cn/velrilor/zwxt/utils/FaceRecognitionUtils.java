/*
 * Runs identity checks: a live face comparison against a name and ID number, and an ID-card OCR
 * scan, each started only after storage and camera permissions are granted. A face result is
 * judged first by the Gadata return code when present, otherwise by the YT and ST similarity
 * scores, and is then sent to the backend or handed to a listener. All state is static and shared:
 * the current Activity, the identity entity, the last upload body, and parseCodeBean. When
 * parseCodeBean is non-null, outcomes go to loginScan's scan-code request instead of the
 * upload-and-screen path. ResultImg statics carry card images from the OCR step to the later
 * upload, and most outcomes also post a fire-and-forget auth log.
 */
package cn.velrilor.zwxt.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.velrilor.zwxt.BaseActivity;
import cn.velrilor.zwxt.api.HttpApi;
import cn.velrilor.zwxt.api.HttpManager;
import cn.velrilor.zwxt.bean.AuthenticationEntity;
import cn.velrilor.zwxt.bean.ParseCodeBean;
import cn.velrilor.zwxt.bean.UserInfoBean;
import cn.velrilor.zwxt.permission.XPermission;
import cn.velrilor.zwxt.ui.auth.face.AuthFailedActivity;
import cn.velrilor.zwxt.ui.auth.face.AuthSuccessActivity;
import cn.velrilor.zwxt.ui.auth.face.AuthSuccessSureActivity;
import cn.velrilor.zwxt.ui.auth.face.ResultImg;

import com.galsafen.facemanager.FaceCheckEntity;
import com.galsafen.facemanager.FaceCompManager;
import com.galsafen.facemanager.ScanType;
import com.galsafen.facemanager.SearchResultListener;
import com.galsafen.ocrmanager.OcrManager;
import com.galsafen.ocrmanager.OcrResultListener;
import com.galsafen.ocrmanager.OcrScanResultEntity;
import com.galsafen.ocrmanager.OcrType;
import com.sensetime.liveness.silent.MessageEvent;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.HttpParams;
import com.zhouyou.http.request.PostRequest;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

/**
 * Every member is static, so only one flow can run at a time: each entry point overwrites
 * mActivity and the other fields that later callbacks read.
 */
public class FaceRecognitionUtils {

    /**
     * Callbacks act on this field rather than on their own activity parameter, so results are
     * routed to the Activity of the most recent entry call. That Activity is cast to BaseActivity
     * for loading, dismissing and toasts.
     */
    private static Activity mActivity;
    private static String userName;
    private static String userIdNumber;
    /**
     * Identity used for logs and uploads. It is set by the AuthenticationEntity overload of
     * faceRecognition, built from only a name and number by faceScan, and replaced by face().
     */
    private static AuthenticationEntity authBean;
    /**
     * Receives the outcome of the listener overload of faceRecognition.
     */
    private static faceListener faceListener;
    /**
     * Last body sent to the face endpoint, kept so the error handler can cache it per user and
     * againFace can resend it.
     */
    private static HttpParams httpParams;
    /**
     * When non-null, results are treated as a scan-code login. loginScan copies every declared
     * field of this object into its request and picks the endpoint from its type.
     */
    public static ParseCodeBean parseCodeBean;

    /**
     * Requested with request code 16 before any camera flow; the flow only continues in
     * onPermissionGranted.
     */
    public static String[] permission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * 人脸+身份信息识别（公安）
     */
    public static void faceRecognition(Activity activity, String userName, String userIdNumber, AuthenticationEntity authBean) {
        // No permission request is made here, and the loading shown next is dismissed later by
        // failError, face() or loginScan. The name and number passed to startFaceCheck are this
        // method's parameters, not the static fields.
        mActivity = activity;
        ((BaseActivity) mActivity).showLoading();
        FaceRecognitionUtils.authBean = authBean;
        FaceCompManager.getInstance()
                .setBaseToken("YOUR_BASE_TOKEN")
                .startFaceCheck(mActivity, ScanType.YC_ACTION, userName, userIdNumber, new SearchResultListener() {
                    @Override
                    public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                        // faceSuccess already logs failures and routes them through failError, so
                        // only the success branch needs handling here.
                        if (faceSuccess(faceCheckEntity)) {
                            addAuthLog(true, FaceRecognitionUtils.authBean.getName(), FaceRecognitionUtils.authBean.getNumber(), "(公安人脸识别)认证成功");
                            // Scan mode stores the face image in CARDIMG and reports status 2 with
                            // the full identity; otherwise face() uploads the identity together
                            // with the OCR images.
                            if (parseCodeBean != null) {
                                ResultImg.CARDIMG = faceCheckEntity.getImg64();
                                loginScan(2, FaceRecognitionUtils.authBean, faceCheckEntity.getImg64(), "人脸识别成功");
                            } else {
                                face(mActivity, FaceRecognitionUtils.authBean, faceCheckEntity.getImg64());
                            }
                        }
                    }

                    @Override
                    public void searchFail(String s, Activity activity) {
                        // The failure text from the manager is appended to the log message;
                        // failError then chooses between a scan-login report and the failure
                        // screen.
                        addAuthLog(false, FaceRecognitionUtils.authBean.getName(), FaceRecognitionUtils.authBean.getNumber(), "(公安人脸识别)认证失败" + s);
                        failError(mActivity, s);
                    }
                });
    }

    /**
     * 人脸+身份信息识别（公安）
     */
    public static void faceScan(Activity activity, String userName, String userIdNumber) {
        // The name and number are stored statically because the permission callback runs later and
        // reads them from these fields. The new entity has only its name and number set.
        FaceRecognitionUtils.userName = userName;
        FaceRecognitionUtils.userIdNumber = userIdNumber;
        authBean = new AuthenticationEntity();
        authBean.setName(userName);
        authBean.setNumber(userIdNumber);
        mActivity = activity;
        //  开启权限申请，如果已经申请过可以直接把下面代码块内操作拿出来直接执行
        XPermission.requestPermissions(mActivity, 16, permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                FaceCompManager.getInstance()
                        .setBaseToken("YOUR_BASE_TOKEN")
                        .startFaceCheck(mActivity, ScanType.YC_ACTION, FaceRecognitionUtils.userName, FaceRecognitionUtils.userIdNumber, new SearchResultListener() {
                            @Override
                            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                                // A present Gadata decides alone, with retCode 0 meaning a match;
                                // the two similarity scores are consulted only when it is absent.
                                // loginScan reads parseCodeBean, so it must be set before this
                                // flow is used.
                                if (faceCheckEntity.getData().getGadata() != null) {
                                    if (faceCheckEntity.getData().getGadata().getRetCode() == 0) {
                                        loginScan(2, authBean, faceCheckEntity.getImg64(), "人脸对比成功");
                                    } else {
                                        // Status 1 with a null bean and an empty image, so the
                                        // request carries only status, msg, the parseCodeBean
                                        // fields and the tokens.
                                        loginScan(1, null, "", "(公安人脸识别)认证失败：公安厅认证失败");
                                    }
                                } else {
                                    FaceCheckEntity.DataBean.Bean ytBean = faceCheckEntity.getData().getYT();
                                    FaceCheckEntity.DataBean.Bean stBean = faceCheckEntity.getData().getST();

                                    boolean yt;//依图算法结果
                                    boolean st;//商汤算法结果
                                    // yt and st are true when that engine fails, meaning it is
                                    // missing or below its recommend value. ST similarity is
                                    // multiplied by 100 before the comparison.
                                    yt = (ytBean == null) || ytBean.getSimilarity() < ytBean.getRecommend();
                                    st = ((stBean == null) || stBean.getSimilarity() * 100 < stBean.getRecommend());
                                    // Rejection requires both engines to fail, including the case
                                    // where both are missing. For example, YT 70 against recommend
                                    // 75 gives yt true, while ST 0.82 becomes 82 against 80 and
                                    // gives st false, so the check passes.
                                    if (yt && st) {
                                        loginScan(1, null, "", "(公安人脸识别)认证失败：人脸对比不匹配");
                                    } else {
                                        loginScan(2, authBean, faceCheckEntity.getImg64(), "人脸对比成功");
                                    }
                                }
                            }

                            @Override
                            public void searchFail(String s, Activity activity) {
                                loginScan(1, null, "", s);
                            }
                        });


            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (neverAskAgain) {
                    ((BaseActivity) mActivity).toast("您没有同意获取存储权限，有可能导致app获取相机权限失败，请在应用管理中打开相机权限！");
                }
            }
        });
    }

    /**
     * 人脸+身份信息识别（公安）
     */
    public static void faceRecognition(Activity activity, String userName, String userIdNumber, faceListener faceListener1) {
        // Uses the same decision rule as faceScan but reports only through the listener: no
        // loading, no auth log and no backend upload.
        FaceRecognitionUtils.userName = userName;
        FaceRecognitionUtils.userIdNumber = userIdNumber;
        mActivity = activity;
        faceListener = faceListener1;
        //  开启权限申请，如果已经申请过可以直接把下面代码块内操作拿出来直接执行
        XPermission.requestPermissions(mActivity, 16, permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                FaceCompManager.getInstance()
                        .setBaseToken("YOUR_BASE_TOKEN")
                        .startFaceCheck(mActivity, ScanType.YC_ACTION, FaceRecognitionUtils.userName, FaceRecognitionUtils.userIdNumber, new SearchResultListener() {
                            @Override
                            public void searchSuccess(FaceCheckEntity faceCheckEntity, Activity activity) {
                                if (faceCheckEntity.getData().getGadata() != null) {
                                    if (faceCheckEntity.getData().getGadata().getRetCode() == 0) {
                                        // The image is stored before the callback so that the
                                        // listener's code can read CARDIMG.
                                        ResultImg.CARDIMG = faceCheckEntity.getImg64();
                                        faceListener.onListener(true, "成功");
                                    } else {
                                        faceListener.onListener(false, "人脸识别不匹配");
                                    }
                                } else {
                                    FaceCheckEntity.DataBean.Bean ytBean = faceCheckEntity.getData().getYT();
                                    FaceCheckEntity.DataBean.Bean stBean = faceCheckEntity.getData().getST();

                                    boolean yt;//依图算法结果
                                    boolean st;//商汤算法结果
                                    yt = (ytBean == null) || ytBean.getSimilarity() < ytBean.getRecommend();
                                    st = ((stBean == null) || stBean.getSimilarity() * 100 < stBean.getRecommend());
                                    if (yt && st) {
                                        faceListener.onListener(false, "人脸识别不匹配");
                                    } else {
                                        ResultImg.CARDIMG = faceCheckEntity.getImg64();
                                        faceListener.onListener(true, "成功");
                                    }
                                }
                            }

                            @Override
                            public void searchFail(String s, Activity activity) {
                                // The manager's failure message is passed to the listener
                                // unchanged.
                                faceListener.onListener(false, s);
                            }
                        });


            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (neverAskAgain) {
                    ((BaseActivity) mActivity).toast("您没有同意获取存储权限，有可能导致app获取相机权限失败，请在应用管理中打开相机权限！");
                }
            }
        });
    }

    /**
     * 识别身份证（公安）
     */
    public static void idCardScan(Activity activity) {
        // OCR of both sides of an ID card; on success the text result goes to AuthSuccessActivity
        // and the images stay in ResultImg for face().
        mActivity = activity;
        XPermission.requestPermissions(mActivity, 16, permission, new XPermission.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                OcrManager.getInstance().startOcrScan(mActivity, OcrType.YC_OCR_IDCARD, new OcrResultListener() {
                    @Override
                    public void onSuccess(Activity activity, OcrScanResultEntity ocrScanResultEntity) {
                        // The images are moved into ResultImg and cleared from the entity before
                        // it is parceled, so the Bundle carries no images.
                        ResultImg.FRONTIMG = ocrScanResultEntity.getFrontBitmap();
                        ResultImg.BACKIMG = ocrScanResultEntity.getBackBitmap();
                        ocrScanResultEntity.setBackBitmap(null);
                        ocrScanResultEntity.setFrontBitmap(null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("entity", ocrScanResultEntity);
                        launchActivity(mActivity, AuthSuccessActivity.class, bundle);
                        // The activity argument is the OCR screen and is closed here; the next
                        // screen is launched from mActivity.
                        activity.finish();
                    }

                    @Override
                    public void onFail(Activity activity, String s) {
                        // In scan mode this reports status 1 through loginScan; otherwise it shows
                        // the failure screen.
                        failError(mActivity, s);
                        activity.finish();
                    }
                });
            }

            @Override
            public void onPermissionDenied(String[] deniedPermissions, boolean neverAskAgain) {
                if (neverAskAgain) {
                    ((BaseActivity) mActivity).toast("您没有同意获取存储权限，有可能导致app获取相机权限失败，请在应用管理中打开相机权限！");
                }
            }
        });

    }


    /**
     * CLEAR_TOP removes any activities above an existing instance of the target in the task;
     * extras are added only when non-null.
     */
    public static void launchActivity(Activity activity, Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(activity, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (null != extras) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }

    /**
     * 启动 跳转activity
     */
    public static void launchActivityByCode(Activity activity, Class<?> clazz, Bundle extras, int Code) {
        // Same as launchActivity but waits for a result delivered under the given request code.
        Intent intent = new Intent(activity, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (null != extras) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, Code);
    }

    /**
     * 人脸识别
     */
    public static void face(Activity activity, AuthenticationEntity bean, String img64) {
        // Builds the upload from the entity, the face image and the OCR images. The body is saved
        // statically before sending so the error path can cache it for a retry.
        mActivity = activity;
        authBean = bean;
        HttpParams httpParams = new HttpParams();
        httpParams.put("idcardImg", img64);
        httpParams.put("idcardBefore", ResultImg.FRONTIMG);
        httpParams.put("idcardAfter", ResultImg.BACKIMG);
        httpParams.put("idcard", authBean.getNumber());
        httpParams.put("realName", authBean.getName());
        httpParams.put("sex", authBean.getSex());
        httpParams.put("nation", authBean.getNation());
        httpParams.put("birth", authBean.getBirthday());
        httpParams.put("address", authBean.getAddress());
        httpParams.put("signing", authBean.getAuthority());
        httpParams.put("expiryDate", authBean.getTimelimit());
        httpParams.put("channelId", Constants.channelId);
        FaceRecognitionUtils.httpParams = httpParams;
        PostRequest request = HttpManager.post(HttpApi.face)
                .upJson(httpParams);
        request.execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                ((BaseActivity) mActivity).dismissLoading();
                // The card images are cleared on both outcomes so that a later flow does not
                // resend them.
                ResultImg.FRONTIMG = null;
                ResultImg.BACKIMG = null;
                launchActivity(mActivity, AuthFailedActivity.class, null);
                addAuthLog(false, authBean.getName(), authBean.getNumber(), "认证信息上传政务网失败：" + e.getMessage());
                // The body is cached under the user id only when a cached user has a non-empty id;
                // againFace can resend that cached body later.
                if (CacheUtils.getUser() != null && !TextUtils.isEmpty(CacheUtils.getUser().getIdForStr())) {
                    CacheUtils.savetFaceData(CacheUtils.getUser().getIdForStr(), FaceRecognitionUtils.httpParams);
                }
                FaceRecognitionUtils.mActivity.finish();
            }

            @Override
            public void onSuccess(Object o) {
                ((BaseActivity) mActivity).dismissLoading();
                // Tells EventBus subscribers the face result succeeded, then updates the cached
                // user's name and ID in place and clears any cached face data.
                EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, true));
                ResultImg.FRONTIMG = null;
                ResultImg.BACKIMG = null;
                addAuthLog(true, authBean.getName(), authBean.getNumber(), "认证信息上传政务网成功；认证流程结束。");
                UserInfoBean user = CacheUtils.getUser();
                if (user != null) {
                    user.setRealName(authBean.getName());
                    user.setIdNumber(authBean.getNumber());
                }
                launchActivity(mActivity, AuthSuccessSureActivity.class, null);
                CacheUtils.clearFace();
                FaceRecognitionUtils.mActivity.finish();
            }
        });
    }

    /**
     * Resends a saved body unchanged. On failure it only toasts and logs, without navigation or
     * caching.
     */
    public static void againFace(Activity activity, HttpParams httpParams) {
        mActivity = activity;
        FaceRecognitionUtils.httpParams = httpParams;
        ((BaseActivity) mActivity).showLoading();
        PostRequest request = HttpManager.post(HttpApi.face)
                .upJson(httpParams);
        request.execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                ((BaseActivity) mActivity).toast(e.getMessage());
                ((BaseActivity) mActivity).dismissLoading();
                // The body must contain realName and idcard keys, as face() puts them, because
                // both log calls read them from urlParamsMap.
                addAuthLog(false, FaceRecognitionUtils.httpParams.urlParamsMap.get("realName").toString(), FaceRecognitionUtils.httpParams.urlParamsMap.get("idcard").toString(), "认证信息上传政务网失败" + e.getMessage());
            }

            @Override
            public void onSuccess(Object o) {
                ((BaseActivity) mActivity).dismissLoading();
                EventBus.getDefault().post(new MessageEvent(Constants.CALLBACK_FACE_RESULT, true));
                ((BaseActivity) mActivity).toast("上传认证数据成功");
                addAuthLog(true, FaceRecognitionUtils.httpParams.urlParamsMap.get("realName").toString(), FaceRecognitionUtils.httpParams.urlParamsMap.get("idcard").toString(), "认证信息上传政务网成功；认证流程结束。");
                UserInfoBean user = CacheUtils.getUser();
                if (user != null) {
                    user.setRealName(FaceRecognitionUtils.httpParams.urlParamsMap.get("realName").toString());
                    user.setIdNumber(FaceRecognitionUtils.httpParams.urlParamsMap.get("idcard").toString());
                }
                CacheUtils.clearFace();
                // The stored activity is finished unless its local class name contains
                // AuthCentreActivity, in which case it stays open.
                if (!mActivity.getLocalClassName().contains("AuthCentreActivity")) {
                    FaceRecognitionUtils.mActivity.finish();
                }
            }
        });
    }

    /**
     * 记录认证日志
     *
     * @param view     是否认证成功
     * @param realName 必填
     * @param idCard   必填
     * @param str      必填
     */
    public static void addAuthLog(boolean view, String realName, String idCard, String str) {
        // The log upload ignores its result: both callbacks are empty and nothing waits on it.
        HttpParams httpParams = new HttpParams();
        httpParams.put("realName", realName);
        httpParams.put("idCard", idCard);
        // The flag is inverted, so success is sent as "0" and failure as "1".
        httpParams.put("resultFlag", view ? "0" : "1");
        httpParams.put("message", str);
        httpParams.put("source", "[天府通办]" + "Android");
        PostRequest request = HttpManager.post(HttpApi.addAuthLog).upJson(httpParams);
        request.execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
            }

            @Override
            public void onSuccess(Object o) {
            }
        });
    }

    /**
     * 认证失败
     */
    public static void failError(Activity activity, String s) {
        // In scan mode the loading indicator is dismissed by loginScan's callbacks instead of
        // here.
        if (parseCodeBean != null) {
            loginScan(1, null, "", s);
        } else {
            ((BaseActivity) activity).dismissLoading();
            launchActivity(activity, AuthFailedActivity.class, null);
        }
    }

    /**
     * 认证 扫码
     */
    private static void loginScan(int view, AuthenticationEntity bean, String img64, String s) {
        ((BaseActivity) mActivity).showLoading();
        // view is 2 for success and 1 for failure. The identity fields are added only when bean is
        // non-null and img64 is non-empty.
        HttpParams httpParams = new HttpParams();
        httpParams.put("status", view);
        httpParams.put("msg", s);
        if (bean != null && !TextUtils.isEmpty(img64)) {
            httpParams.put("idcardImg", img64);
            httpParams.put("idcardBefore", ResultImg.FRONTIMG);
            httpParams.put("idcardAfter", ResultImg.BACKIMG);
            httpParams.put("idcard", bean.getNumber());
            httpParams.put("realName", bean.getName());
            httpParams.put("sex", bean.getSex());
            httpParams.put("nation", bean.getNation());
            httpParams.put("birth", bean.getBirthday());
            httpParams.put("address", bean.getAddress());
            httpParams.put("signing", bean.getAuthority());
            httpParams.put("expiryDate", bean.getTimelimit());
            httpParams.put("channelId", Constants.channelId);
        }
        // Reflection puts each declared field of parseCodeBean into the body under its Java field
        // name. A field that cannot be read is printed and skipped.
        Field[] fields = parseCodeBean.getClass().getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field f = fields[i];
            f.setAccessible(true);
            try {
                httpParams.put(f.getName(), f.get(parseCodeBean));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Both tokens are added only when a token is cached.
        if (CacheUtils.getToken() != null) {
            httpParams.put("token", CacheUtils.getToken().getCaToken());
            httpParams.put("tgtToken", CacheUtils.getToken().getTgtToken());
        }
        // A parseCodeBean type of "faceRegister" posts to HttpApi.parse, and any other type posts
        // to loginScan; the type must be non-null.
        PostRequest request = HttpManager.post(parseCodeBean.getType().equals("faceRegister") ? HttpApi.parse : HttpApi.loginScan).upJson(httpParams);
        request.execute(new SimpleCallBack<Object>() {
            @Override
            public void onError(ApiException e) {
                ((BaseActivity) mActivity).dismissLoading();
                ((BaseActivity) mActivity).toast("人脸和身份证信息不匹配");
                // Any request error shows the mismatch toast. The current activity is finished
                // unless its local class name equals "MainActivity".
                if (!mActivity.getLocalClassName().equals("MainActivity"))
                    mActivity.finish();
            }

            @Override
            public void onSuccess(Object o) {
                ((BaseActivity) mActivity).dismissLoading();
                ((BaseActivity) mActivity).toast(view == 2 ? "人脸匹配成功" : s);
                if (!mActivity.getLocalClassName().equals("MainActivity"))
                    mActivity.finish();
            }
        });

    }

    /**
     * Applies the same rule as faceScan, but on failure it logs and calls failError itself before
     * returning false, so callers only act on true.
     */
    public static boolean faceSuccess(FaceCheckEntity faceCheckEntity) {
        if (faceCheckEntity.getData().getGadata() != null) {
            if (faceCheckEntity.getData().getGadata().getRetCode() == 0) {
                return true;
            } else {
                addAuthLog(false, authBean.getName(), authBean.getNumber(), "(公安人脸识别)认证失败：公安厅返回失败");
                failError(mActivity, "(公安人脸识别)认证失败：公安厅返回失败");

                return false;
            }
        } else {
            FaceCheckEntity.DataBean.Bean ytBean = faceCheckEntity.getData().getYT();
            FaceCheckEntity.DataBean.Bean stBean = faceCheckEntity.getData().getST();

            // Scores for the failure log: a missing engine shows 0, and ST is scaled by 100 like
            // in the test. For example, YT 70 with recommend 75 and ST 0.6 with recommend 80 show
            // 70/75 and 60/80.
            StringBuilder scores = new StringBuilder().append("依图算法:")
                    .append(ytBean == null ? 0f : ytBean.getSimilarity())
                    .append("%   推荐值")
                    .append(ytBean == null ? 0f : ytBean.getRecommend())
                    .append("\n").append("商汤算法:")
                    .append(stBean == null ? 0f : stBean.getSimilarity() * 100)
                    .append("%   推荐值")
                    .append(stBean == null ? 0f : stBean.getRecommend());

            boolean yt;//依图算法结果
            boolean st;//商汤算法结果
            yt = ytBean == null || ytBean.getSimilarity() < ytBean.getRecommend();
            st = stBean == null || stBean.getSimilarity() * 100 < stBean.getRecommend();
            if (yt && st) {
                // The log keeps the score text, while the message passed to failError omits it.
                addAuthLog(false, authBean.getName(), authBean.getNumber(), "(公安人脸识别)认证失败：人脸对比不匹配[" + scores.toString() + "]");
                failError(mActivity, "(公安人脸识别)认证失败：人脸对比不匹配");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * b is the success flag; s is a fixed success text, a mismatch text or the manager's failure
     * message.
     */
    public interface faceListener {
        void onListener(boolean b, String s);
    }
}
