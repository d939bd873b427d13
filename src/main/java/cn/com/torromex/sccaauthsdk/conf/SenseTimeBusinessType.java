/*
 * Business types a liveness check can run under; only person registration is defined.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * 活体检测业务类型
 */
public enum SenseTimeBusinessType {
    PERSON_REGISTER_TYPE
}
