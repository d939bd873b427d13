/*
 * Builds the form parameters for comment requests. Both builders share the same leading fields:
 * fixed site and version values, client type "3", the device id, the current time in milliseconds
 * as uniquecode, and a digest of that same time joined with a fixed string and the device id as
 * tokenuuid. The list builder then adds paging fields, and the add builder adds the comment text
 * and author fields.
 */
package com.eldero.android.product.component.comment;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommentModel {

    public Map<String,String> buildListParams(String titleid, String resourceId, String commentid, String ctype, String type){
        // One Date supplies both uniquecode and the digest input, so the two carry the same
        // millisecond value.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        Map<String,String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", ""+date.getTime());
        params.put("tokenuuid", DigestUtil.digest(date.getTime()+"YOUR_TOKEN_SALT"+uuid));
        params.put("titleid", titleid);
        params.put("resourceid", resourceId);
        params.put("commentid", commentid);
        // "page" is filled from AppConfig.maxCount. CommentPresenter passes type "0" for the first
        // page and "1" for later pages.
        params.put("page", AppConfig.maxCount+"");
        params.put("ctype", ctype);
        params.put("type", type);
        return params;
    }
    
    public Map<String,String> buildAddParams(String titleid, String resourceId, String context, String address, String lgname, String ctype){
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        Map<String,String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", ""+date.getTime());
        params.put("tokenuuid", DigestUtil.digest(date.getTime()+"YOUR_TOKEN_SALT"+uuid));
        params.put("titleid", titleid);
        params.put("resourceid", resourceId);
        params.put("context", context);
        params.put("address", address);
        params.put("lgname", lgname);
        params.put("ctype", ctype);
        return params;
    }
}
