/*
 * Supplies the home screen's data outside the network callback: Observables that read cached
 * resources, infos and light apps from the local database, and parameter maps for the page and
 * info requests. Each Observable runs its query only when subscribed, then emits one list and
 * completes. The parameter builders stamp each request with the current time and a digest built
 * from that time and the device id.
 */
package com.eldero.android.product.component.home;

import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModel {

    /**
     * Light apps whose resource id equals the id stored in preferences under "topService";
     * loadBottomServices does the same with "bottomService".
     */
    public Observable<List<LightAppBean>> loadTopServices() {
        return Observable.<List<LightAppBean>>create(e -> {
            List<LightAppBean> list = DaoManager.getInstance().lightAppDao().queryBuilder()
                    .where(LightAppBeanDao.Properties.Resourceid.eq(SpUtils.getInstance().getString("topService")))
                    .build()
                    .list();
            e.onNext(list);
            e.onComplete();
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ThreadTransformer.threadTransformer());
    }

    public Observable<List<LightAppBean>> loadBottomServices() {
        return Observable.<List<LightAppBean>>create(e -> {
            List<LightAppBean> list = DaoManager.getInstance().lightAppDao().queryBuilder()
                    .where(LightAppBeanDao.Properties.Resourceid.eq(SpUtils.getInstance().getString("bottomService")))
                    .build()
                    .list();
            e.onNext(list);
            e.onComplete();
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ThreadTransformer.threadTransformer());
    }

    /**
     * Returns the channel's resources in ascending orderid, each with its child rows: infos for
     * resource type "2", apps for type "3", and none for other types. Only children marked "c" are
     * read, the mark that parseInfo and parseLightApp write, so this returns what the last server
     * fetch stored.
     */
    public Observable<List<ResourceBean>> loadResources(final String channelid) {
        return Observable.<List<ResourceBean>>create(e -> {
            List<ResourceBean> list = DaoManager.getInstance().resourceDao().queryBuilder()
                    .where(ResourceBeanDao.Properties.Channelid.eq(channelid))
                    .orderAsc(ResourceBeanDao.Properties.Orderid)
                    .build()
                    .list();
            for (ResourceBean resourceBean : list) {
                if ("2".equals(resourceBean.getResourceType())) {
                    // Infos sort by descending topId, and ties sort by ascending orderId: topId 1
                    // with orderId 5 comes before topId 0 with orderId 1.
                    List<InfoBean> infoBeans = DaoManager.getInstance().infoDao().queryBuilder()
                            .where(InfoBeanDao.Properties.ResourceId.eq(resourceBean.getResourceId()),
                                    InfoBeanDao.Properties.Mark.eq("c"))
                            .orderDesc(InfoBeanDao.Properties.TopId)
                            .orderAsc(InfoBeanDao.Properties.OrderId)
                            .build()
                            .list();
                    resourceBean.setInfos(infoBeans);
                } else if ("3".equals(resourceBean.getResourceType())) {
                    List<LightAppBean> appBeans = DaoManager.getInstance().lightAppDao().queryBuilder()
                            .where(LightAppBeanDao.Properties.Resourceid.eq(resourceBean.getResourceId()),
                                    LightAppBeanDao.Properties.Mark.eq("c"))
                            .build()
                            .list();
                    resourceBean.setApps(appBeans);
                }
            }
            e.onNext(list);
            e.onComplete();
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ThreadTransformer.threadTransformer());
    }

    /**
     * uniquecode and tokenuuid both come from the same Date, so the timestamp sent is the one
     * hashed into the token. At time 1000 with device "d", the digest input is "1000", then the
     * fixed string, then "d".
     */
    public Map<String, String> buildChannelParams(String channelid) {
        Date now = new Date();
        String deviceid = AppConfig.getDeviceId();
        Map<String, String> params = new HashMap<>();
        params.put("siteid", "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", deviceid);
        params.put("uniquecode", now.getTime() + "");
        params.put("tokenuuid", DigestUtil.digest(now.getTime() + "YOUR_TOKEN_SALT" + deviceid));
        params.put("channelid", channelid);
        return params;
    }

    /**
     * Works like buildChannelParams but for a category. siteid comes from preferences when it is
     * set and non-empty, otherwise from the fixed default. flag is the value stored under "cates_"
     * plus the id, or "-1" if none: cateid "12" reads key "cates_12".
     */
    public Map<String, String> buildInfoParams(String cateid) {
        Date now = new Date();
        String deviceid = AppConfig.getDeviceId();
        String flag = SpUtils.getInstance().getString("cates_" + cateid, "-1");
        Map<String, String> params = new HashMap<>();
        params.put("siteid", !StringUtils.isEmpty(SpUtils.getInstance().getString("siteid", ""))
                ? SpUtils.getInstance().getString("siteid", "") : "YOUR_SITE_ID");
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", deviceid);
        params.put("uniquecode", now.getTime() + "");
        params.put("tokenuuid", DigestUtil.digest(now.getTime() + "YOUR_TOKEN_SALT" + deviceid));
        params.put("cateid", cateid);
        params.put("flag", flag);
        params.put("type", "1");
        return params;
    }

}
