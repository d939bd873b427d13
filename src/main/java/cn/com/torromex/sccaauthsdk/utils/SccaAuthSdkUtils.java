/*
 * Static helpers shared by the SDK's screens; nothing here is instantiated, and the only state the
 * class keeps itself is the permission array. The SMS flow runs in a fixed order. sendSmsCode
 * posts through SccaAuthApi, and smsReply toasts, locks and counts down the button before handing
 * the reply to the caller. The caller then passes the reply's uuid, with the typed code, to
 * validateSmsCode, which either only validates the code or logs in. In the face flow,
 * checkFaceSimilarity gives the verdict, uploadFailAuthData logs a failure, and fetchNationImg
 * takes the liveness frame from a sticky EventBus event. Pictures go through createImgFile and
 * then qualityCompress.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.AccountLogoutTipsActivity;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import cn.com.torromex.sccaauthsdk.conf.FaceAuthDisplayName;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.listener.DialogListener;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;

import com.galsafen.facemanager.FaceCheckEntity;
import com.sensetime.liveness.silent.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK工具: toasts, dialogs, JSON and form helpers, SMS codes with their countdown, permissions, pictures,
 * the face-similarity rule and the entries to the SDK's own screens.
 */
public class SccaAuthSdkUtils {

    /**
     * checkOcrPermission requires every entry to be granted, and requestPermissions asks for all
     * of them in one request.
     */
    private static final String[] OCR_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void toast(String msg, Context context) {
        // A null context or a null or empty message is silently skipped, so a server message that
        // may be missing can be passed straight in.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // A non-Activity context, such as the application, has no task of its own, so Android
        // needs FLAG_ACTIVITY_NEW_TASK; an Activity starts the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A map from pairs: key, value, key, value, ... */
    public static Map<String, String> initMap(String... keyValues) {
        // A LinkedHashMap keeps the parameters in the order given, and a repeated key keeps its
        // later value.
        Map<String, String> map = new LinkedHashMap<>();
        // The i + 1 bound drops an unpaired trailing key: initMap("a", "1", "b") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** The object under key, or an empty one when there is none. */
    public static JSONObject getJSONObject(String key, JSONObject jsonObject) {
        // optJSONObject gives null both for a missing key and for a value that is not an object,
        // such as a string. Both cases become an empty object, so callers can chain lookups
        // without null checks.
        JSONObject value = jsonObject == null ? null : jsonObject.optJSONObject(key);
        return value == null ? new JSONObject() : value;
    }

    /** The text under key, or "" when there is none. */
    public static String getJsonString(String key, JSONObject jsonObject) {
        // isNull covers both a missing key and a JSON null; without this check, org.json's
        // optString would return the text "null" for a JSON null. Non-string values come back as
        // text, for example 5 gives "5".
        if (jsonObject == null || jsonObject.isNull(key)) {
            return "";
        }
        return jsonObject.optString(key, "");
    }

    public static boolean isAnyBlank(String... values) {
        for (String value : values) {
            // Whitespace-only counts as blank, so isAnyBlank("a", "  ") is true; with no arguments
            // the result is false.
            if (value == null || value.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Toasts the hint of the first empty field and gives false; true when all are filled. */
    public static boolean checkEditTextEmpty(Context context, EditText... editTexts) {
        for (EditText editText : editTexts) {
            // Fields are checked in the order passed, and only the first empty one gets the toast
            // and the focus. The field's hint serves as the message, with param_error used when
            // the layout sets no hint.
            if (editText.getText().toString().trim().isEmpty()) {
                CharSequence hint = editText.getHint();
                toast(TextUtils.isEmpty(hint) ? context.getString(R.string.param_error) : hint.toString(), context);
                editText.requestFocus();
                return false;
            }
        }
        return true;
    }

    public static boolean isPhone11Num(String phone) {
        // matches tests the whole string: exactly 11 digits, the first being 1. "13800000000"
        // passes; "+8613800000000" and "1380000000" fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /** 手机号脱敏: 138****0000 */
    public static String phoneNumberD(String phone) {
        // Only 11-character input is masked; anything else is returned as given, and null becomes
        // "". Example: "13812345678" gives "138" + "****" + "5678".
        if (phone == null || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    public static boolean isIdTypeIdentity(String idType) {
        return SccaAuthConfig.IDENTITY_CARD_ID.equals(idType);
    }

    /**
     * Sends an SMS code of the given type to the phone; on success the text view counts the wait
     * down (SMS_CODE_VALIDATE_TIME) and the reply's data.uuid identifies the code.
     */
    public static void sendSmsCode(String phone, final TextView countDownView, final Context context, String type,
                                   final SmsCallBack smsCallBack) {
        SccaAuthApi.post(context, RequestUrlConfig.PHONE_SMS_CODE_SEND, initMap("phoneNumber", phone, "type", type),
                smsReply(countDownView, context, smsCallBack));
    }

    /**
     * Shared SMS reply. On success it toasts, then starts the countdown, and only then passes the
     * whole reply to the caller, which reads data.uuid from it. On failure the server message is
     * both toasted and handed on.
     */
    static HttpCallBack smsReply(final TextView countDownView, final Context context, final SmsCallBack smsCallBack) {
        return new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                toast(context.getString(R.string.sms_code_has_send), context);
                startCountDown(countDownView);
                smsCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                toast(message, context);
                smsCallBack.fail(message);
            }
        };
    }

    /**
     * A null view is allowed: the code is still sent, just without a countdown.
     */
    private static void startCountDown(final TextView view) {
        if (view == null) {
            return;
        }
        // The label is captured before the countdown overwrites it, so onFinish can restore it;
        // the view stays disabled meanwhile, so it cannot resend.
        final CharSequence text = view.getText();
        view.setEnabled(false);
        new CountDownTimer(SccaAuthConfig.SMS_CODE_VALIDATE_TIME, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59 400 ms left shows "59s". Ticks come every 1000
                // ms.
                view.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                view.setText(text);
                view.setEnabled(true);
            }
        }.start();
    }

    public static void validateSmsCode(String phone, Context context, String type, String uuid, String code,
                                       SmsCallBack smsCallBack) {
        // Plain validation; no login takes place.
        validateSmsCode(phone, context, type, uuid, code, false, smsCallBack);
    }

    /**
     * Checks an SMS code; with login the check is the personal SMS login, whose account is kept as
     * the logged-in one.
     */
    public static void validateSmsCode(String phone, Context context, String type, String uuid, String code,
                                       boolean login, final SmsCallBack smsCallBack) {
        // Wraps the caller's callback, so it can either be passed through personLoginReply for
        // login or used directly.
        HttpCallBack callBack = new HttpCallBack() {
            @Override
            public void success(JSONObject jsonObject) {
                smsCallBack.success(jsonObject);
            }

            @Override
            public void fail(String message) {
                smsCallBack.fail(message);
            }
        };
        // The uuid from sendSmsCode's reply pairs this code with the one that was sent.
        Map<String, String> params = initMap("phoneNumber", phone, "type", type, "uuid", uuid, "code", code);
        // Only with login does the reply pass through SccaAuthApi.personLoginReply before reaching
        // callBack; otherwise callBack gets the validation reply directly.
        if (login) {
            SccaAuthApi.post(context, RequestUrlConfig.PHONE_SMS_CODE_SEND_LOGIN_URL, params,
                    SccaAuthApi.personLoginReply(context, callBack));
        } else {
            SccaAuthApi.post(context, RequestUrlConfig.PHONE_SMS_CODE_VALIDATE_URL, params, callBack);
        }
    }

    public static void showConfirmDialog(String msg, DialogListener dialogListener, Context context) {
        showDialog(msg, "提示", "确定", "取消", dialogListener, context);
    }

    public static void showDialog(String msg, String title, String confirmText, String cancelText,
                                  DialogListener dialogListener, Context context) {
        showDialog(msg, title, confirmText, cancelText, dialogListener, null, context);
    }

    public static void showDialog(String msg, String title, String confirmText, String cancelText,
                                  final DialogListener dialogListener, final DialogListener cancelListener, Context context) {
        // Not cancelable, so neither the back key nor an outside touch closes it; the user must
        // press a button. Each button closes the dialog and calls its listener only when that
        // listener is non-null. The cancel button calls confirm() on cancelListener. The context
        // must be able to show a window, such as an Activity.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.confirm();
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.confirm();
                        }
                    }
                })
                .show();
    }

    /** 退出登录: forgets the logged-in account (the last person login stays for the face login). */
    public static void clearLoginInfo(Context context) {
        CacheUtils.cleanLoginInfo(context);
        CacheUtils.clearLoginData(context);
    }

    public static boolean checkOcrPermission(Activity activity) {
        for (String permission : OCR_PERMISSIONS) {
            // Checks in array order and stops at the first permission not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the camera and storage; the activity's answer comes with REQUEST_PERMISSIONS_CODE. */
    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, OCR_PERMISSIONS, SccaAuthConfig.REQUEST_PERMISSIONS_CODE);
    }

    /**
     * 人脸比对是否通过: the public-security check decides when it ran (retCode 0), else the best engine
     * similarity (SenseTime gives a fraction) must reach FACE_SIMILARITY.
     */
    public static boolean checkFaceSimilarity(FaceCheckEntity entity, String name, String idNumber, Context context,
                                              FaceAuthDisplayName displayName) {
        // A missing entity or data counts as a failure, and nothing is logged.
        if (entity == null || entity.getData() == null) {
            return false;
        }
        FaceCheckEntity.DataBean data = entity.getData();
        boolean pass;
        // When the public-security result is present, its retCode alone decides, even if the
        // engine scores are high.
        if (data.getGadata() != null) {
            pass = data.getGadata().getRetCode() == 0;
        } else {
            // best starts at 0, so absent engines add nothing. The ST score is scaled by 100 to
            // match the others: ST 0.82 becomes 82; with YC at 75, best is 82, and the check
            // passes when FACE_SIMILARITY is at most 82.
            float best = 0;
            if (data.getST() != null) {
                best = Math.max(best, data.getST().getSimilarity() * 100);
            }
            if (data.getYC() != null) {
                best = Math.max(best, data.getYC().getSimilarity());
            }
            if (data.getYT() != null) {
                best = Math.max(best, data.getYT().getSimilarity());
            }
            pass = best >= SccaAuthConfig.FACE_SIMILARITY;
        }
        // displayName is dereferenced here, so it must not be null; the log records the name and
        // the verdict.
        LogUtils.debug(displayName.getDisplayName() + " 人脸比对 " + name + " " + (pass ? "通过" : "未通过"));
        return pass;
    }

    /** Records a failed face check with the identity that was checked. */
    public static void uploadFailAuthData(Context context, String message, String idNumber, String name,
                                          FaceAuthDisplayName displayName) {
        // Only writes a warning log line; displayName must not be null.
        LogUtils.warn(displayName.getDisplayName() + " 人脸认证失败: " + name + " " + phoneNumberD(idNumber) + " " + message);
    }

    /** A new, empty picture file for the camera to write. */
    public static File createImgFile(Context context) {
        // The external app directory can be null when shared storage is unavailable; the internal
        // cache directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // The name comes from the current milliseconds; if such a file already exists,
        // createNewFile leaves it as it is.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // A creation failure is only logged, and the file is still returned for the caller to
            // write.
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.warn("创建图片文件失败", e);
        }
        return file;
    }

    /** The picture re-encoded as JPEG at PIC_QUALITY beside it; the file itself when it is no picture. */
    public static File qualityCompress(File file) {
        // decodeFile gives null for a missing or non-image file; the original is then returned, so
        // the caller always gets a file.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return file;
        }
        // The copy sits in the same directory with a "c_" prefix, so IMG_1.jpg becomes
        // c_IMG_1.jpg; an earlier copy with that name is overwritten.
        File out = new File(file.getParentFile(), "c_" + file.getName());
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, SccaAuthConfig.PIC_QUALITY, os);
            return out;
        } catch (IOException e) {
            LogUtils.warn("图片压缩失败", e);
            return file;
        } finally {
            // Runs on every path, after try-with-resources has closed the stream, so the decoded
            // bitmap's memory is released even when writing fails.
            bitmap.recycle();
        }
    }

    /**
     * The best frame (base64 JPEG) of the last silent-liveness check (its sticky success event), ""
     * when it gave none; it is taken, so a frame counts once.
     */
    public static String fetchNationImg() {
        MessageEvent event = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        // A sticky event stays until it is removed; the tag check makes other outcomes' events
        // give "".
        if (event == null || !"ABROAD_AUTH_SUCCESS".equals(event.getTag())) {
            return "";
        }
        // Removing the event makes a second call return "" until a new success event is posted.
        EventBus.getDefault().removeStickyEvent(event);
        return String.valueOf(event.getMessage());
    }

    /** A description of this client for the X-Hawk-Client header. */
    public static String createXHawkClient() {
        // The format is "Android <release>; <maker> <model>; sdk <version>".
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL
                + "; sdk " + SccaAuthConfig.SDK_CLIENT_VERSION;
    }

    public static void startPersonChangePhone(Activity activity) {
        // Each of these entries opens an H5 page through openH5 with its own page and title.
        openH5(activity, RequestUrlConfig.H5_PERSON_CHANGE_PHONE_URL, "修改手机号");
    }

    public static void startOrgChangePhone(Activity activity) {
        openH5(activity, RequestUrlConfig.H5_ORG_CHANGE_PHONE_URL, "修改手机号");
    }

    public static void startOrgChangePassword(Activity activity) {
        openH5(activity, RequestUrlConfig.H5_ORG_CHANGEPASSWORD_URL, "修改密码");
    }

    public static void startPersonLogout(Activity activity) {
        // Person and organisation logout open the same tips screen, with no extras.
        startActivity(activity, AccountLogoutTipsActivity.class);
    }

    public static void startOrgLogout(Activity activity) {
        startActivity(activity, AccountLogoutTipsActivity.class);
    }

    /** An H5 page of the auth server, with the session's token. */
    private static void openH5(Activity activity, RequestUrlConfig page, String title) {
        Intent intent = new Intent(activity, UseragreementActivity.class);
        // The token is appended as the query parameter jwtToken after "?", so page.url must carry
        // no query of its own.
        intent.putExtra("url", page.url + "?jwtToken=" + CacheUtils.getJwtToken(activity));
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
