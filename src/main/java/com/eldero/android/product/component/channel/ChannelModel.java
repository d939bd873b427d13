/*
 * Builds the request parameters for the channel list. Each request is signed with a digest of the
 * current millisecond time, a salt constant and the device id, alongside the site id, a fixed
 * version and the client type.
 */
package com.eldero.android.product.component.channel;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.LoginStore;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ChannelModel {
    public  Map<String, String> buildParams() {
        Date dt = new Date();
        // The same timestamp string goes into both uniquecode and the digest input.
        String unique = "" + dt.getTime();
        String uuid = AppConfig.getDeviceId();
        String token = DigestUtil.digest(unique + "YOUR_TOKEN_SALT" + uuid);
        Map<String, String> param = new HashMap<>();
        param.put("siteid", LoginStore.getSiteId());
        param.put("version", "4.0.4");
        param.put("clienttype", "3");
        param.put("uuid", uuid);
        param.put("uniquecode", unique);
        param.put("tokenuuid", token);
        return param;
    }

}
