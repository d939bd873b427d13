/*
 * Builds the request parameter maps for the feedback list and submit calls, and turns the list
 * response into Opinion objects. Both builders share the same identification fields and a token
 * derived from the current time and the device id. The login name is read once in the constructor
 * and reused for every request.
 */
package com.eldero.android.product.appproject.opinion;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OpinionRequestFactory {
    private String loginName;

    OpinionRequestFactory() {
        // Stays 游客 when no current user is returned.
        loginName = "游客";//默认游客
        UserModel userModel = new UserModel();
        UserInfoBean userInfo = userModel.getCurrentUser();
        if(userInfo != null) {
            loginName = userInfo.getLoginname();
        }
    }


    ArrayList<Opinion> parseOpinionList(String result) {
        ArrayList<Opinion> opinions = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(result);
            // A missing infolist array yields an empty list. A missing field in any item throws
            // and is caught, returning the items parsed before it.
            JSONArray ja = json.optJSONArray("infolist");
            for (int i = 0; ja != null && i < ja.length(); i++) {
                Opinion opinion = new Opinion();
                JSONObject item = ja.optJSONObject(i);
                // uid, siteId and contact must be present for the item to parse, though Opinion
                // discards them.
                opinion.setUid(item.getString("uid"));
                opinion.setSiteId(item.getString("siteId"));
                opinion.setContent(item.getString("content"));
                opinion.setContact(item.getString("contact"));
                opinion.setTime(item.getString("ctime"));
                opinion.setUserName(item.getString("loginName"));
                opinions.add(opinion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return opinions;
    }


    Map<String,String> buildListParams(String sendTime,int otype){
        Date times = new Date();

        String deviceId = AppConfig.getDeviceId();
        Map<String,String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", deviceId);
        params.put("uniquecode",String.valueOf(times.getTime()));
        // One Date supplies both uniquecode and the token, so they carry the same millisecond
        // timestamp. The token is the MD5 of that value, a fixed salt and the device id,
        // concatenated in that order.
        String tokenuuid = DigestUtil.md5(times.getTime()+"YOUR_TOKEN_SALT"+deviceId);
        params.put("tokenuuid",tokenuuid);
        params.put("sendtime",sendTime);
        params.put("type",otype+"");
        // page carries AppConfig.maxCount; type is 1 for the first page and 2 for more, as the
        // presenter passes them.
        params.put("page",AppConfig.maxCount+"");
        params.put("loginname", loginName);

        return params;
    }

    Map<String, String> buildSubmitParams(String content, String contact){
        Date times = new Date();
        String deviceId = AppConfig.getDeviceId();

        Map<String,String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", deviceId);
        params.put("uniquecode",times.getTime()+"");
        String tokenuuid = DigestUtil.md5(times.getTime()+"YOUR_TOKEN_SALT"+deviceId);
        params.put("tokenuuid",tokenuuid);
        params.put("content", content);
        params.put("contact", contact);
        params.put("loginname", loginName);

        return params;
    }
}
