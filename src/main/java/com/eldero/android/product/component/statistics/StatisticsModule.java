/*
 * Weex module that lets JavaScript report usage statistics through signed requests.
 * reportAnalytics and reportNormalAnalytics send only while SplashActivity.statson is true, and
 * they answer the JS callback with ResponseUtils.success or fail. A page visit is a pair of calls.
 * sendEnterAnalytics records the start time, fetches the key and secret into fields through
 * getAppSecretNew, then sends a type 1 count. sendLeaveAnalytics reuses those fields to send a
 * type 2 count, and sends nothing until an enter call has stored a non-empty key and secret. The
 * model objects are created lazily on first use.
 */
package com.eldero.android.product.component.statistics;

import android.text.TextUtils;

import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.utils.DateUtils;
import com.eldero.android.complat.utils.NetProviderUtil;
import com.eldero.android.complat.utils.NetworkUtils;
import com.eldero.android.product.component.splash.SplashActivity;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsModule extends WXModule {

    private StatisticsModel statisticsModel;
    private UserModel userModel;


    /**
     * Filled by getAppSecretNew from the response's data object and read by both the enter and the
     * leave reports; each successful fetch overwrites them.
     */
    private String key ;
    private String secret;

    /**
     * Start time of the latest visit, set by sendEnterAnalytics and sent as starttime by both the
     * enter count and the leave count.
     */
    private long startthetimes;

    /**
     * Sends the whole event JSON as the single parameter "str", then hands the raw response or the
     * error message to the JS callback, which may be null.
     */
    private void customStats(String jsondata, final JSCallback jsCallback) {
        Map<String,String> map = new HashMap<>();
        map.put("str", jsondata);
        SignedRequest.request("", "", map, new Callback2<String>() {

            @Override
            public void onFail(int resultCode, String message) {
                if (jsCallback != null) jsCallback.invoke(ResponseUtils.fail(message));
            }

            @Override
            public void onSuccess(String json) {
                if (jsCallback != null) jsCallback.invoke(ResponseUtils.success(json, ""));
            }
        });
    }

    private void firstStats(String province,String city,String burypointtype, final JSCallback jsCallback){
        // If either object is missing, both are recreated, so they are always set as a pair.
        if(statisticsModel == null || userModel == null){
            statisticsModel = new StatisticsModel();
            userModel = new UserModel();
        }
        UserInfoBean userInfo = userModel.getCurrentUser();
        Map<String,String> params = statisticsModel.buildCommonParams(userInfo,province,city,burypointtype);
        SignedRequest.request("", "", params, new Callback2<String>() {

            @Override
            public void onFail(int resultCode, String message) {
                if (jsCallback != null) jsCallback.invoke(ResponseUtils.fail(message));
            }

            @Override
            public void onSuccess(String json) {
                if (jsCallback != null) jsCallback.invoke(ResponseUtils.success(json, ""));
            }
        });
    }


    /**
     * Requests the key and secret for appUrl. On success they are written to the fields before
     * callBack.onSuccess runs, because the caller reads the fields rather than the response. A
     * failure is passed straight to callBack.
     */
    private void getAppSecretNew(String appUrl, final Callback2<String> callBack){
        if(statisticsModel == null){
           statisticsModel = new StatisticsModel();
       }
        Map<String,String> params = statisticsModel.buildAppParams(appUrl);
        SignedRequest.request("", "", params, new Callback2<String>() {
            @Override
            public void onFail(int resultCode, String message) {
                if(callBack!=null) callBack.onFail(resultCode,message);
            }

            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject nObject=new JSONObject(json);
                    JSONObject dataInnerObject=nObject.optJSONObject("data");
                    key = dataInnerObject.optString("key", "");
                    secret = dataInnerObject.optString("secret", "");
                    if(callBack!=null) callBack.onSuccess(json);
                } catch (Exception e) {
                    // A body that is not JSON, or that has no data object, ends here: the error is
                    // printed and callBack receives neither onSuccess nor onFail.
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Sends one count with isPreview "0", errorType 0, errorTime 0 and an empty errorReason; only
     * the visit fields differ between the enter call and the leave call.
     */
    private void reqeustCountNew(String key ,String secret,int statisticsType,String uuid, String region,String netWork,
                                 String networkOperators,int pageNumber,long starttime,long endtime, final JSCallback jsCallback){
        if(statisticsModel == null){
            statisticsModel = new StatisticsModel();
        }
        Map<String,String> params = statisticsModel.buildStatsParams(key,secret,statisticsType,uuid,region,netWork,networkOperators,"0",pageNumber,starttime,endtime,0,0,"");
        SignedRequest.request("", "", params, new Callback2<String>() {

            @Override
            public void onFail(int resultCode, String message) {

            }

            @Override
            public void onSuccess(String json) {

            }
        });
    }

    /**
     * Adds the event name, the current user's name and uuid, and a formatted time to the JSON in
     * params, then sends it only while statson is on. With no current user, both user fields are
     * empty strings. If params is not a JSON object, the error is printed, nothing is sent and the
     * callback is not invoked.
     */
    @JSMethod
    public void reportAnalytics(String eventName,String params,JSCallback jsCallback){
        if(userModel == null) userModel = new UserModel();
        UserInfoBean userInfoBean = userModel.getCurrentUser();
        try {
            JSONObject jsonObject = new JSONObject(params);
            jsonObject.put("",eventName);
            jsonObject.put("username",userInfoBean==null ? "" :userInfoBean.getName());
            jsonObject.put("userid",userInfoBean==null ? "" : userInfoBean.getUuid());
            jsonObject.put("time", DateUtils.formatMillis(System.currentTimeMillis()));

            if(SplashActivity.statson) customStats(jsonObject.toString(),jsCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends a common-parameter report whose burypointtype is the "type" field of params, with
     * province and city taken from SplashActivity. If "type" is missing, getString throws; the
     * error is printed and nothing is sent.
     */
    @JSMethod
    public void reportNormalAnalytics(String params,JSCallback jsCallback){
        String province = SplashActivity.province;
        String city = SplashActivity.city;
        if(SplashActivity.statson) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                String burypointtype = jsonObject.getString("type");
                firstStats(province, city, burypointtype, jsCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Starts a visit. The start time is stored before the secret request, so the later leave
     * report uses the same value. The URL and city come from params and default to empty strings;
     * the city is sent as the region.
     */
    @JSMethod
    public void sendEnterAnalytics(String params,final JSCallback jsCallback){
        try {
            JSONObject jsonObject = new JSONObject(params);
            String appurl = jsonObject.optString("url","");
            final  String city = jsonObject.optString("city","");
            //获取当前时间
            startthetimes = System.currentTimeMillis();
            getAppSecretNew(appurl, new Callback2<String>() {

                @Override
                public void onSuccess(String json) {
                    // The count is sent only when the response supplied both a non-empty key and a
                    // non-empty secret, with pageNumber 0 and endtime 0.
                    if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(secret)){
                        String uuid= NetworkUtils.getUuid(true);
                        String netWork= NetworkUtils.getNetworkType();
                        String networkOperators= NetProviderUtil.getProviderName();
                        reqeustCountNew(key,secret,1,uuid,city,netWork,networkOperators,0,startthetimes,0,jsCallback);
                    }
                }

                @Override
                public void onFail(int resultCode, String message) {
                    if (jsCallback != null) jsCallback.invoke(ResponseUtils.fail(message));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Ends a visit with a type 2 count that carries the stored start time, the current time as
     * endtime and pageNumber 1; region, network and operator are sent empty. Nothing is sent while
     * key or secret is empty, for example before any enter call has succeeded.
     */
    @JSMethod
    public void sendLeaveAnalytics(String params,final JSCallback jsCallback){
        String uuid= NetworkUtils.getUuid(true);
            if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(secret)){
                reqeustCountNew(key,secret,2,uuid,"","","",1,startthetimes,System.currentTimeMillis(),jsCallback);
            }

    }
}
