/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import java.lang.reflect.Method;

/**
 * Calls a module method as the JS framework does for a page: the module object of that instance (made
 * on the first call), the @JSMethod of that name, the arguments converted to the parameter types (with
 * fastjson, or from their JSON text for org.json types; a JSCallback argument is handed on as it is).
 * uiThread methods run on the main thread and their return value is dropped; the others run at once and
 * return it.
 */
public class WXModuleManager {

    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, JSONArray args) {
        WXModule module = WXSDKManager.getInstance().getModule(instance, moduleName);
        Method method = findMethod(module.getClass(), methodName);
        Object[] values = convert(method, args == null ? new JSONArray() : args);
        JSMethod annotation = method.getAnnotation(JSMethod.class);
        Runnable call = () -> invoke(module, method, values);
        if (annotation.uiThread()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                call.run();
            } else {
                new Handler(Looper.getMainLooper()).post(call);
            }
            return null;
        }
        return invoke(module, method, values);
    }

    private static Method findMethod(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.isAnnotationPresent(JSMethod.class)) {
                return method;
            }
        }
        throw new IllegalArgumentException("no @JSMethod " + name + " in " + type.getName());
    }

    private static Object[] convert(Method method, JSONArray args) {
        Class<?>[] types = method.getParameterTypes();
        java.lang.reflect.Type[] generic = method.getGenericParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length && i < args.size(); i++) {
            Object arg = args.get(i);
            if (arg == null || types[i].isInstance(arg)) {
                values[i] = arg;
            } else if (types[i] == String.class) {
                values[i] = JSON.toJSONString(arg);
            } else {
                String text = arg instanceof String ? (String) arg : JSON.toJSONString(arg);
                try {
                    values[i] = types[i].getName().startsWith("org.json.")
                            ? types[i].getConstructor(String.class).newInstance(text) : JSON.parseObject(text, generic[i]);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        return values;
    }

    private static Object invoke(WXModule module, Method method, Object[] values) {
        try {
            return method.invoke(module, values);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
        }
    }
}
