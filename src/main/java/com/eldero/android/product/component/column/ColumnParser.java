/*
 * Turns a column JSON response into a ColumnEntity holding the flag and one ResourceBean per entry
 * of the resource array. Missing string fields default to "" or "0", and each bean is tagged with
 * the given id as either a channel or a category. ColumnPresenter stores these beans, so the
 * defaults set here become stored values.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.product.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnParser {
    public ColumnEntity parseColumn(String json, String cateid, boolean isChannel) {
        ColumnEntity column = new ColumnEntity();
        // Null, empty and "{}" input give null rather than an empty entity.
        if (json == null || "".equals(json) || "{}".equals(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.optString("flag", "");
            column.setFlag(flag);
            JSONArray cateArray = jsonObject.optJSONArray("resource");
            List<ResourceBean> rescources = new ArrayList<>();
            // Without a resource array, the entity keeps its flag and its resource list stays
            // null.
            if (cateArray == null) {
                return column;
            }
            for (int j = 0; j < cateArray.length(); j++) {
                // optJSONObject gives null for a non-object entry; the reads below then throw, and
                // the catch returns the entity without any resources.
                JSONObject cateObj = cateArray.optJSONObject(j);
                ResourceBean resource = new ResourceBean();
                resource.setResourceId(cateObj.optString("resourceid", ""));
                resource.setInventtype(cateObj.optString("inventtype", ""));
                resource.setResourceName(cateObj.optString("resourcename", ""));
                resource.setCommonType(cateObj.optString("commontype", ""));
                resource.setHudongType(cateObj.optString("hudongtype", ""));
                resource.setParid(cateObj.optString("parid", ""));
                // The given id is stored as channelid for channels and as cateid for categories;
                // the other field is left unset.
                if (isChannel) {
                    resource.setChannelid(cateid);
                } else {
                    resource.setCateid(cateid);
                }
                resource.setHudongUrl(cateObj.optString("hudongurl", ""));
                resource.setLightapptype(cateObj.optString("lightapptype", ""));
                resource.setLightappurl(cateObj.optString("lightappurl", ""));
                resource.setResourceType(cateObj.optString("resourcetype", ""));
                resource.setCateimgUrl(cateObj.optString("cateimgurl", ""));
                resource.setIslogin(cateObj.optString("islogin", ""));
                resource.setBannerid(cateObj.optString("bannerid", ""));
                // A missing orderid defaults to 0, iscomment to 1 and issearch to 0.
                resource.setOrderid(cateObj.optInt("orderid", 0));
                resource.setWeibotype(cateObj.optString("weibotype", ""));
                resource.setIscomment(cateObj.optInt("iscomment", 1));
                resource.setIssearch(cateObj.optInt("issearch", 0));
                resource.setTime(cateObj.optString("time", ""));
                resource.setIsshowtopview(cateObj.optString("isshowtopview", "0"));
                resource.setShowtype(cateObj.optString("showtype", "0"));
                // As a channel, the first AppConfig.gridSpanCount entries in response order get
                // "1", e.g. with a span of 4 entries 0 to 3; all others, and every category entry,
                // get "0".
                if (isChannel && j < AppConfig.gridSpanCount) {//作为频道时 默认展示前几个
                    resource.setIsShow("1");
                } else {
                    resource.setIsShow("0");
                }
                rescources.add(resource);
            }
            column.setResource(rescources);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return column;
    }
}
