package com.eldero.android.complat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user (preferences file "user_info": key "userinfo" holds the user's JSON, "logintype"
 * how it came) and the current site ids (the platform's preferences: "siteid", "jimsiteid").
 */
public class LoginStore {

    private static SharedPreferences userPreferences() {
        return AppContext.getApp().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static void saveUserInfo(String userInfo, int loginType) {
        userPreferences().edit().putString("userinfo", userInfo).putInt("logintype", loginType).apply();
    }

    public static void save(String userInfo, int loginType) {
        saveUserInfo(userInfo, loginType);
    }

    public static void clearUserInfo() {
        userPreferences().edit().clear().apply();
    }

    public static void clear() {
        clearUserInfo();
    }

    /** The stored user's "loginname", "" when nobody is logged in. */
    public static String getLoginName() {
        String userInfo = userPreferences().getString("userinfo", "");
        try {
            return StringUtils.isEmpty(userInfo) ? "" : new JSONObject(userInfo).optString("loginname", "");
        } catch (JSONException e) {
            return "";
        }
    }

    public static void saveSiteIds(String siteId, String jimSiteId) {
        SpUtils sp = SpUtils.getInstance();
        sp.put("siteid", siteId);
        sp.put("jimsiteid", jimSiteId);
    }

    public static String getSiteId() {
        return SpUtils.getInstance().getString("siteid", "");
    }

    public static String getJimSiteId() {
        return SpUtils.getInstance().getString("jimsiteid", "");
    }

    /** A list of paths the server gave, as JSON array text or comma-separated, as an array. */
    public static JSONArray toJsonArray(String text) {
        if (StringUtils.isBlank(text)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            JSONArray list = new JSONArray();
            for (String item : text.split(",")) {
                list.put(item.trim());
            }
            return list;
        }
    }

    /** The parameters of a user-service call: the method, its content and, when asked, the current site. */
    public static Map<String, String> buildParams(String method, String content, boolean withSite) {
        Map<String, String> params = new HashMap<>();
        params.put("method", method);
        params.put("content", content);
        if (withSite) {
            params.put("siteid", getSiteId());
        }
        return params;
    }
}
