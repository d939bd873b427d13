/*
 * Builds request parameter maps with fixed site and client values, the device id and a token
 * derived from the timestamp. buildVotePageParams returns the same map as buildPraiseParams.
 */
package com.eldero.android.product.component.praise;

import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.product.config.AppConfig;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 评论数与点赞请求的参数，签名方式与 CommentModel 相同
 */
public class PariseModel {

    /**
     * 查询信息的评论数（infocount）
     */
    public Map<String, String> buildPraiseParams(String titleid, String resourceid, String type) {
        // One Date supplies both uniquecode and the token input, so the token is derived from
        // exactly the timestamp sent.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", "" + date.getTime());
        // For time 1000 and uuid "abc", the digest input is "1000", then the fixed salt, then
        // "abc".
        params.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        params.put("titleid", titleid);
        params.put("resourceid", resourceid);
        params.put("type", type);
        return params;
    }

    /**
     * 点赞（goodAdd）：titleid 为被点赞的评论或信息编号，type 为点赞对象类型
     */
    public Map<String, String> buildVotePageParams(String titleid, String resourceid, String type) {
        return buildPraiseParams(titleid, resourceid, type);
    }
}
