package cn.velrilor.zwxt.jsapi.utils;

/** Helper of the JS plug-ins; AmsPlugin keeps a field of it and calls nothing on it. */
public class AMSUtils {
}
