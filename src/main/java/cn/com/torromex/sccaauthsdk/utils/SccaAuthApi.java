/*
 * Wraps each server call of the SDK as a static method that builds a form and posts it through
 * HttpUtils. Calls that log an account in wrap the caller's callback in personLoginReply or
 * orgLoginReply, which cache the account from a successful reply before passing the reply on. The
 * user and company searches use refreshReply instead, which keeps the session token already
 * cached. All other calls pass the caller's callback straight through, so the caller alone decides
 * what a reply's status means. File uploads go through postFiles, and the face-login pair calls
 * HttpUtils directly so that it can send a token.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.widget.TextView;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.conf.PersonLoginType;
import cn.com.torromex.sccaauthsdk.conf.RequestUrlConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;
import cn.com.torromex.sccaauthsdk.listener.HttpCallBack;
import cn.com.torromex.sccaauthsdk.listener.SmsCallBack;

import com.google.gson.Gson;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证中心接口: one method per server call (form POSTs through HttpUtils to BASE_URL + the
 * RequestUrlConfig path). The logins keep the account they log in: the reply's data.base object with
 * the top-level jwtToken becomes the cached LoginUserInfo / OrgUserInfo, that same JSON object is the
 * login data handed to the host (CacheUtils.getLoginData), and the account type is noted. The user and
 * company searches refresh the cached account the same way.
 */
public class SccaAuthApi {

    /**
     * One shared instance, used only by keepAccount to turn the base JSON into LoginUserInfo or
     * OrgUserInfo.
     */
    private static final Gson GSON = new Gson();

    /**
     * Package-visible, so other classes in utils can post the same way; note that HttpUtils.doPost
     * takes its arguments as params, url, callback, context.
     */
    static void post(Context context, RequestUrlConfig url, Map<String, String> params, HttpCallBack callBack) {
        HttpUtils.doPost(params, url, callBack, context);
    }

    /**
     * Multipart variant: files keyed by form field name are sent together with the text params.
     */
    private static void postFiles(Context context, RequestUrlConfig url, Map<String, String> params,
                                  Map<String, File> files, HttpCallBack callBack) {
        HttpUtils.doPostFile(params, url, callBack, context, files);
    }

    /**
     * Call sites pass alternating keys and values, e.g. map("qrId", id) for one field; map() with
     * no arguments is used for calls that send no fields.
     */
    private static Map<String, String> map(String... keyValues) {
        return SccaAuthSdkUtils.initMap(keyValues);
    }

    // ---- logins and the cached account ----

    /** A callback that first keeps the person account of a successful login reply. */
    static HttpCallBack personLoginReply(final Context context, final HttpCallBack callBack) {
        // The wrapper always forwards the reply to the caller, whatever its status; only the
        // caching step depends on the status.
        return new HttpCallBack() {
            @Override
            public void success(JSONObject reply) {
                // "0x0000" is the success status; any other status, or none (optString gives ""),
                // caches nothing but still reaches callBack.success.
                if ("0x0000".equals(reply.optString("status"))) {
                    // The token is taken from the reply's top level, not from data.base.
                    keepAccount(context, reply, reply.optString("jwtToken"), AccountType.USER);
                }
                callBack.success(reply);
            }

            @Override
            public void fail(String message) {
                callBack.fail(message);
            }
        };
    }

    /** A callback that first keeps the organisation account of a successful login reply. */
    private static HttpCallBack orgLoginReply(final Context context, final HttpCallBack callBack) {
        return new HttpCallBack() {
            @Override
            public void success(JSONObject reply) {
                // Same as the person wrapper, but the account is cached as MANAGER in the
                // organisation slots.
                if ("0x0000".equals(reply.optString("status"))) {
                    keepAccount(context, reply, reply.optString("jwtToken"), AccountType.MANAGER);
                }
                callBack.success(reply);
            }

            @Override
            public void fail(String message) {
                callBack.fail(message);
            }
        };
    }

    /** A callback that refreshes the cached account (same session) from a search reply. */
    private static HttpCallBack refreshReply(final Context context, final AccountType type, final HttpCallBack callBack) {
        return new HttpCallBack() {
            @Override
            public void success(JSONObject reply) {
                // Caches on every success callback and reuses the token already held, so the
                // session token stays the same while the account fields are replaced.
                keepAccount(context, reply, CacheUtils.getJwtToken(context), type);
                callBack.success(reply);
            }

            @Override
            public void fail(String message) {
                callBack.fail(message);
            }
        };
    }

    /**
     * Worked example: the reply {status:0x0000, jwtToken:t, data:{base:{username:u}}} gives base
     * {username:u, jwtToken:t}. That same JSON becomes both the parsed account object and the
     * saved login data, and then the token and account type are also stored on their own.
     */
    private static void keepAccount(Context context, JSONObject reply, String jwtToken, AccountType type) {
        JSONObject base = SccaAuthSdkUtils.getJSONObject("base", SccaAuthSdkUtils.getJSONObject("data", reply));
        try {
            // Put in before toString, so the token ends up in both the parsed object and the saved
            // string.
            base.put("jwtToken", jwtToken);
        } catch (JSONException e) {
            // On this failure nothing is cached, but the wrapper still passes the reply on to the
            // caller.
            LogUtils.warn("登录信息处理异常", e);
            return;
        }
        String json = base.toString();
        // USER fills the person slots; any other type, which here means MANAGER, fills the
        // organisation slots.
        if (type == AccountType.USER) {
            CacheUtils.saveLoginUserInfo(context, GSON.fromJson(json, LoginUserInfo.class));
            CacheUtils.saveLoginData(context, json);
        } else {
            CacheUtils.saveOrgLoginUserInfo(context, GSON.fromJson(json, OrgUserInfo.class));
            CacheUtils.saveOrgLoginData(context, json);
        }
        // Written whichever slot was used, so the stored token and account type always follow the
        // most recent login or refresh.
        CacheUtils.addJwtToken(context, jwtToken);
        CacheUtils.addAccountType(context, type);
    }

    public static void personLogin(Context context, PersonLoginType loginType, Map<String, String> params, HttpCallBack callBack) {
        // Copied so the caller's map is left untouched; loginType is added last and overrides any
        // loginType already in params, e.g. ACCOUNT_LOGIN is sent as "ACCOUNT_LOGIN".
        Map<String, String> form = new LinkedHashMap<>(params);
        form.put("loginType", loginType.name());
        post(context, RequestUrlConfig.PERSON_ACCOUNT_LOGIN_URL, form, personLoginReply(context, callBack));
    }

    public static void personAlipayLogon(Context context, String authCode, HttpCallBack callBack) {
        post(context, RequestUrlConfig.ALIPAY_LOGIN_URL, map("authCode", authCode), personLoginReply(context, callBack));
    }

    public static void getFaceLogonUUID(Context context, String userName, String jwtToken, HttpCallBack callBack) {
        // Uses the HttpUtils overload that takes a jwtToken; the reply goes straight to the caller
        // and nothing is cached.
        HttpUtils.doPost(map("username", userName), RequestUrlConfig.PERSON_FACE_LOGIN_GET_UUID_URL, jwtToken, callBack, context);
    }

    public static void authenFaceLogonSdk(Context context, String userName, String uuid, String jwtToken, HttpCallBack callBack) {
        // Second face-login step: it uses the same token overload, and a successful reply is
        // cached as the person login.
        HttpUtils.doPost(map("username", userName, "uuid", uuid), RequestUrlConfig.PERSON_FACE_LOGIN_URL, jwtToken,
                personLoginReply(context, callBack), context);
    }

    public static void doEsscAuthen(Context context, String security, HttpCallBack callBack) {
        // Posts the security value; a successful reply is cached as the person login.
        post(context, RequestUrlConfig.ESSC_AUTHEN, map("security", security), personLoginReply(context, callBack));
    }

    /** Binds the social-security card of the authorisation (security) to a checked phone and logs in. */
    public static void esscBindAuthen(Context context, String security, String phoneNumber, String uuid, String code,
                                      HttpCallBack callBack) {
        // uuid and code are posted with the phone number, and a successful reply is cached as the
        // person login.
        post(context, RequestUrlConfig.ESSC_BIND_AUTH,
                map("security", security, "phoneNumber", phoneNumber, "uuid", uuid, "code", code),
                personLoginReply(context, callBack));
    }

    public static void getEsscAuthInfo(Context context, Map<String, String> params, HttpCallBack callBack) {
        // Params go through as given, and the reply is not cached.
        post(context, RequestUrlConfig.ESSC_AUTH_INFO, params, callBack);
    }

    public static void personUserSearch(Context context, String phoneNumber, HttpCallBack callBack) {
        // Refresh: the person account is cached again from the reply under the current token; the
        // phone number is sent as username.
        post(context, RequestUrlConfig.PERSON_USER_SEARCH_URL, map("username", phoneNumber),
                refreshReply(context, AccountType.USER, callBack));
    }

    public static void queryOrgInfoByIphoneAndOrgIDNet(Context context, String phoneNumber, HttpCallBack callBack) {
        // The reply is returned as is; unlike the company-manager search, this call caches
        // nothing.
        post(context, RequestUrlConfig.QUERY_ORG_INFO_URL, map("username", phoneNumber), callBack);
    }

    /** @param loginMode "commonLogin" (phone) or "uniscidLogin" (social credit code) */
    public static void orgAccountLogin(Context context, String userName, String password, String orgCode, String loginMode,
                                       HttpCallBack callBack) {
        // A successful reply is cached as the organisation login (MANAGER).
        post(context, RequestUrlConfig.ORG_ACCOUNT_LOGIN_URL,
                map("username", userName, "password", password, "socialCreditCode", orgCode, "loginMode", loginMode),
                orgLoginReply(context, callBack));
    }

    public static void sendOrgLoginSmsCode(String phoneNumber, String orgCode, TextView countDownView, Context context,
                                           SmsCallBack smsCallBack) {
        // The reply is handled by SccaAuthSdkUtils.smsReply, which is also given the countdown
        // view.
        post(context, RequestUrlConfig.ORG_LOGIN_SENDSMS_URL, map("phoneNumber", phoneNumber, "socialCreditCode", orgCode),
                SccaAuthSdkUtils.smsReply(countDownView, context, smsCallBack));
    }

    public static void orgSmsLogin(String phoneNumber, String orgCode, String uuid, String code, Context context,
                                   HttpCallBack callBack) {
        // uuid and code are posted with the phone number and credit code; a successful reply is
        // cached as the organisation login.
        post(context, RequestUrlConfig.ORG_SMS_LOGIN_URL,
                map("phoneNumber", phoneNumber, "socialCreditCode", orgCode, "uuid", uuid, "code", code),
                orgLoginReply(context, callBack));
    }

    public static void fetchBusinessCode(Context context, HttpCallBack callBack) {
        // Posts an empty form and passes the reply through.
        post(context, RequestUrlConfig.FETCH_BUSINESS_CODE_URL, map(), callBack);
    }

    public static void businessLogin(Context context, String qrId, HttpCallBack callBack) {
        // Logs the organisation in by qrId; a successful reply is cached as MANAGER.
        post(context, RequestUrlConfig.BUSINESS_LOGIN_URL, map("qrId", qrId), orgLoginReply(context, callBack));
    }

    public static void searchCompanyManager(Context context, String socialCreditCode, String userName, HttpCallBack callBack) {
        // Refresh of the organisation account as MANAGER, under the current token.
        post(context, RequestUrlConfig.ORG_SEARCH_COMPANY_MANAGER, map("socialCreditCode", socialCreditCode, "username", userName),
                refreshReply(context, AccountType.MANAGER, callBack));
    }

    /** The host's token for the logged-in session (reply: token). */
    public static void fetchToken(Context context, HttpCallBack callBack) {
        // Sends whatever token CacheUtils holds, so the request follows the most recent login or
        // refresh.
        post(context, RequestUrlConfig.FETCH_TOKEN_URL, map("jwtToken", CacheUtils.getJwtToken(context)), callBack);
    }

    // ---- registration ----

    /** 个人注册: the new account is logged in. */
    public static void persionRegister(Context context, Map<String, String> params, HttpCallBack callBack) {
        // Params go through unchanged; only the reply wrapper adds the caching.
        post(context, RequestUrlConfig.PERSON_REGISTER_URL, params, personLoginReply(context, callBack));
    }

    public static void genCompanyActivationInfo(Context context, String key, HttpCallBack callBack) {
        // The key is sent as socialCreditCode, and the reply is passed through without caching.
        post(context, RequestUrlConfig.GET_ORG_COMPANY_INFO, map("socialCreditCode", key), callBack);
    }

    public static void businessCheck(Context context, String deptPerson, String deptPersonCode, String socialCreditCode,
                                     String deptName, String deptType, String deptPersonCodeType, String dataSource,
                                     HttpCallBack callBack) {
        // Posts the company and legal-person details; nothing is cached from the reply.
        post(context, RequestUrlConfig.BUSINESS_CHECK_URL,
                map("deptPerson", deptPerson, "deptPersonCode", deptPersonCode, "socialCreditCode", socialCreditCode,
                        "deptName", deptName, "deptType", deptType, "deptPersonCodeType", deptPersonCodeType,
                        "dataSource", dataSource),
                callBack);
    }

    /** 企业注册 (after the legal person's face check): the new organisation account is logged in. */
    public static void saveCompanyRegisterSmsSdk(Context context, String deptName, String deptType, String socialCreditCode,
                                                 String deptPerson, String deptPersonCodeType, String deptPersonCode,
                                                 String phoneNumber, String password, String uuid, String code,
                                                 String dataSource, String qrId, String nation, HttpCallBack callBack) {
        // phoneNumber is sent as username; a successful reply is cached as MANAGER.
        post(context, RequestUrlConfig.ORG_REGISTER_COMPANY_URL,
                map("deptName", deptName, "deptType", deptType, "socialCreditCode", socialCreditCode,
                        "deptPerson", deptPerson, "deptPersonCodeType", deptPersonCodeType, "deptPersonCode", deptPersonCode,
                        "username", phoneNumber, "password", password, "uuid", uuid, "code", code,
                        "dataSource", dataSource, "qrId", qrId, "nation", nation),
                orgLoginReply(context, callBack));
    }

    public static void offlineRegister(Context context, Map<String, String> params, Map<String, File> files, HttpCallBack callBack) {
        // Multipart: params and files are passed through as given.
        postFiles(context, RequestUrlConfig.OFFLINE_REGISTER_URL, params, files, callBack);
    }

    public static void registCompanyByPeople(Context context, String phoneNumber, String deptName, String socialCreditCode,
                                             String deptPerson, String deptPersonCode, String password,
                                             String deptPersonCodeType, String agentName, String agentCertNum,
                                             File licenceFile, File idcardOneFile, File idcardTwoFile, File idcardHandFile,
                                             HttpCallBack callBack) {
        // A LinkedHashMap keeps this insertion order for anything that iterates the files: the
        // licence first, then the hand-held photo, then the two ID sides.
        Map<String, File> files = new LinkedHashMap<>();
        files.put("licenceFile", licenceFile);
        files.put("idcardHandFile", idcardHandFile);
        files.put("idcardOneFile", idcardOneFile);
        files.put("idcardTwoFile", idcardTwoFile);
        // phoneNumber is sent as username, and nothing is cached.
        postFiles(context, RequestUrlConfig.REGIST_COMPANY_BY_PEOPLE,
                map("username", phoneNumber, "deptName", deptName, "socialCreditCode", socialCreditCode,
                        "deptPerson", deptPerson, "deptPersonCode", deptPersonCode, "password", password,
                        "deptPersonCodeType", deptPersonCodeType, "agentName", agentName, "agentCertNum", agentCertNum),
                files, callBack);
    }

    // ---- passwords and accounts ----

    /** @param byFace "true" when the identity was checked by face instead of an SMS code */
    public static void personResetPasswordNet(Context context, String phoneNumber, String uuid, String code, String password,
                                              String byFace, HttpCallBack callBack) {
        // The face reset screen calls this with an empty uuid and code and byFace "true"; the
        // reply is not cached.
        post(context, RequestUrlConfig.PERSON_RESET_PASSWORD_URL,
                map("username", phoneNumber, "uuid", uuid, "code", code, "password", password, "byFace", byFace), callBack);
    }

    public static void orgResetPasswordNet(Context context, String phoneNumber, String uuid, String code, String password,
                                           String orgCode, String byFace, HttpCallBack callBack) {
        // Same fields as the person reset, plus socialCreditCode.
        post(context, RequestUrlConfig.ORG_RESET_PASSWORD_URL,
                map("username", phoneNumber, "uuid", uuid, "code", code, "password", password,
                        "socialCreditCode", orgCode, "byFace", byFace), callBack);
    }

    public static void changePersonPassword(Context context, String phoneNumber, String oldPassword, String newPassword,
                                            HttpCallBack callBack) {
        // phoneNumber is sent as username.
        post(context, RequestUrlConfig.PERSON_CHANGE_PASSWORD,
                map("username", phoneNumber, "oldPassword", oldPassword, "newPassword", newPassword), callBack);
    }

    public static void changeOrgPassword(Context context, String userName, String oldPassword, String newPassword,
                                         String socialCreditCode, HttpCallBack callBack) {
        // Same as the person change, plus the credit code.
        post(context, RequestUrlConfig.ORG_CHANGE_PASSWORD_URL,
                map("username", userName, "oldPassword", oldPassword, "newPassword", newPassword,
                        "socialCreditCode", socialCreditCode), callBack);
    }

    /** @param accountType AccountType name: USER removes the person account, else the organisation's */
    public static void deleteAccount(Context context, String accountType, Map<String, String> params, HttpCallBack callBack) {
        // Only the exact string "USER" picks the person endpoint; "MANAGER", null or any other
        // value removes the organisation account.
        post(context, AccountType.USER.name().equals(accountType) ? RequestUrlConfig.REMOVE_PERSON_ACCOUNT_URL
                : RequestUrlConfig.REMOVE_ORG_ACCOUNT_URL, params, callBack);
    }

    // ---- real-name authentication ----

    public static void personBaseAuth(Context context, String idType, String realName, String idNumber, String phoneNumber,
                                      String nation, HttpCallBack callBack) {
        // The phone number is sent as username.
        post(context, RequestUrlConfig.PERSON_BASE_AUTH_URL,
                map("idType", idType, "realName", realName, "idNumber", idNumber, "username", phoneNumber, "nation", nation),
                callBack);
    }

    /** 人脸认证 with the OCR pictures and the live photo (phone, idCard, realName, idCardPhotoSide/Back, personPhoto). */
    public static void faceCheck(Context context, Map<String, String> params, HttpCallBack callBack) {
        // Params are posted as given, so the caller must use the field names listed above.
        post(context, RequestUrlConfig.PERSON_FACE_AUTH_URL, params, callBack);
    }

    /** 全国人像比对 of a live photo (base64) with the identity (for documents other than the ID card). */
    public static void nationalFaceAuth(Context context, String realName, String photo, String nation, String idNumber,
                                        String idType, HttpCallBack callBack) {
        // The photo is sent as personPhoto, and the reply is passed through.
        post(context, RequestUrlConfig.NATIONAL_FACE_AUTH_URL,
                map("realName", realName, "personPhoto", photo, "nation", nation, "idNumber", idNumber, "idType", idType),
                callBack);
    }

    /** Raises the person's face level after a passed liveness and national photo check. */
    public static void updateSenseTimeLevel(Context context, String phoneNumber, String idNumber, String realName,
                                            String photo, String idType, String nation, HttpCallBack callBack) {
        // Field names differ from most other calls here: phone, idCard and idCardType rather than
        // username, idNumber and idType.
        post(context, RequestUrlConfig.AUTHEN_FACE_SUCCESS_PHOTO,
                map("phone", phoneNumber, "idCard", idNumber, "realName", realName, "personPhoto", photo,
                        "idCardType", idType, "nation", nation), callBack);
    }

    public static void companyChangeAuthenLevel(Context context, String socialCreditCode, String authLevel, HttpCallBack callBack) {
        // authLevel is posted as the string given.
        post(context, RequestUrlConfig.COMPANY_CHANGE_AUTHEN_LEVEL_URL,
                map("socialCreditCode", socialCreditCode, "authLevel", authLevel), callBack);
    }

    public static void bankAuth(Context context, String realName, String idNumber, String bankCard, String phoneNumber,
                                String cardType, HttpCallBack callBack) {
        // The bank, driver, social-security, housing-fund and telecom checks below each send the
        // phone number as username, and none of them caches anything.
        post(context, RequestUrlConfig.BANK_AUTH_URL,
                map("realName", realName, "idNumber", idNumber, "bankCard", bankCard, "username", phoneNumber,
                        "cardType", cardType), callBack);
    }

    public static void driverAuth(Context context, String realName, String idNumber, String archiveNumber, String phoneNumber,
                                  String driveClass, HttpCallBack callBack) {
        post(context, RequestUrlConfig.DRIVER_AUTH_URL,
                map("realName", realName, "idNumber", idNumber, "archiveNumber", archiveNumber, "username", phoneNumber,
                        "driveClass", driveClass), callBack);
    }

    public static void sbAuth(Context context, String realName, String idNumber, String socialNumber, String phoneNumber,
                              String socialCard, HttpCallBack callBack) {
        post(context, RequestUrlConfig.SB_AUTH_URL,
                map("realName", realName, "idNumber", idNumber, "socialNumber", socialNumber, "username", phoneNumber,
                        "socialCard", socialCard), callBack);
    }

    /** 公积金中心列表 (reply data: [{centerCode, name}]). */
    public static void fetchGjjArea(Context context, HttpCallBack callBack) {
        post(context, RequestUrlConfig.GJJ_AREA_CODE_URL, map(), callBack);
    }

    public static void gjjAuth(Context context, String realName, String idNumber, String centerCode, String phoneNumber,
                               String cardNumber, HttpCallBack callBack) {
        // centerCode is meant to be one of the codes returned by fetchGjjArea.
        post(context, RequestUrlConfig.GJJ_AUTH_URL,
                map("realName", realName, "idNumber", idNumber, "centerCode", centerCode, "username", phoneNumber,
                        "cardNumber", cardNumber), callBack);
    }

    public static void telcomAuth(Context context, String uuid, String code, String phoneNumber, HttpCallBack callBack) {
        // uuid and code are posted with the phone number.
        post(context, RequestUrlConfig.TELCOM_AUTH_URL, map("uuid", uuid, "code", code, "username", phoneNumber), callBack);
    }

    public static void passportAuth(Context context, Map<String, String> params, Map<String, File> images, HttpCallBack callBack) {
        // The images go as multipart files alongside the params.
        postFiles(context, RequestUrlConfig.PASSPORT_AUTH_URL, params, images, callBack);
    }

    /** 国籍列表 (reply data: [{countryCode, countryName}]). */
    public static void fetchCountryList(Context context, HttpCallBack callBack) {
        // Posts an empty form; the caller reads the list from the reply data.
        post(context, RequestUrlConfig.FETCH_COUNTRY_LIST_URL, map(), callBack);
    }

    // ---- scanned codes ----

    public static void doOrgRegFaceScanQR(Context context, String qrId, HttpCallBack callBack) {
        // Posts only the scanned qrId.
        post(context, RequestUrlConfig.ORG_FACE_SCANQR, map("qrId", qrId), callBack);
    }

    public static void qrcodeUploadImg(Context context, Map<String, String> params, HttpCallBack callBack) {
        post(context, RequestUrlConfig.AUTHENFACE_IMG_UPLOAD, params, callBack);
    }

    public static void doOrgRegFaceScanOver(Context context, String qrId, boolean success, String message, HttpCallBack callBack) {
        // success is sent under result as the string "true" or "false".
        post(context, RequestUrlConfig.ORG_FACE_SCANQR_OVER,
                map("qrId", qrId, "result", String.valueOf(success), "message", message), callBack);
    }
}
