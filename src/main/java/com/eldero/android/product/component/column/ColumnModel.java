/*
 * Builds request parameter maps for column, category, app-list and channel requests, and reads and
 * writes ResourceBean rows through the DAO from DaoManager. The category and channel maps are
 * signed with a millisecond timestamp plus a digest of that timestamp, a fixed string and the
 * device id. getAppListParams reuses the category map and swaps its category keys for a resource
 * id. Writes run on new threads and report nothing back, while queries are Observables that emit
 * one list, complete, and are scheduled by ThreadTransformer. The orderid values that
 * saveResourceOrder writes are the sort key for all three queries.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.config.AppConfig;

import io.reactivex.Observable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnModel {
    /**
     * 构建请求栏目参数
     */
    public Map<String, String> buildColumnParams(String siteId,String shortName) {
        Map<String, String> params = new HashMap<>();
        // The stored site id is read from preferences; when it is empty, an empty string is sent.
        String siteid = SpUtils.getInstance().getString("siteid","");
        if(StringUtils.isEmpty(siteid)){
            siteid = "";
        }
        params.put("siteid",  siteid);
        params.put("colId", siteId);
        // Only the first page is asked for, with at most 100 entries.
        params.put("pageNo","1");
        params.put("pageSize","100");
        return params;
    }

    public Map<String, String> buildCatesParams(String channelid) {
        // The time is read once, so uniquecode and the digest input carry the same millisecond
        // value. For example, at 1000 ms both use "1000"; reading the clock twice could let them
        // differ.
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        // The flag is kept per channel: channelid "12" reads key "cates_12", and "-1" is sent when
        // nothing is stored.
        String flag = SpUtils.getInstance().getString("cates_" + channelid, "-1");
        Map<String, String> params = new HashMap<>();
        String siteid = SpUtils.getInstance().getString("siteid", "");
        if (StringUtils.isEmpty(siteid)) {
            siteid = "YOUR_SITE_ID";
        }
        params.put("siteid", siteid);
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", date.getTime() + "");
        params.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        params.put("cateid", channelid);
        params.put("flag", flag);
        params.put("type", "1");
        return params;
    }
    /**
     * getapplist: the light apps of a resource (the mine page's top and bottom lists)
     */
    public Map<String, String> getAppListParams(String resourceid, String from) {
        // The signed map is built with resourceid in the channel slot, then the category-only keys
        // are dropped. The remaining keys are siteid, version, clienttype, uuid, uniquecode and
        // tokenuuid, with resourceid added.
        Map<String, String> params = buildCatesParams(resourceid);
        params.remove("cateid");
        params.remove("flag");
        params.remove("type");
        params.put("resourceid", resourceid);
        return params;
    }

    public Map<String, String> buildChannelParams(String channelid) {
        Date date = new Date();
        String uuid = AppConfig.getDeviceId();
        Map<String, String> params = new HashMap<>();
        // Unlike the other builders, this one uses a fixed site id rather than the stored one.
        String siteid = "YOUR_SITE_ID";
        params.put("siteid", siteid);
        params.put("channelid", channelid);
        params.put("version", "4.0.4");
        params.put("clienttype", "3");
        params.put("uuid", uuid);
        params.put("uniquecode", date.getTime() + "");
        params.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_TOKEN_SALT" + uuid));
        return params;
    }
    public void insertResource(ResourceBean resourceBean, String channelId) {
        // Saves on a new thread and returns at once, so callers get no completion signal;
        // channelId is not used. The row is one read from the table (its id set): it is replaced.
        new Thread(() -> {
            DaoManager.getInstance().resourceDao().insertOrReplace2(resourceBean);
        }).start();
    }
    /**
     * Each bean's orderid is set to its list position, so beans [a, b, c] get 0, 1 and 2. All rows
     * are then written in one transaction. The beans passed in are changed on the background
     * thread.
     */
    public void saveResourceOrder(List<ResourceBean> data, String channelId) {
        new Thread(() -> {
            for (int i = 0; i < data.size(); i++) {
                ResourceBean resourceBean = data.get(i);
                resourceBean.setOrderid(i);
            }
            DaoManager.getInstance().resourceDao().updateInTx(data);
        }).start();
    }
    /**
     * Only rows matching both cateId and parid are returned, sorted by ascending orderid. The list
     * is emitted once, then the stream completes.
     */
    public Observable<List<ResourceBean>> queryChildResources(String cateId, String parid) {
        return Observable.<List<ResourceBean>>create(emitter -> {
                emitter.onNext(DaoManager.getInstance().resourceDao()
                        .queryBuilder()
                        .where(ResourceBeanDao.Properties.Cateid.eq(cateId), ResourceBeanDao.Properties.Parid.eq(parid))
                        .orderAsc(ResourceBeanDao.Properties.Orderid)
                        .build()
                        .list());
                emitter.onComplete();
        }).compose(ThreadTransformer.threadTransformer());
    }
    public Observable<List<ResourceBean>> queryResourcesAsc(String channelId, String isShow) {
        return Observable.<List<ResourceBean>>create(emitter -> {
                // An empty isShow filters by channel only; otherwise rows must also match isShow.
                emitter.onNext((StringUtils.isEmpty(isShow)
                                ? DaoManager.getInstance().resourceDao()
                                .queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelId))
                                .orderAsc(ResourceBeanDao.Properties.Orderid)
                                : DaoManager.getInstance().resourceDao()
                                .queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelId), ResourceBeanDao.Properties.IsShow.eq(isShow))
                                .orderAsc(ResourceBeanDao.Properties.Orderid)
                        )
                                .build()
                                .list()
                );
                emitter.onComplete();
        }).compose(ThreadTransformer.threadTransformer());
    }
    /**
     * Uses the same filters as queryResourcesAsc, but orderid runs from high to low.
     */
    public Observable<List<ResourceBean>> queryResourcesDesc(String channelId, String isShow) {
        return Observable.<List<ResourceBean>>create(emitter -> {
                emitter.onNext((StringUtils.isEmpty(isShow)
                                ? DaoManager.getInstance().resourceDao()
                                .queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelId))
                                .orderDesc(ResourceBeanDao.Properties.Orderid)
                                : DaoManager.getInstance().resourceDao()
                                .queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelId), ResourceBeanDao.Properties.IsShow.eq(isShow))
                                .orderDesc(ResourceBeanDao.Properties.Orderid)
                        )
                                .build()
                                .list()
                );
                emitter.onComplete();
        }).compose(ThreadTransformer.threadTransformer());
    }
}
