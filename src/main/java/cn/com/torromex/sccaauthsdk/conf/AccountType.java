package cn.com.torromex.sccaauthsdk.conf;

/**
 * 账户类型: USER 个人, MANAGER 企业(法人/管理员). CacheUtils keeps name() as the logged-in type.
 */
public enum AccountType {
    USER, MANAGER
}
