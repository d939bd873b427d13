/*
 * Stand-in for the Weex SDK (com.taobao.weex), which no registry serves and whose JS engine and
 * renderer are native: it keeps the module registry, the adapters and the instance
 * life cycle, fetches a page bundle through the installed HTTP adapter and lets modules be called as
 * the JS framework would call them. It renders nothing.
 */
package com.taobao.weex.common;

import java.util.Map;

/** A request the engine hands to the HTTP adapter: paramMap holds the headers. */
public class WXRequest {
    public Map<String, String> paramMap;
    public String url;
    public String method;
    public String body;
}
