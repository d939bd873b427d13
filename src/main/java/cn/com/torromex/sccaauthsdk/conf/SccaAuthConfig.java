/*
 * Holds SDK-wide settings as static fields: the base address and page paths, timeouts, result
 * codes, display switches, ID and organization type tables, default login-type lists, and callback
 * slots. Most fields are public and not final, so they can be reassigned at runtime, and every
 * reader sees the one shared value. Initializers run once when the class loads, so a field built
 * from another field keeps the value it had at that moment.
 */
package cn.com.torromex.sccaauthsdk.conf;

import android.app.Activity;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.listener.BackListener;
import cn.com.torromex.sccaauthsdk.listener.LiveAuthCallBack;
import cn.com.torromex.sccaauthsdk.listener.LoginCallBack;
import cn.com.torromex.sccaauthsdk.listener.LogoutCallBack;
import cn.com.torromex.sccaauthsdk.listener.QrCodeScanCallBack;
import cn.com.torromex.sccaauthsdk.listener.RegisterCallBack;
import cn.com.torromex.sccaauthsdk.listener.RemoveAccountListener;

import com.galsafen.facemanager.ScanType;
import com.galsafen.ocrmanager.OcrType;

/**
 * 认证中心配置项
 */
public class SccaAuthConfig {

    /**
     * This is read once from the JVM system property scca.base.url when the class loads, and it is
     * the empty string if the property is unset. Setting the property after loading has no effect
     * unless this field is assigned directly.
     */
    public static String BASE_URL = System.getProperty("scca.base.url", "");

    public static String E_BUSINESS_HELP = "https://zzapp.gsxt.gov.cn/ebl/instruction.html";

    public static final String SUCCESS_STATUS = "0x0000";

    public static final String SUCCESS_CODE = "0";

    public static final String NOT_BASE_AUTH = "0909";

    public static final float FACE_SIMILARITY = 80.0f;

    public static final String FACE_FAIL_RESULT = "失败回调";

    /**
     * 60 * 100L evaluates to 6000. HTTP_READ_TIMEOUT copies this value at class load, so
     * reassigning HTTP_CONNECT_TIMEOUT later leaves the read timeout at 6000.
     */
    public static Long HTTP_CONNECT_TIMEOUT = 60 * 100L;
    public static Long HTTP_READ_TIMEOUT = HTTP_CONNECT_TIMEOUT;

    /**
     * 60 * 1000L evaluates to 60000.
     */
    public static Long SMS_CODE_VALIDATE_TIME = 60 * 1000L;

    public static String APP_ID = "999";

    public static String SDK_CLIENT_VERSION = "1";

    /**
     * 隐私政策
     */
    public static String POLICY_AGREE_URL = "portal/user_agreement/privacy_policy.jsp?agreementType=2";

    /**
     * 用户使用协议
     */
    public static String USER_AGREE_URL = "portal/user_agreement/user_service_agreement.jsp?agreementType=2";

    /**
     * 企业注销协议
     */
    public static String ORG_DELETE_AGREEMENT_URL = "http://www.sczwfw.gov.cn/mobileApi/web/static/adivitise/protocol.html?code=DELETE_LEGAL_AGREEMENT";

    /**
     * 个人注销协议
     */
    public static String USER_DELETE_AGREEMENT_URL = "http://www.sczwfw.gov.cn/mobileApi/web/static/adivitise/protocol.html?code=DELETE_ACCOUNT_AGREEMENT";

    /**
     * 是否开启调试模式 默认关闭
     */
    public static Boolean IS_DEBUG = false;

    /**
     * 返回的activity
     */
    public static Class<? extends Activity> backActivity = null;

    /**
     * ocr增强的类型
     */
    public static OcrType ocrType = OcrType.YC_OCR_IDCARD;

    /**
     * 扫描类型
     */
    public static ScanType scanType = ScanType.YC_ACTION;

    public static int PIC_QUALITY = 30;

    /**
     * 是否显示个人中心按钮区域
     */

    public static Boolean SHOW_PROFILE_BTN_AREA = false;

    public static final int REQUEST_CODE = 100;

    public static final String LOGIN_RESULT_MSG_KEY = "msg";

    /**
     * 实名认证请求结果码
     */
    public static final int AUTH_REAL_REQUEST_RESULT_CODE = 600;

    /**
     * Each callback and listener slot starts null and stays null until host code assigns it.
     * Because the fields are static, each slot holds at most one listener for the whole process,
     * and a new assignment replaces the previous one.
     */
    public static BackListener dashboardBackListener = null;

    public static LoginCallBack loginCallBack = null;

    public static RegisterCallBack registerCallBack = null;

    public static LogoutCallBack logoutCallBack = null;

    public static LiveAuthCallBack liveAuthCallBack = null;

    public static RemoveAccountListener removeAccountListener = null;

    public static QrCodeScanCallBack qrCodeScanCallBack = null;

    /**
     * logo的icon
     */
    public static int LOGO_IMAGE_RESOURCE = R.mipmap.scca_logo;

    public static Boolean HAS_PROFILE_TITLE = false;

    public static String BUSINESS_REGISTER_TYPE = "2";

    public static String BUSINESS_LOGIN_TYPE = "1";

    /**
     * This array is parallel by index to PERSON_IDCARD_TYPE_VAL, so the label at position i pairs
     * with the code at position i; for example, index 0 pairs with 111 and index 3 with 553. Both
     * arrays must keep the same length and order.
     */
    public static String[] PERSON_IDCARD_TYPE_SELECT_VAL = {"居民身份证", "港澳居民来往内地通行证", "台湾居民来往大陆通行证", "外国人永久居留身份证", "普通护照"};

    public static String[] PERSON_IDCARD_TYPE_VAL = {"111", "516", "511", "553", "414"};

    /**
     * 所有账号类型
     */
    public static AccountType[] defaultAccountType = new AccountType[]{AccountType.USER, AccountType.MANAGER};

    /**
     * 默认个人登录列表
     */
    public static PersonLoginType[] personLoginTypes = new PersonLoginType[]{PersonLoginType.ACCOUNT_LOGIN, PersonLoginType.PHONE_SMS_LOGIN, PersonLoginType.ALIPAY_LOGIN, PersonLoginType.SBK_LOGIN, PersonLoginType.SCAN_FACE_LOGIN};

    /**
     * 默认企业登录列表
     */
    public static OrgLoginType[] orgLoginTypes = new OrgLoginType[]{OrgLoginType.BUSINESS_TYPE_LOGIN, OrgLoginType.ACCOUNT_LOGIN, OrgLoginType.PHONE_SMS_LOGIN};

    /**
     * The 111 here, IDENTITY_CARD_ID and NEED_SELECT_NATION_CODE's 553 are codes taken from
     * PERSON_IDCARD_TYPE_VAL, so a code changed there needs the same change in these fields.
     */
    public static String[] NEED_BASE_AUTH_CARD_TYPE = {"111"};

    public static String NEED_SELECT_NATION_CODE = "553";

    public static String IDENTITY_CARD_ID = "111";

    /**
     * This array is parallel by index to ORG_TYPE_SHEET_VAL, and the codes are not in numeric
     * order: index 1 maps to C03 and index 2 to C02. The WITH_BUSINESS pair below is a two-entry
     * subset that keeps the same label-to-code pairing.
     */
    public static String[] ORG_TYPE_SHEET = {"企业法人", "机关事业单位法人", "社会团体法人", "个体工商户"};
    public static String[] ORG_TYPE_SHEET_VAL = {"C01", "C03", "C02", "C04"};
    public static String[] ORG_TYPE_SHEET_WITH_BUSINESS = {"企业法人", "个体工商户"};
    public static String[] ORG_TYPE_SHEET_WITH_BUSINESS_VAL = {"C01", "C04"};

    public static String NORMAL_DATA_SOURCE = "app";
    public static String ACTIVE_DATA_SOURCE = "active-app";
    public static String BUSINESS_DATA_SOURCE = "webbusiness-app";

    public static String ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * This string is built from ALIPAY_APP_ID when the class loads, so reassigning ALIPAY_APP_ID
     * later does not update it; it has to be rebuilt and reassigned.
     */
    public static String ALIPAY_AUTH_URL = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + ALIPAY_APP_ID + "&scope=auth_user&state=init";
    public static String MINI_PROGRAM_WX_APPID = "YOUR_WX_APP_ID";
    public static String MINI_PROGRAM_WX_USERNAME = "YOUR_WX_MINI_PROGRAM_USERNAME";
    public static String MINI_PROGRAM_WX_AUTH_PATH = "pages/main-company/company/company";
    /**
     * 0--->release版本
     * 1--->sit版本
     */
    public static int MINI_PROGRAM_TYPE = 0;
    public static String MINI_PROGRAM_CALLBACK_ACTION = "scca_zzrz";

    public static String ORG_REGISTER_TYPE_ACTIVE = "active";
    public static String ORG_REGISTER_TYPE_BUSINESS = "business";
    public static String ORG_REGISTER_TYPE_BUSINESS_REGISTER = "registerBusiness";

    public static Integer SENSE_TIME_REQUEST_CODE = 118;

    /**
     * This field defaults to PERSON_REGISTER_TYPE and, like the other non-final fields, can be
     * reassigned at runtime.
     */
    public static SenseTimeBusinessType SENSE_TIME_BUSINESS_ID = SenseTimeBusinessType.PERSON_REGISTER_TYPE;

    public static final Integer REQUEST_PERMISSIONS_CODE = 1;
}
