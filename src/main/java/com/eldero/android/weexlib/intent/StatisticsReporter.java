/*
 * Builds one statistics report as a string map and sends it through SignedRequest. reportStart,
 * reportPage and reportError are thin wrappers that fix statisticsType at 1, 2 or 3 and fill the
 * fields they do not use with empty strings or zero. Every report also carries the device id, a
 * timestamp and a digest of the two. The send callbacks are empty, so the outcome never reaches
 * the caller.
 */
package com.eldero.android.weexlib.intent;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.DigestUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {
    private void report(String appid,
                        String key,
                        int statisticsType,
                        String userid,
                        String region,
                        String netWork,
                        String networkoperators,
                        String isOpen,
                        int pageNum,
                        long startTime,
                        long endTime,
                        int errorType,
                        long errorTime,
                        String errorReason) {
        // One Date supplies both uniquecode and the time inside tokenuuid, so the two always carry
        // the same millisecond value.
        Date date = new Date();
        Map<String, String> params = new HashMap<>();
        params.put("key", appid);
        params.put("secret", key);
        // Numbers are turned into decimal strings by concatenating them with an empty string.
        params.put("statisticsType", statisticsType + "");// 1=启动，2=页面，3=异常
        params.put("uuid", userid);
        params.put("region", region);
        params.put("terminalType", "2");
        params.put("netWork", netWork);
        params.put("channel", "3");// 渠道
        params.put("isPreview", isOpen);
        params.put("pageNumber", pageNum + "");
        params.put("starttime", startTime + "");
        params.put("endtime", endTime + "");
        params.put("networkoperators", networkoperators);
        params.put("errorType", errorType + "");
        params.put("errorTime", errorTime + "");
        params.put("errorReason", errorReason);
        params.put("udid", ApiConfig.deviceId);
        params.put("uniquecode", date.getTime() + "");
        // The digest input is the millisecond time followed directly by the device id; with time
        // 1000 and device id d1, the input is 1000d1.
        params.put("tokenuuid", DigestUtil.digest(date.getTime() + "" + ApiConfig.deviceId));

        // Both callbacks are empty, so the request's result is not passed on.
        SignedRequest.request("", "", params, new Callback2<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFail(int errorCode, String message) {

            }
        });
    }

    public void reportPage(String appid,
                           String key,
                           String userid,
                           String isOpen,
                           int pageNum,
                           long startTime,
                           long endTime) {
        // Page report: region, network and error fields are empty or zero; only the page number
        // and the time range are filled.
        report(appid, key, 2, userid, "", "", "", isOpen, pageNum, startTime, endTime, 0, 0, "");
    }

    public void reportError(String appid,
                            String key,
                            String userid,
                            String isOpen,
                            int errorType,
                            long errorTime,
                            String errorReason) {
        // Error report: the page number and time range are zero, while the error type, time and
        // reason are filled.
        report(appid, key, 3, userid, "", "", "", isOpen, 0, 0, 0, errorType, errorTime, errorReason);
    }

    public void reportStart(String appid,
                            String key,
                            String userid,
                            String region,
                            String netWork,
                            String networkoperators,
                            String isOpen,
                            long startTime) {
        // Start report: the only one that sends region, network and operator; endTime stays zero.
        report(appid, key, 1, userid, region, netWork, networkoperators, isOpen, 0, startTime, 0, 0, 0, "");
    }
}
