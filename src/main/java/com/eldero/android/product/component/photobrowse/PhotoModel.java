/*
 * Builds the signed query map for the picture-set request. The map holds fixed client fields, the
 * device id, a timestamp and a token digested from that timestamp and the device id.
 */
package com.eldero.android.product.component.photobrowse;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PhotoModel {
    public Map<String, String> buildRequestParams(String resourceId, String titleid) {
        // One Date instance feeds both uniquecode and the token, so the two always carry the same
        // millisecond value.
        Date timeDate = new Date();
        String uuid = AppConfig.getDeviceId();
        // The token string is the millisecond time, then the fixed salt text, then the device id,
        // with no separators. For example, time 1000 and device id "d1" join as "1000", then the
        // salt, then "d1".
        String token = timeDate.getTime() + "YOUR_TOKEN_SALT" + uuid;
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", timeDate.getTime() + "");
        params.put("tokenuuid", DigestUtil.digest(token));
        params.put("resourceid", resourceId);
        params.put("titleid", titleid);
        return params;
    }

}
