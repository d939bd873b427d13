/*
 * Supplies the message screen's data sources. It exposes a one-shot query for locally stored
 * messages marked "m" and builds the two parameter maps sent with the push-page and first-page
 * requests.
 */
package com.eldero.android.product.component.message;

import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.infolist.InfoBean;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel {

    public Observable<List<InfoBean>> queryMessageList() {
        // The query runs inside create, emits the whole result once and completes; compose applies
        // the shared threading transformer.
        return Observable.<List<InfoBean>>create(emitter -> {
            emitter.onNext(DaoManager.getInstance().infoDao().queryBuilder()
                    .where(InfoBeanDao.Properties.Mark.eq("m")).build().list());
            emitter.onComplete();
        }).compose(ThreadTransformer.threadTransformer());
    }

    public Map<String, String> buildPushParams(String sendTime, String type) {
        Date d = new Date();
        String deviceId = AppConfig.getDeviceId();
        // Flag stored by MessagePresenter after the previous push response; "-1" is sent when none
        // has been stored yet.
        String mFlag = SpUtils.getInstance().getString("message", "-1");

        Map<String, String> hasmap = new HashMap<>();
        hasmap.put("siteid", "fc803a62321a4e5781d60a68cc51a593");
        hasmap.put("version", "4.0.4");
        hasmap.put("clienttype", "3");
        hasmap.put("uuid", deviceId);
        // The same Date value feeds uniquecode and the token digest, so the two are computed from
        // the same timestamp.
        hasmap.put("uniquecode", d.getTime() + "");
        hasmap.put("tokenuuid", DigestUtil.digest(d.getTime() + "SALT_PLACEHOLDER" + deviceId));
        hasmap.put("sendtime", sendTime);//发送时间
        hasmap.put("type", type);
        // Page size comes from AppConfig.maxCount rather than from a fixed literal.
        hasmap.put("page", AppConfig.maxCount + "");
        hasmap.put("flag", mFlag);
        return hasmap;
    }

    /**
     * Apart from time, which the caller supplies, every value in the returned map is fixed.
     */
    public Map<String, String> buildListParams(String time, String type) {
        //请求参数封装，根据不同请求封装为Map
        Map<String, String>  hasmap = new HashMap<>();
        hasmap.put("resourceid", "12acc0915eb64c579f20278d60bbc042");
        hasmap.put("page", "20");
        hasmap.put("type", "2");
        hasmap.put("topid", "0");
        hasmap.put("orderid", "");
        hasmap.put("ordertype", "");
        hasmap.put("time", time);
        hasmap.put("flag", "");
        hasmap.put("isbanner", "");
        hasmap.put("limitstart", "");
        return hasmap;
    }
}
