package cn.com.torromex.sccaauthsdk.listener;

/**
 * Asks the host to run a liveness check (the host owns the liveness screen) and report to the listener.
 */
public interface SenseTimeStartCallBack {
    void startSenseTimeCheck(String name, String idCardNumber, String idCardType, String nation,
                             SenseTimeCheckCallBackListener senseTimeCheckCallBackListener);
}
