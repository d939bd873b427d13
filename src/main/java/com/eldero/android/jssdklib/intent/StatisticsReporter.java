/*
 * Collects one statistics event into a string map and passes it, with a callback, to
 * SignedRequest.buildParams. The three public report methods differ only in the statistics type
 * they fix (1 launch, 2 page visit, 3 error) and in which fields they fill, and the other fields
 * get "" or 0. Each post also adds the static ApiConfig.deviceId and a uniquecode and tokenuuid
 * taken from the current time.
 */
package com.eldero.android.jssdklib.intent;

import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.DigestUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计上报
 */
public class StatisticsReporter {

    /**
     * Numbers become text by "" + concatenation, so pageNumber 5 is sent as "5"; a null String
     * argument is stored as a null map value.
     */
    private void postStatistics(
            String key,
            String secret,
            int statisticsType,
            String uuid,
            String region,
            String netWork ,
            String networkoperators ,
            String preview,
            int pageNumber,
            long starttime,
            long endtime,
            int errorType,
            long errorTime,
            String errorReason) {
        // The time is read once, so uniquecode and tokenuuid come from the same millisecond value.
        Date currentDate = new Date();
        Map<String, String> dataMap  = new HashMap<>();
        dataMap.put("key", key);
        dataMap.put("secret",  secret);
        dataMap.put("statisticsType", "" + statisticsType);
        dataMap.put("uuid", uuid);
        dataMap.put("region", region);
        dataMap.put("terminalType","2");
        dataMap.put("netWork", netWork);
        dataMap.put("channel", "3");
        dataMap.put("isPreview", preview);
        dataMap.put("pageNumber", "" + pageNumber);
        dataMap.put("starttime", "" + starttime);
        dataMap.put("endtime", ""+endtime);
        dataMap.put("networkoperators", networkoperators);
        dataMap.put("errorType", "" + errorType);
        dataMap.put("errorTime", "" + errorTime);
        dataMap.put("errorReason", errorReason);
        dataMap.put("udid", ApiConfig.deviceId);
        dataMap.put("uniquecode", "" +currentDate.getTime());
        // Millis and device id are joined with no separator before digesting, e.g. 1234 and "d1"
        // give the input "1234d1".
        dataMap.put("tokenuuid", DigestUtil.digest(currentDate.getTime() + "" + ApiConfig.deviceId));

        String url = "";
        SignedRequest.buildParams(url, "", dataMap, new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 上报页面浏览
     */
    public void reportPageVisit(String key, String secret, String uuid, String preview, int pageNumber, long starttime, long endtime) {
        // Page visit is type 2; region, network and operator go empty and every error field is
        // zero.
        postStatistics(key, secret, 2, uuid, "", "", "", preview, pageNumber, starttime, endtime, 0, 0, "");
    }

    /**
     * 上报异常
     */
    public void reportError(String key, String secret, String uuid, String preview, int errorType, long errorTime, String errorReason) {
        // Error is type 3; page number and both times are zero.
        postStatistics(key, secret, 3, uuid, "", "", "", preview, 0, 0, 0, errorType, errorTime, errorReason);
    }

    /**
     * 上报启动
     */
    public void reportLaunch(String key, String secret, String uuid, String region, String netWork, String networkoperators, String preview, long starttime) {
        // Launch is type 1 and is the only report that carries region, network and operator;
        // endtime is 0.
        postStatistics(key, secret, 1, uuid, region, netWork, networkoperators, preview,0, starttime, 0, 0, 0, "");
    }

}
