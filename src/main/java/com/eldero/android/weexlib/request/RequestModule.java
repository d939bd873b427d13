/*
 * Bridges a script call into an HTTP request and reports the outcome through the script callback.
 * request parses the options string into the four fields. postRequest then reads those fields in
 * the same call to build parameter and header maps, choose GET or form POST, and subscribe to the
 * resulting observable. Results and failures reach the callback through success or error, each
 * wrapped by ResponseUtils. A JSON object response is flattened to a string map, and any other
 * text is passed through unchanged.
 */
package com.eldero.android.weexlib.request;

import app.ui.bridge.utils.ResponseUtils;

import com.eldero.android.complat.a.ApiService;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.observer.CallbackObserver;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestModule extends WXModule {

    /**
     * Set by request just before postRequest reads them; optString yields an empty string rather
     * than null for a missing key.
     */
    private String url;
    private String data;
    private String header;
    private String type;

    /**
     * With a null callback the failure message is dropped without notice.
     */
    private void error(String str,JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.fail(str));
        }
    }

    /**
     * 将Json对象转换成Map
     * @param jsonObject json对象
     * @return Map对象
     */
    private Map<String, String> jsonObject2Map(JSONObject jsonObject) {
        Map<String, String> valueMap = new HashMap<>();
        Iterator<String> keyIter = jsonObject.keys();
        String key;
        String value;
        while (keyIter.hasNext()) {
            try {
                key = keyIter.next();
                // String.valueOf turns nested objects or arrays into their JSON text and JSON null
                // into the text null, so the map stays flat; for example {"a":1,"b":{"c":2}} gives
                // a to "1" and b to "{\"c\":2}".
                value = String.valueOf(jsonObject.get(key));
                valueMap.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return valueMap;
    }

    /**
     * 发起请求，type为get时使用GET，否则使用POST
     *
     * @param jsCallback 回调
     */
    private void postRequest(final JSCallback jsCallback) {
        Map<String, String> paramsMap = new HashMap<>();
        Map<String, String> headerMap = new HashMap<>();
        try {
            // Both parses share one try. If data is malformed, header is never parsed, and the
            // request is not sent; the caller is told through the callback.
            if (data != null && !"".equals(data)) paramsMap = jsonObject2Map(new JSONObject(data));
            if (header != null && !"".equals(header)) headerMap = jsonObject2Map(new JSONObject(header));
        } catch (Exception e) {
            e.printStackTrace();
            error("请求参数解析失败", jsCallback);
            return;
        }
        Observable<String> observable;
        // Only the exact lowercase "get" selects GET; "GET", an empty type or any other value
        // sends a form POST.
        if ("get".equals(type)) {
            observable = Http.newRequest().createService(ApiService.class)
                    .get(headerMap, url, paramsMap);
        } else{
            observable = Http.newRequest().createService(ApiService.class)
                    .postForm(headerMap, url, paramsMap);
        }
        Callback2<String> callback2 = new Callback2<String>() {
            @Override public void onSuccess(String response) {
                if (response == null) error("获取数据失败",jsCallback);
                else {
                    try {
                        Map<String, String> map = jsonObject2Map(new JSONObject(response));
                        success(map, "获取数据成功", jsCallback);
                    } catch (JSONException e) {
                        // A body that is not a JSON object, such as an array or plain text, is
                        // returned as the raw string instead.
                        success(response, "获取数据成功", jsCallback);
                    }
                }
            }
            @Override public void onFail(int errCode, String errorMsg) {
                // Transport or server failures pass their own message through as the failure text.
                error(errorMsg,jsCallback);
            }
        };
        observable.compose(ThreadTransformer.threadTransformer())
                .subscribe(new CallbackObserver<>(callback2));
    }

    private void success(Object value, String message, JSCallback jsCallback) {
        if (jsCallback != null) {
            jsCallback.invoke(ResponseUtils.success(value,message));
        }
    }

    @JSMethod
    public void request(String str, JSCallback jsCallback) throws JSONException {
        // A malformed options string throws here, so the exception leaves request and the callback
        // is never invoked.
        JSONObject object = new JSONObject(str);
        url = object.optString("url");
        // Trimming makes whitespace-only data or header count as empty in postRequest, which then
        // skips parsing it.
        if (url != null) url = url.trim();
        data = object.optString("data");
        if (data != null) data = data.trim();
        header = object.optString("header");
        if (header != null) header = header.trim();
        type = object.optString("type");
        postRequest(jsCallback);
    }
}
