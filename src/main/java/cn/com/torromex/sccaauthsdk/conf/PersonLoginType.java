/*
 * Person login methods; personLogin posts the chosen constant's name as loginType.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 个人登录方式
 */
public enum PersonLoginType {
    ACCOUNT_LOGIN, PHONE_SMS_LOGIN, ALIPAY_LOGIN, SBK_LOGIN, SCAN_FACE_LOGIN
}
