/*
 * Three ways an organisation account can log in.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 企业登录方式
 */
public enum OrgLoginType {
    BUSINESS_TYPE_LOGIN, ACCOUNT_LOGIN, PHONE_SMS_LOGIN
}
