/*
 * Holds app-wide settings as public static fields: release switches, channel details, string keys
 * for event-bus messages, numeric request and result codes, timeouts and identity-service values.
 * Most fields are not final, so any code can reassign them at runtime. Only the identity values,
 * the media request codes and the two face keys are final.
 */
package cn.velrilor.zwxt.utils;

public class Constants {

    //oauth 秘钥,此处为示例 oauth = token,clientid,secret用冒号拼接,再进行UTF-8编码
    public static String authClient = "YOUR_AUTH_CLIENT";

    //正式版
    public static boolean isRelease = true;
    //12345正式版本
    public static boolean isRelease12345 = true;
    /*--------------------------  channel 渠道信息 start --------------------------*/
    public static String channelId = "CH001";
    public static String channelName = "Web";
    public static String channelVerification = "Dev";
    /*--------------------------  channel 渠道信息 end --------------------------*/

    //----eventBus-----------//

    /**
     * 申述行政处罚结果
     */
    public static String RESULT_ORDER = "RESULT_ORDER";

    /**
     * 海外人员认证结果
     */
    public static String ABROAD_AUTH_FAIL = "ABROAD_AUTH_FAIL";
    /**
     * Companion to ABROAD_AUTH_FAIL that carries the opposite outcome under its own key.
     */
    public static String ABROAD_AUTH_SUCCESS = "ABROAD_AUTH_SUCCESS";

    /**
     * 个证核验
     */
    public static String PERSONAL_AUTH = "PERSONAL_AUTH";

    /**
     * 是否添加按钮
     */
    public static String ADD_RIGHT_BAR = "ADD_RIGHT_BAR";
    /**
     * 登录刷新界面
     */
    public static String RESULT_LOGIN = "RESULT_LOGIN";
    /**
     * H5登录刷新界面
     */
    public static String H5_RESULTT_LOGIN = "H5_RESULTT_LOGIN";
    /**
     * tftb 隐私协议
     */
    public static String TFTB_PRIVACY_POLICY = "TFTB_PRIVACY_POLICY";
    /**
     * tftb 用户注册协议
     */
    public static String REAL_NAME_REG_AGREEMENT = "REAL_NAME_REG_AGREEMENT";
    /**
     * tftb 用户注销协议
     */
    public static String DELETE_ACCOUNT_AGREEMENT = "DELETE_ACCOUNT_AGREEMENT";
    /**
     * tftb 法律声明
     */
    public static String DELETE_LEGAL_AGREEMENT = "DELETE_LEGAL_AGREEMENT";

    /**
     * 登录切换区域结果刷新
     */
    public static String RESULT_SWITCHING_AREA = "RESULT_SWITCHING_AREA";
    /**
     * 登录失效，重新登录
     */
    public static String EC_LOGINOUT = "EC_LOGINOUT";

    /**
     * ---------------------------- 身份核验 ----------------------------
     */
    //回调结果
    public static String CALLBACK_AUTH_RESULT = "CALLBACK_AUTH_RESULT";
    //回调结果
    public static String CALLBACK_FACE_RESULT = "CALLBACK_FACE_RESULT";

    /**
     * ---------------------- 意见箱 -------------------------
     **/
    /**
     * 添加意见箱的时候结果返回列表申请类型1
     */
    public static int CALLBACK_RESULT = 1001;
    /**
     * 添加意见箱的时候结果返回列表申请类型2
     */
    public static int CALLBACK_REFRESH = 1002;

    /**
     * Holds 1005, the same value as LOCALFILECODE further down.
     */
    public static int CALLBACK_SETTING_PWD = 1005;

    /**
     * From here on the identity values are final and cannot be reassigned, unlike the flags and
     * keys above.
     */
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    /**
     * Given in seconds, so 600 means ten minutes.
     */
    public static final int EXPIRED_SECONDS = 600;
    public static final String IDENTITY_SDK_URL = "https://iauth.wecity.qq.com/new/cgi-bin/";

    //意见箱超时（毫秒）
    public static int TIME_CONSUMING = 60000;
    //安全验证过期时间
    public static int SECURITY_VERIFICATION_TIME = 30000;
    //意见箱pageSize值
    public static int pageSize = 20;
    //选择手机本地图片
    public final static int FROMLOCALCODE = 1004;
    //打开相机
    public final static int TAKECODECODE = 1003;
    //打开本地相册
    public final static int LOCALFILECODE = 1005;
    //视频
    public final static int VIDEOCODE = 1006;
    //验证人脸秘钥
    public static final String RESULT_KEY = "YOUR_RESULT_KEY";
    //人脸识别用的秘钥
    public static final String FACE_TOKEN = "YOUR_FACE_TOKEN";

}
