// Stands for DSBridge's DWebView, X5 flavour (com.github.wendux:DSBridge-Android; not served): a
// Tencent X5 WebView (from the served tbssdk; where no X5 core is installed, as under Robolectric, X5
// runs on the system WebView) with the bridge that pages using the dsbridge.js script talk to:
// - the page calls native code through the "_dsbridge" interface: call("namespace.method", argsJson),
//   argsJson = {"data": arg, "_dscbstub": callbackName}; the method is looked up on the object added
//   with addJavascriptObject under that namespace ("" when none), must carry @JavascriptInterface, and
//   is either (Object arg, CompletionHandler handler), run on the main thread and answered through the
//   page's callback, or (Object arg) returning its value; the reply is {"code": 0 or -1, "data": ...};
// - native code calls the page's handlers with callHandler: window._handleMessageFromNative(
//   {"method", "callbackId", "data": JSON array of the arguments}), and the page answers through the
//   built-in "_dsb.returnValue" ({"id", "data", "complete"}). Calls made before the page is ready
//   ("_dsb.dsinit", or readyEvent() from the app when the page has loaded) wait until it is.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DWebView extends WebView {
    private final Map<String, Object> namespaces = new HashMap<>();
    private final Map<Integer, OnReturnValue> returnHandlers = new HashMap<>();
    private final List<String> pendingCalls = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean pageReady;
    private int callId;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        namespaces.put("_dsb", new InnerJavascriptObject());
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /** Adds the object's @JavascriptInterface methods under the namespace (null: no namespace). */
    public void addJavascriptObject(Object object, String namespace) {
        namespaces.put(namespace == null ? "" : namespace, object);
    }

    /** Calls the page's handler with the arguments; the handler's value goes to the listener. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id = ++callId;
        if (handler != null) returnHandlers.put(id, handler);
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", id);
            info.put("data", new JSONArray(args == null ? new Object[0] : args).toString());
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        String script = "window._handleMessageFromNative(" + js(info.toString()) + ")";
        if (pageReady) evaluate(script);
        else pendingCalls.add(script);
    }

    /** The app's sign that the page has loaded: calls waiting for the page are sent now. */
    public void readyEvent() {
        onMain(this::pageReady);
    }

    private void pageReady() {
        pageReady = true;
        for (String script : pendingCalls) evaluate(script);
        pendingCalls.clear();
    }

    private static String js(String json) {
        return json.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    private void evaluate(final String script) {
        onMain(() -> evaluateJavascript(script, null));
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private static Method find(Class<?> c, String name, Class<?>... params) {
        try {
            Method m = c.getMethod(name, params);
            if (!m.isAnnotationPresent(JavascriptInterface.class)) return null;
            m.setAccessible(true);
            return m;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private String call(String methodName, String argStr) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            Object target = namespaces.get(dot < 0 ? "" : methodName.substring(0, dot));
            String name = methodName.substring(dot + 1);
            JSONObject args = argStr == null || argStr.isEmpty() ? new JSONObject() : new JSONObject(argStr);
            final Object arg = args.isNull("data") ? null : args.get("data");
            final String callback = args.optString("_dscbstub", null);
            if (target == null) {
                reply.put("data", "no javascript object for " + methodName);
                return reply.toString();
            }
            final Method async = find(target.getClass(), name, Object.class, CompletionHandler.class);
            final Method sync = async == null ? find(target.getClass(), name, Object.class) : null;
            if (async == null && sync == null) {
                reply.put("data", "no method " + methodName);
                return reply.toString();
            }
            final Object object = target;
            if (async != null) {
                final CompletionHandler handler = value -> {
                    if (callback == null) return;
                    JSONObject data = new JSONObject();
                    try {
                        data.put("code", 0);
                        data.put("data", value == null ? JSONObject.NULL : value);
                    } catch (Exception ignored) {
                    }
                    evaluate("try{window." + callback + "(" + js(data.toString()) + ".data);delete window."
                            + callback + ";}catch(e){}");
                };
                onMain(() -> {
                    try {
                        async.invoke(object, arg, handler);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                });
                reply.put("code", 0);
            } else {
                Object value = sync.invoke(object, arg);
                reply.put("code", 0);
                reply.put("data", value == null ? JSONObject.NULL : value);
            }
        } catch (Exception e) {
            try {
                reply.put("data", String.valueOf(e));
            } catch (Exception ignored) {
            }
        }
        return reply.toString();
    }

    /** The bridge's own namespace "_dsb", which dsbridge.js calls. */
    public class InnerJavascriptObject {
        @JavascriptInterface
        public void dsinit(Object arg) {
            onMain(DWebView.this::pageReady);
        }

        @JavascriptInterface
        public void returnValue(Object arg) {
            final JSONObject info = (JSONObject) arg;
            onMain(() -> {
                int id = info.optInt("id");
                OnReturnValue handler = returnHandlers.get(id);
                if (handler == null) return;
                handler.onValue(info.isNull("data") ? null : info.opt("data"));
                if (info.optBoolean("complete", true)) returnHandlers.remove(id);
            });
        }
    }
}
