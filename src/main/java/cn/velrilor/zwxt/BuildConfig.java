package cn.velrilor.zwxt;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "cn.velrilor.zwxt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2020050601;
  public static final String VERSION_NAME = "3.1.8";
  public static final String WECHAT_APPID = "WECHAT_APP_ID_PLACEHOLDER";
  public static final String WECHAT_APPSECRET = "WECHAT_APP_SECRET_PLACEHOLDER";
  public static final String TENCENT_APPID = "TENCENT_APP_ID_PLACEHOLDER";
  public static final String TENCENT_APPKEY = "TENCENT_APP_KEY_PLACEHOLDER";
}
