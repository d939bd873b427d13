/*
 * Builds the request parameter maps for the favorites feature and turns favorite JSON records into
 * app and info beans. Each request builder adds its own arguments to a new HashMap of strings and
 * returns it without sending anything. Most builders also add the site id read from SpUtils under
 * "siteid", which falls back to a fixed literal. Four of them add a signed header group: client
 * version and type, the device id from AppConfig, the current millisecond time as uniquecode, and
 * a digest of that time joined with a key literal and the device id. The two parsers read one JSON
 * object each with opt* calls, so a missing field becomes a default value instead of an exception.
 */
package com.eldero.android.product.component.favorite;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FavoriteModel {
    /**
     * Only the stored site id and the three arguments go in. The keys use the camel-case
     * siteId/userId spelling, unlike the lowercase siteid/loginid set of the ...New builders.
     */
    public Map<String, String> cancelCollect(String userId, String collectId, String type) {
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        Map<String, String> map = new HashMap<>();
        map.put("siteId", siteid);
        map.put("userId", userId);
        map.put("collectId", collectId);
        map.put("type", type);
        return map;
    }

    /**
     * Same keys as requestCollectNew, except that siteid is not trimmed here. Paging is fixed at
     * page 1 of 50 items, written as strings because the map holds only strings.
     */
    public Map<String, String> cancelCollectNew(String loginid, String account, String mobile,
                                                String resourceid, String ordertype) {
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        Map<String, String> map = new HashMap<>();
        map.put("siteid", siteid);
        map.put("loginid", loginid);
        map.put("resourceid", resourceid);
        map.put("ordertype", ordertype);
        map.put("pageNo", "1");
        map.put("pageSize", "50");
        map.put("mobile", mobile);
        map.put("account", account);

        return map;
    }

    /**
     * Four keys only, with no paging and no signing. A null argument is stored as a null value,
     * which HashMap allows.
     */
    public Map<String, String> isCollect(String loginid, String resourceid, String ordertype) {
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        Map<String, String> map = new HashMap<>();
        map.put("siteid", siteid);
        map.put("loginid", loginid);
        map.put("ordertype", ordertype);
        map.put("resourceid", resourceid);
        return map;
    }

    /**
     * Copies nine string fields from one app object. optString without a fallback yields the empty
     * string for a missing key, so no setter receives null for an absent field. Every bean is
     * tagged with mark "f".
     */
    public LightAppBean parserApps(JSONObject json) {
        LightAppBean apps = new LightAppBean();
        apps.setMark("f");
        apps.setAppid(json.optString("appid"));
        apps.setAppname(json.optString("appname"));
        apps.setUrl(json.optString("url"));
        apps.setIconpath(json.optString("iconpath"));
        apps.setLightapptype(json.optString("lightapptype"));
        apps.setHudongtype(json.optString("hudongtype"));
        apps.setIsshowtopview(json.optString("isshowtopview"));
        apps.setIsopen(json.optString("isopen"));
        return apps;
    }

    public InfoBean parserInfos(JSONObject json) {
        InfoBean info = new InfoBean();
        info.setInfotitle(json.optString("titletext", ""));
        info.setInfoId(json.optString("titleid", ""));
        info.setTime(json.optString("time", ""));
        // replaceAll treats its first argument as a regex, and a single space matches each space,
        // so "a b c" becomes "abc".
        info.setTitleSubtext(json.optString("titlesubtext", "").replaceAll(" ", ""));
        info.setSource(json.optString("source", ""));
        info.setOrderId(json.optInt("orderid", 0));
        // Every occurrence of _source is rewritten, for example "pic_source.jpg" becomes
        // "pic_middle.jpg". A url without _source is kept as it is.
        info.setImageurl(json.optString("imageurl", "").replaceAll("_source", "_middle"));
        info.setUrl(json.optString("url", ""));
        info.setTopId(json.optInt("topid", 0));
        info.setPoiLocation(json.optString("poilocation", ""));
        info.setPoitype(json.optString("poitype", ""));
        info.setAddress(json.optString("address", ""));
        info.setInfoType(json.optString("infotype", ""));
        info.setListType(json.optString("listtype", ""));
        info.setZtid(json.optString("ztid", ""));
        info.setZname(json.optString("zname", ""));
        info.setCommentcount(json.optInt("commentcount", 0));
        // iscomment defaults to 1 when absent, while the other int fields default to 0.
        info.setIscomment(json.optInt("iscomment", 1));
        info.setAudiotime(json.optString("audiotime", ""));
        info.setAudiourl(json.optString("audiourl", ""));
        info.setTagname(json.optString("tagname", ""));
        info.setTagcolor(json.optString("tagcolor", ""));
        return info;
    }

    /**
     * Unsigned add request using camel-case keys. The site id is read inline here rather than into
     * a local.
     */
    public Map<String, String> requestAddCollect(String userId, String userName, String account, String mobile, String collectId, String infoName, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("siteId", SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID"));
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("account", account);
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("collectId", collectId);
        map.put("infoName", infoName);
        return map;
    }

    public Map<String, String> requestCancelCollect(String userId, String collectId, String type) {
        // One Date instance feeds both uniquecode and the digest input, so the two always carry
        // the same millisecond value.
        Date date = new Date();
        String deviceid = AppConfig.getDeviceId();
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        Map<String, String> map = new HashMap<>();
        map.put("siteid", siteid);
        map.put("version", "4.0.4");
        map.put("clienttype", "3");
        map.put("uuid", deviceid);
        map.put("uniquecode", date.getTime() + "");
        // The digest input is the time, then the key literal, then the device id, joined with no
        // separator. For example, time 1700 and device id "d1" give "1700" + key + "d1".
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_AUTH_KEY" + deviceid));
        // Map keys are case-sensitive, so siteId is an entry separate from siteid. Here siteId
        // takes the fixed literal, not the stored site id.
        map.put("siteId", "YOUR_SITE_ID");
        map.put("userId", userId);
        map.put("collectId", collectId);
        map.put("type", type);
        return map;
    }

    /**
     * Signed form of requestAddCollect, with the same header group as requestCancelCollect. Here
     * both siteid and siteId hold the stored value.
     */
    public Map<String, String> requestCollect(String userId, String userName, String account, String mobile, String collectId, String infoName, String type) {
        Date date = new Date();
        String deviceid = AppConfig.getDeviceId();
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        Map<String, String> map = new HashMap<>();
        map.put("siteid", siteid);
        map.put("version", "4.0.4");
        map.put("clienttype", "3");
        map.put("uuid", deviceid);
        map.put("uniquecode", date.getTime() + "");
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_AUTH_KEY" + deviceid));
        map.put("siteId", siteid);
        map.put("userId", userId);
        map.put("userName", userName);
        map.put("account", account);
        map.put("mobile", mobile);
        map.put("type", type);
        map.put("collectId", collectId);
        map.put("infoName", infoName);
        return map;
    }

    public Map<String, String> requestCollectNew(String loginid, String account, String mobile,
                                                 String resourceid, String ordertype) {
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        Map<String, String> map = new HashMap<>();
        // This is the only builder that trims the stored site id. Whitespace saved around it under
        // "siteid" is dropped here but kept by the other builders.
        map.put("siteid", siteid.trim());
        map.put("loginid", loginid);
        map.put("account", account);
        map.put("mobile", mobile);
        map.put("ordertype", ordertype);
        map.put("resourceid", resourceid);
        map.put("pageNo", "1");
        map.put("pageSize", "50");

        return map;
    }

    /**
     * Signed list query by user and type. It shares the header group and the literal siteId entry
     * with requestIsCollect.
     */
    public Map<String, String> requestCollectionList(String userId, String type) {
        Date date = new Date();
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        String deviceid = AppConfig.getDeviceId();
        Map<String, String> map = new HashMap<>();
        map.put("siteid", siteid);
        map.put("version", "4.0.4");
        map.put("clienttype", "3");
        map.put("uuid", deviceid);
        map.put("uniquecode", date.getTime() + "");
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_AUTH_KEY" + deviceid));
        map.put("siteId", "YOUR_SITE_ID");
        map.put("userId", userId);
        map.put("type", type);
        return map;
    }

    /**
     * The login id is sent under the uuid key, and only the first three items are asked for. No
     * site id is added.
     */
    public Map<String, String> requestFavoriteList(String loginid) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", loginid);
        map.put("pageNo", "1");
        map.put("pageSize", "3");
        return map;
    }

    public Map<String, String> requestIsCollect(String userId, String collectId, String type) {
        Date date = new Date();
        String siteid = SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID");
        String deviceid = AppConfig.getDeviceId();
        Map<String, String> map = new HashMap<>();
        map.put("siteid", siteid);
        map.put("version", "4.0.4");
        map.put("clienttype", "3");
        map.put("uuid", deviceid);
        map.put("uniquecode", date.getTime() + "");
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_AUTH_KEY" + deviceid));
        map.put("siteId", "YOUR_SITE_ID");
        map.put("userId", userId);
        map.put("collectId", collectId);
        map.put("type", type);
        return map;
    }

    /**
     * Asks for the first page of eight items, with an empty colId entry. siteid comes from the
     * stored value.
     */
    public Map<String, String> requestOrderList(String loginid, String ordertype) {
        Map<String, String> map = new HashMap<>();
        map.put("siteid", SpUtils.getInstance().getString("siteid", "YOUR_SITE_ID"));
        map.put("pageNo", "1");
        map.put("pageSize", "8");
        map.put("loginid", loginid);
        map.put("ordertype", ordertype);
        map.put("colId", "");
        return map;
    }
}
