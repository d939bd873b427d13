/*
 * Keeps login, token, account-type, electronic social security card and ID-card OCR data in a
 * per-Context key-value store reached through Cache.with(context), with one fixed string key per
 * item. Objects are turned into JSON with Gson, and most stored strings pass through
 * AESUtils.encode on write and AESUtils.decode on read, so a value has to be read with the getter
 * that matches its setter. Getters that decode return null or an empty string when nothing is
 * stored. Some keys are shared: person and organisation logins overwrite each other, and so do the
 * two subscription-JSON setters.
 */
package cn.com.torromex.sccaauthsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import cc.quanerex.cache.Cache;

import cn.com.torromex.sccaauthsdk.conf.AccountType;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.domain.MyOcrIdCardData;
import cn.com.torromex.sccaauthsdk.domain.OrgUserInfo;

import com.google.gson.Gson;
import com.galsafen.ocrmanager.OcrScanResultEntity;

/**
 * 管理缓存工具
 */
public class CacheUtils {

     /**
      * Holds the name() string of the AccountType passed to addAccountType.
      */
     private static final String ACCOUNT_TYPE_KEY = "ACCOUNT_TYPE_KEY";
     //jwt缓存Key值
     private static final String JWT_TOKEN_KEY = "JWT_TOKEN_KEY";
     //login信息缓存
     private final static String LOGIN_USER_INFO_KEY = "LOGIN_USER";
     //给订阅后台对接的信息
     private static final String LOGIN_USER_JSON_KEY = "LOGIN_USER_JSON_KEY";

     /**
      * Only saveLoginUserInfo writes this key. It therefore keeps the last person login even after
      * saveOrgLoginUserInfo replaces LOGIN_USER_INFO_KEY, and cleanLoginInfo does not remove it.
      */
     private static final String PERSON_LOGIN_SCAN_FACE_KEY = "PERSON_LOGIN";

     /**
      * Holds the encoded Gson JSON of a MyOcrIdCardData built by saveRegisterOcrCache.
      */
     private static final String REGISTER_USER_INFO_KEY = "REGISTER_USER";
     //营业执照登录唯一码
     private static final String BUSINESS_LOGIN_QRID = "BUSINESS_LOGIN_QRID";

     /**
      * Stored as plain text, with no encoding step.
      */
     private static final String BUSINESS_OP_TYPE = "BUSINESS_OP_TYPE";

     //电子社保卡密钥
     private static final String ECCS_SECRET = "ECCS_SECRET";

     //电子社保卡标识
     private static final String ECCS_SIGN_NO = "ECCS_SIGN_NO";


     /***********************************电子社保相关的缓存************************************/

     /**
      * 添加电子社保卡密钥
      */
     public static void addEsscSecurity(String s, Context context) {
          // The secret is stored only in encoded form, so it has to be read through
          // getEsscSecurity, which decodes it.
          Cache.with(context).saveCache(ECCS_SECRET, AESUtils.encode(s));
     }

     /**
      * 获取电子社保卡密钥
      */
     public static String getEsscSecurity(Context context) {
          String secrity = Cache.with(context).getCache(ECCS_SECRET, String.class);
          // TextUtils.isEmpty is true for both null and "", so a missing secret returns "" without
          // calling decode.
          if (TextUtils.isEmpty(secrity)) {
               return "";
          }
          return AESUtils.decode(secrity);
     }

     /**
      * 添加电子社保卡签发号
      */
     public static void addEsscSignNo(String s, Context context) {
          // Stored as plain text, unlike the secret. qrCodeLogin and scanFace treat an empty value
          // as having no sign number.
          Cache.with(context).saveCache(ECCS_SIGN_NO, s);
     }

     /**
      * 获取电子社保卡签发号
      */
     public static String getEsscSignNo(Context context) {
          // Returns the cached value directly with no empty check, so callers test the result with
          // TextUtils.isEmpty.
          return Cache.with(context).getCache(ECCS_SIGN_NO, String.class);
     }

     /**
      * 删除签发号
      */
     public static void removeEsscSignNo(Context context) {
          // Also called by cleanLoginInfo, so logging out drops the sign number too.
          Cache.with(context).remove(ECCS_SIGN_NO);
     }


     /**********************************营业执照相关的缓存*************************************/

     /**
      * 存储营业执照操作方式
      */
     public static void addBusinessType(String opType, Context context) {
          Cache.with(context).saveCache(BUSINESS_OP_TYPE, opType);
     }

     /**
      * 获取营业执照操作方式
      */
     public static String getBusinessType(Context context) {
          return Cache.with(context).getCache(BUSINESS_OP_TYPE, String.class);
     }

     /**
      * 添加营业执照登录唯一标识
      */
     public static void addBusinessQrID(String s, Context context) {
          Cache.with(context).saveCache(BUSINESS_LOGIN_QRID, s);
     }

     /**
      * 获取营业执照登录唯一标识
      */
     public static String getBusinessQrID(Context context) {
          return Cache.with(context).getCache(BUSINESS_LOGIN_QRID, String.class);
     }


     /**********************************登录相关的缓存****************************************/

     /**
      * 保存人脸登录数据
      *
      * @param loginUserInfo 登录信息数据
      * @param context       上下文
      */
     public static void saveLoginUserInfo(Context context, LoginUserInfo loginUserInfo) {
          LogUtils.debug("保存缓存信息");
          // The JSON is encoded once and the same string is written under two keys.
          String value = new Gson().toJson(loginUserInfo);
          value = AESUtils.encode(value);
          Cache.with(context).saveCache(PERSON_LOGIN_SCAN_FACE_KEY, value);

          // This key is shared with saveOrgLoginUserInfo, so whichever login was saved last wins
          // here.
          Cache.with(context).saveCache(LOGIN_USER_INFO_KEY, value);
     }

     /**
      * 保存企业登录信息
      *
      * @param loginUserInfo 登录信息数据
      * @param context       上下文
      */
     public static void saveOrgLoginUserInfo(Context context, OrgUserInfo loginUserInfo) {
          LogUtils.debug("保存缓存信息");
          String value = new Gson().toJson(loginUserInfo);
          value = AESUtils.encode(value);
          // Overwrites the key read by both getLoginUserInfo and getOrgLoginUserInfo, but leaves
          // PERSON_LOGIN_SCAN_FACE_KEY untouched.
          Cache.with(context).saveCache(LOGIN_USER_INFO_KEY, value);
     }

     /**
      * 人脸登录信息
      */
     public static LoginUserInfo getLoginUserInfo(Context context) {
          // Reads the shared key, so after an organisation login the organisation JSON is parsed
          // as LoginUserInfo. Gson leaves fields with no matching JSON name at their defaults.
          String value = Cache.with(context).getCache(LOGIN_USER_INFO_KEY, String.class);
          if (TextUtils.isEmpty(value)) {
               return null;
          }
          value = AESUtils.decode(value);
          return new Gson().fromJson(value, LoginUserInfo.class);
     }

     /**
      * 获取人脸登录信息
      *
      * @param context 上下文信息
      * @return 返回登录信息
      */
     public static LoginUserInfo getFaceScanLogin(Context context) {
          // Reads the key that only person logins write, so an organisation login does not replace
          // what this returns.
          String value = Cache.with(context).getCache(PERSON_LOGIN_SCAN_FACE_KEY, String.class);
          if (TextUtils.isEmpty(value)) {
               return null;
          }
          value = AESUtils.decode(value);
          return new Gson().fromJson(value, LoginUserInfo.class);
     }

     /**
      * 查询企业登录信息实体
      *
      * @param context 返回实体类
      */
     public static OrgUserInfo getOrgLoginUserInfo(Context context) {
          // Reads the same shared key as getLoginUserInfo, but parses it as OrgUserInfo.
          String loginJson = Cache.with(context).getCache(LOGIN_USER_INFO_KEY, String.class);
          if (TextUtils.isEmpty(loginJson)) {
               return null;
          }
          loginJson = AESUtils.decode(loginJson);
          return new Gson().fromJson(loginJson, OrgUserInfo.class);
     }


     /**
      * 用来向后台订阅消息时用用的  保存登录JSON信息
      */
     public static void saveLoginData(Context context, String json) {
          LogUtils.debug("保存登录缓存信息");
          // Uses the same key as saveOrgLoginData, so the last of the two calls decides what
          // getLoginData and getOrgLoginData return.
          json = AESUtils.encode(json);
          Cache.with(context).saveCache(LOGIN_USER_JSON_KEY, json);
     }


     /**
      * 向后台订阅消息时 获取登录信息
      */
     public static String getLoginData(Context context) {
          // Returns "" rather than null when nothing is stored.
          String json = Cache.with(context).getCache(LOGIN_USER_JSON_KEY, String.class);
          if (TextUtils.isEmpty(json)) {
               return "";
          }
          json = AESUtils.decode(json);
          return json;
     }

     /**
      * 用来向后台订阅消息时用用的  保存登录JSON信息
      */
     public static void saveOrgLoginData(Context context, String json) {
          LogUtils.debug("保存登录缓存信息");
          json = AESUtils.encode(json);
          // Same key and encoding as saveLoginData, so the two setters are interchangeable.
          Cache.with(context).saveCache(LOGIN_USER_JSON_KEY, json);
     }


     /**
      * 向后台订阅消息时 获取登录信息
      */
     public static String getOrgLoginData(Context context) {
          String json = Cache.with(context).getCache(LOGIN_USER_JSON_KEY, String.class);
          if (TextUtils.isEmpty(json)) {
               return "";
          }
          json = AESUtils.decode(json);
          return json;
     }

     /**
      * 清空用来向后台订阅消息时的登录缓存信息
      */
     public static void clearLoginData(Context context) {
          // clearLoginData and clearOrgLoginData remove the same key, so either one clears data
          // saved by either setter.
          Cache.with(context).remove(LOGIN_USER_JSON_KEY);
     }

     /**
      * 清空用来向后台订阅消息时的登录缓存信息
      */
     public static void clearOrgLoginData(Context context) {
          Cache.with(context).remove(LOGIN_USER_JSON_KEY);
     }

     /**
      * 保存JWT令牌
      */
     public static void addJwtToken(Context context, String jwtToken) {
          // The token is stored only in encoded form and is decoded by getJwtToken.
          String json = AESUtils.encode(jwtToken);
          Cache.with(context).saveCache(JWT_TOKEN_KEY, json);
     }


     /**
      * 获取JWT令牌
      *
      * @param context 上下文
      */
     public static String getJwtToken(Context context) {
          String jsonToken = Cache.with(context).getCache(JWT_TOKEN_KEY, String.class);
          // A missing token yields "", not null.
          if (TextUtils.isEmpty(jsonToken)) {
               return "";
          }
          jsonToken = AESUtils.decode(jsonToken);
          return jsonToken;
     }


     /**
      * 清空登录的信息及电子社保卡签发号
      */
     public static void cleanLoginInfo(Context context) {
          // Removes only the shared login key and the sign number. PERSON_LOGIN_SCAN_FACE_KEY, the
          // JWT, the subscription JSON and the account type stay; delJwtToken removes the token
          // separately.
          Cache.with(context).remove(LOGIN_USER_INFO_KEY);
          removeEsscSignNo(context);
     }


     /**
      * 删除JWT_TOKEN令牌
      */
     public static void delJwtToken(Context context) {
          Cache.with(context).remove(JWT_TOKEN_KEY);
     }

     /**
      * 保存账户类型
      */
     public static void addAccountType(Context context, AccountType accountType) {
          // Calling name() on a null accountType throws a NullPointerException before anything is
          // saved.
          Cache.with(context).saveCache(ACCOUNT_TYPE_KEY, accountType.name());
     }

     /**
      * 获取账户类型
      */
     public static String getAccountType(Context context) {
          String accountType = Cache.with(context).getCache(ACCOUNT_TYPE_KEY, String.class);
          // A missing value is returned as "" instead of null.
          if (TextUtils.isEmpty(accountType)) {
               return "";
          }
          return accountType;
     }


     /**
      * 保存注册信息
      */
     public static void saveRegisterOcrCache(Context context, OcrScanResultEntity ocrScanResultEntity) {
          // The OCR fields are copied one by one into MyOcrIdCardData, so only the fields listed
          // below are serialized and cached.
          MyOcrIdCardData idCardData = new MyOcrIdCardData();
          idCardData.setAddress(ocrScanResultEntity.getAddress());
          idCardData.setAuthority(ocrScanResultEntity.getAuthority());
          idCardData.setBackBitmap(ocrScanResultEntity.getBackBitmap());
          idCardData.setBirthday(ocrScanResultEntity.getBirthday());
          idCardData.setFrontBitmap(ocrScanResultEntity.getFrontBitmap());
          idCardData.setGender(ocrScanResultEntity.getGender());
          idCardData.setIdNum(ocrScanResultEntity.getIdNum());
          idCardData.setName(ocrScanResultEntity.getName());
          idCardData.setNation(ocrScanResultEntity.getNation());
          idCardData.setTimeLimit(ocrScanResultEntity.getTimeLimit());
          idCardData.setStartTime(ocrScanResultEntity.getStartTime());

          // The copied data, front and back bitmaps included, goes through Gson and is then
          // encoded before storage.
          String cache = new Gson().toJson(idCardData);
          cache = AESUtils.encode(cache);
          Cache.with(context).saveCache(REGISTER_USER_INFO_KEY, cache);
     }

     /**
      * 获取注册的缓存
      */
     public static MyOcrIdCardData getRegisterOcrCache(Context context) {
          // Returns null when no OCR data has been saved or after clearRegisterOcr.
          String caches = Cache.with(context).getCache(REGISTER_USER_INFO_KEY, String.class);
          if (TextUtils.isEmpty(caches)) {
               return null;
          }
          caches = AESUtils.decode(caches);
          LogUtils.warn("获取身份证信息");
          return new Gson().fromJson(caches, MyOcrIdCardData.class);
     }

     /**
      * 清空身份证的缓存信息
      */
     public static void clearRegisterOcr(Context context) {
          // Removes only the OCR entry; login data is kept.
          Cache.with(context).remove(REGISTER_USER_INFO_KEY);
     }
}
