/*
 * Sends an HTTP request for the page. execute copies the URL, header JSON, parameter JSON and
 * method name into fields. sendRequest then parses the two JSON strings into string maps and
 * issues a GET or form POST through ApiService. The response reaches the callback as a JSONArray,
 * JSONObject or plain string, depending on its first non-blank character. Because these fields
 * persist across calls, a call with only three arguments reuses the method from the previous call.
 */
package com.eldero.android.jssdklib.request;

import com.eldero.android.complat.a.ApiService;
import com.eldero.android.complat.config.ApiConfig;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.observer.CallbackObserver;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestPlugin extends CordovaPlugin {

    private String url;
    private String headers;
    private String params;
    private String method;

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if(!ApiConfig.signRequired){
            ToastUtils.show("网络请求组件未被开启");
            return true;
        }
        if ("request".endsWith(action)) {
            // getString throws JSONException if any of the first three arguments is missing, and
            // execute lets that propagate. A JSON null comes back as the text "null", which
            // sendRequest treats like an empty string.
            url = args.getString(0).trim();
            headers = args.getString(1).trim();
            params = args.getString(2).trim();
            // With exactly four arguments the method is read from index 3; with five or more it is
            // read from index 4, and index 3 is skipped.
            if(args.length() == 4){
                method = args.getString(3);
            }else if(args.length() > 4){
                method = args.getString(4);
            }
            sendRequest(callbackContext);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Each value goes through String.valueOf, so numbers become their decimal text and nested
     * objects or arrays become their JSON text. For example, {"page":2,"tags":["a"]} gives
     * page="2" and tags="["a"]". A key whose lookup throws is logged and skipped.
     */
    private Map<String, String> toStringMap(JSONObject jsonObject) {
        Map<String, String> stringMap = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext() ){
            try {
                String key = iterator.next();
                String value = String.valueOf(jsonObject.get(key));
                stringMap.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringMap;
    }

    /**
     * Only the exact lowercase method "get" selects a GET; any other value, including "GET" or
     * null, sends a form POST.
     */
    private void sendRequest(final CallbackContext callback) {
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramsMap = new HashMap<>();
        try {
            // Empty, missing or "null" text leaves the map empty. Malformed JSON ends the call
            // with an error carrying the parser's message, and no request is sent.
            if (headers != null && !"".equals(headers) && !"null".equals(headers)) {
                headerMap = toStringMap(new JSONObject(headers));
            }
            if (params != null && !"".equals(params) && !"null".equals(params)) {
                paramsMap = toStringMap(new JSONObject(params));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(e.getMessage());
            return;
        }
        ("get".equals(method)
                ? Http.newRequest().createService(ApiService.class).get(headerMap, url, paramsMap)
                : Http.newRequest().createService(ApiService.class).postForm(headerMap, url, paramsMap))
                .compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver<>(new Callback2<String>() {
                    @Override
                    public void onFail(int code, String mess) {
                        callback.success(mess);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // Leading whitespace is ignored when picking the type: "  [1,2]" is sent
                        // as a JSONArray, {"a":1} as a JSONObject, and any other text unchanged.
                        // If parsing fails, the raw string is sent, so this handler always answers
                        // with success.
                        try {
                            if (result == null) {
                                callback.success("获取数据失败");
                            } else  if(result.trim().startsWith("[")) {
                                JSONArray jsonArray = new JSONArray(result);
                                callback.success(jsonArray);
                            }else if(result.trim().startsWith("{")) {
                                JSONObject jsonObject = new JSONObject(result);
                                callback.success(jsonObject);
                            }else {
                                callback.success(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.success(result);
                        }
                    }
                }));
    }
}
