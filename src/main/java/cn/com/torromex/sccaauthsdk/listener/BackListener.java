package cn.com.torromex.sccaauthsdk.listener;

/**
 * Host listener for leaving the SDK dashboard, held in SccaAuthConfig.dashboardBackListener.
 */
public interface BackListener {
}
