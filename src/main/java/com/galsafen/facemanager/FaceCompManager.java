/*
 * Runs a face check against an ID card. startFaceCheck stores the activity, name, ID number and
 * listener in the singleton, validates them, registers on the event bus and, for YC_ACTION, opens
 * a liveness screen through Bulider. A passed liveness check Base64-encodes the photo and gives it
 * to startCompare, which posts it with the name and ID number to the configured URL. The JSON
 * reply becomes a call to scanSuccess or scanFail, which report to the listener or fall back to a
 * toast. The network-error and form-reply paths end in clearCache, which drops the per-run state
 * and unregisters, so each attempt needs a new startFaceCheck call.
 */
package com.galsafen.facemanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveActivity;
import cn.lansatec.libproject.callback.FrontLiveCallback;

import com.aries.ui.widget.c.b_2;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.c.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.simple.eventbus.a_2;
import org.simple.eventbus.g_2;

/**
 * des:人脸识别逻辑代理类
 */

public class FaceCompManager {
    private static final String TAG = "FaceCompManager";

    /**
     * Scan type of the current comparison, set by startCompare and liveFail. scanFail and
     * scanSuccess skip the delayed finish of the activity when it is YC_ACTION.
     */
    ScanType type;
    /**
     * Single shared instance, created lazily in getInstance.
     */
    private static FaceCompManager manager;
    /**
     * When null, results are shown as toasts instead. clearCache resets it, so it only lasts for
     * one run.
     */
    private SearchResultListener listener;
    private Activity activity;
    private String cardId;
    private String name;
    private String img64;

    private FaceCompManager() {
    }

    /**
     * Each setter returns this so calls can be chained after getInstance(). The values are kept in
     * FaceCompNetConstant and read when startCompare builds the request URL.
     */
    public FaceCompManager setBaseUrl(String baseUrl) {
        FaceCompNetConstant.getInstance().setBaseUrl(baseUrl);
        return this;
    }
    public FaceCompManager setBaseToken(String token) {
        FaceCompNetConstant.getInstance().setFaceToken(token);
        return this;
    }
    /**
     * Appended to the base URL by the YT branch of startCompare.
     */
    public FaceCompManager setYtToken(String token) {
        FaceCompNetConstant.getInstance().setYtFaceToken(token);
        return this;
    }

    /**
     * Double-checked creation: the lock is taken only while manager is still null.
     */
    public static FaceCompManager getInstance() {
        if (manager == null) {
            synchronized (FaceCompManager.class) {
                if (manager == null) {
                    manager = new FaceCompManager();
                }
            }
        }
        return manager;
    }

    /**
     * 启动活脸
     */
    public void startFaceCheck(Activity activity, ScanType type, String inName, String inCardId, SearchResultListener listener) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        // Stored before validation because preCondition reads this.activity for its toast, and the
        // later callbacks read activity, cardId, name and listener.
        this.activity = activity;
        this.cardId = inCardId;
        this.name = inName;
        this.listener = listener;

        //检查身份证合法性
        if (!preCondition(this.cardId)) {
            // preCondition has already shown the error toast. Nothing is registered yet at this
            // point.
            return;
        }

        if (TextUtils.isEmpty(this.name)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.hasNoName), Toast.LENGTH_SHORT).show();

            return;
        }

        //注册EventBus
        a_2.a().a(this);

        Intent intent = new Intent();
        if (type == ScanType.ST_SILENT || type == ScanType.ST_ACTION || type == ScanType.TX_SILENT || type == ScanType.TX_ACTION) {
            activity.startActivity(intent);
        } else if (type == ScanType.YC_ACTION) {
            startLiveFront();
        } else {
            // YT and any other type not listed above end here.
            throw new IllegalArgumentException("no type can match,check your type and see #ScanType");
        }
    }



    /**
     * 启动前置活体
     */
    private void startLiveFront() {
        ArrayList<Integer> modelList = new ArrayList<>();
        modelList.add(1005);
        modelList.add(1000);
        modelList.add(1001);
        modelList.add(1004);

        final Bulider bulider = new Bulider();

        bulider.setFrontLiveFace(new FrontLiveCallback() {
            @Override
            public void onFrontLivessFinished(byte[] photoBytes, String photoPath, byte[] videoBytes, String videoPath, byte[] bestBytes, boolean flag) {
                // A missing byte array or an empty path counts as a failure even when flag is
                // true, so startCompare never receives a null photo.
                if (photoBytes == null || photoPath == null || TextUtils.isEmpty(photoPath) || videoBytes == null || videoPath == null || TextUtils.isEmpty(videoPath)) {
                    bulider.setFaceResult(activity, 6, 0.0D, "", "");
                    liveFail();
                    return;
                }

                if (flag) {
                    // 识别成功
                    bulider.setFaceResult(activity, 5, 0.0D, "", "");
                    // NO_WRAP keeps the Base64 text on one line so it can be sent as a single form
                    // field.
                    String img64 = Base64.encodeToString(photoBytes, Base64.NO_WRAP);
                    startCompare(ScanType.YC_ACTION, img64, activity);
                } else {
                    // 识别失败
                    bulider.setFaceResult(activity, 6, 0.0D, "", "");
                    liveFail();
                }
            }
        })
                .isFrontHack(true)
                .isServerLive(false)
                .isResultPage(true)

                .setPublicFilePath(null)
                .setLives(modelList, 3, true, false, Bulider.liveLevel)
                .setLiveTime(30)
                .startActivity(activity, LiveActivity.class);
    }

    private void startCompare( final ScanType type,String img64, final Activity act) {
        // Made non-cancelable so the user cannot dismiss it while the request is running. onError
        // and the form reply path dismiss it.
        final b_2 progressView = new b_2(act, 2);
        progressView.a("对比中...");
        progressView.setCancelable(false);
        progressView.show();

        FaceCompNetConstant constant = FaceCompNetConstant.getInstance();
        // Stored so that scanFail and scanSuccess, called later from the callbacks, know which
        // type produced the result.
        this.type = type;
        if (type == ScanType.TX_ACTION || type == ScanType.TX_SILENT || type == ScanType.ST_ACTION || type == ScanType.ST_SILENT || type == ScanType.YC_ACTION) {
            // Posts a form with fields idc, img and name to base URL plus face token, using cardId
            // and name as set by startFaceCheck.
            OkHttpUtils.postForm()
                    .url(constant.getBaseUrl() + constant.getFaceToken())
                    .addParams("idc", cardId)
                    .addParams("img", img64)
                    .addParams("name", name)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    FaceCompManager.this.onError(progressView, act);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG, response);
                    try {
                        // Dismissed before parsing so the progress view closes even if parsing
                        // throws.
                        progressView.dismiss();
                        FaceCheckEntity resp = new Gson().fromJson(response, FaceCheckEntity.class);
                        // Default message, used for a null reply and for any error code other than
                        // -21001 and 0.
                        String errInfo = "图片比对失败";

                        if (resp != null) {
                            // Error codes are compared as strings. A null code matches neither
                            // branch and falls to the generic failure.
                            if (TextUtils.equals(resp.getErrorcode(), "-21001")) {
                                errInfo = act.getResources().getString(R.string.authFail);
                                scanFail(errInfo, act);
                            } else if (TextUtils.equals(resp.getErrorcode(), "0")) {
                                if (resp.getData() == null) {
                                    errInfo = "服务器异常，请联系管理员";
                                    scanFail(errInfo, act);
                                } else {
                                    // The image counts as too poor only when the ST, YC and YT
                                    // results are all present with similarity 0 and Gadata is
                                    // null. For example, a reply with YT null takes the success
                                    // branch even if ST and YC are both 0.
                                    if (resp.getData().getST() != null && resp.getData().getST().getSimilarity() == 0 && resp.getData().getYC() != null && resp.getData().getYC().getSimilarity() == 0 && resp.getData().getYT() != null && resp.getData().getYT().getSimilarity() == 0 && resp.getData().getGadata() == null) {
                                        errInfo = act.getResources().getString(R.string.imgLow);
                                        scanFail(errInfo, act);
                                    } else {
                                        // Attaches the sent photo so the listener receives it
                                        // along with the comparison data.
                                        resp.setImg64(img64);
                                        scanSuccess(resp, act);
                                    }
                                }
                            } else {
                                scanFail(errInfo, act);
                            }
                        } else {
                            scanFail(errInfo, act);
                        }
                    } catch (Exception e) {
                        // This catch also covers exceptions thrown by the listener inside
                        // scanSuccess or scanFail; those are reported through scanFail with the
                        // parse-error message.
                        e.printStackTrace();
                        String errInfo = "数据解析异常";
                        scanFail(errInfo, act);
                    } finally {
                        // Runs after the listener has been called, so the listener is read before
                        // it is cleared.
                        clearCache();
                    }
                }
            });
        }
        else if (type ==ScanType.YT) {
            // The YT service takes a JSON body with idcard, name and image_package instead of a
            // form.
            final Map<String, Object> map = new HashMap<>();
            map.put("idcard", cardId);
            map.put("name", name);
            map.put("image_package", img64);
            String json = new Gson().toJson(map);
            OkHttpUtils.postString()
                    .addHeader("Content-Type", "application/json")
                    .url(constant.getBaseUrl()+ constant.getYtFaceToken())
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .content(json)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    FaceCompManager.this.onError(progressView, act);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e(TAG, response);

                }
            });
        }
    }

    /**
     * Without a listener, shows the message and, unless type is YC_ACTION, finishes act 300 ms
     * later.
     */
    private void scanFail(String errInfo, Activity act) {
        if (listener != null) {
            listener.searchFail(errInfo, act);
        } else {
            Toast.makeText(act, errInfo, Toast.LENGTH_SHORT).show();
            if (this.type != ScanType.YC_ACTION) {
                closeActivityDelay(act);
            }
        }
    }

    private void liveFail() {
        // Setting YC_ACTION keeps scanFail from finishing the activity. The call must come before
        // clearCache, because scanFail reads the activity and listener fields.
        this.type = ScanType.YC_ACTION;
        scanFail("活体检测失败", activity);
        clearCache();
    }

    /**
     * Mirrors scanFail, with a fixed success toast when no listener is set.
     */
    private void scanSuccess(FaceCheckEntity entity, Activity act) {
        if (listener != null) {
            listener.searchSuccess(entity, act);
        } else {
            Toast.makeText(act, "比对成功", Toast.LENGTH_SHORT).show();
            if (this.type != ScanType.YC_ACTION) {
                closeActivityDelay(act);
            }
        }
    }

    /**
     * Reports the same network message with or without a listener and, unlike scanFail, never
     * finishes the activity.
     */
    private void onError(b_2 builder, Activity act) {
        builder.dismiss();
        if (listener != null) {
            listener.searchFail("网络出错请稍候再试", act);
        } else {
            Toast.makeText(act, "网络出错请稍候再试", Toast.LENGTH_SHORT).show();

        }
        clearCache();
    }

    /**
     * A null or empty ID counts as invalid. For example, "12345" fails the pattern, validator
     * returns 1, so valid is false and the toast is shown.
     */
    private boolean preCondition(String idCard) {
        boolean valid = false;
        if (!TextUtils.isEmpty(idCard)) {
            valid = validator(idCard) != 1;
        }

        if (!valid) {
            Toast.makeText(activity, activity.getResources().getString(R.string.idCardIllegal), Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * 身份证合法性校验，不合法返回1，合法返回0
     */
    private int validator(String idCard) {
        int flag = 0;
        // Uppercasing lets a trailing lowercase x pass. For example, "11010519491231002x" becomes
        // "...002X", matches, and flag stays 0.
        idCard = idCard.toUpperCase();
        // Only the shape is checked: 15 digits, or 17 digits followed by a digit or X.
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(idCard);
        if (!m.matches()) {
            flag = 1;
        }
        return flag;
    }

    /**
     * name and type are left as they are; startFaceCheck overwrites name on the next run. The b
     * call pairs with the a registration made in startFaceCheck.
     */
    private void clearCache() {
        activity = null;
        cardId = null;
        listener = null;
        img64 = null;
        a_2.a().b(this);
    }

    /**
     * Each call creates its own Timer, which runs finish on that timer's thread after 300 ms.
     */
    private void closeActivityDelay(final Activity act) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                act.finish();
            }
        };
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(task, 300);
    }

    /**
     * Event-bus handler for tag "onGetSecretFail". It forwards only while a listener is set, that
     * is, between startFaceCheck and clearCache.
     */
    @org.simple.eventbus.d_2(mode = g_2.MAIN, tag = "onGetSecretFail")
    public void onGetSecretFail(String msg) {
        if (listener != null) {
            listener.onGetFaceScanSecretKeyFail(msg);
        }
    }

    @org.simple.eventbus.d_2(mode = g_2.MAIN, tag = "onScanCancel")
    public void onCancel(String msg) {
        // Acts only when the payload itself is "onScanCancel"; any other message sent with this
        // tag is ignored.
        if (TextUtils.equals("onScanCancel", msg)) {
            if (listener != null) {
                listener.onCompareCancel();
            }
        }
    }

}
