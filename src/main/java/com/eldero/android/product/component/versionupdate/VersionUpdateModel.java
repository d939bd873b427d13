/*
 * Builds the parameter map for the version request: a fixed site id, version "4.0.4", client type
 * "3", the device id, the current time in milliseconds and a DigestUtil token.
 */
package com.eldero.android.product.component.versionupdate;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class VersionUpdateModel {

    public Map<String, String> buildParams() {
        // A single Date is read so that uniquecode and the token share the same millisecond value.
        // For example, a time of 1000 gives uniquecode "1000", and the token input starts with
        // "1000".
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();

        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", date.getTime() + "");
        // request token derived from the timestamp, a shared salt and the device id
        params.put("tokenuuid", DigestUtil.encode(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        return params;
    }
}
