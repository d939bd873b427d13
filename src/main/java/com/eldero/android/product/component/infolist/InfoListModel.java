/*
 * Gives the presenter two ways to read cached items from the local database, plus a helper that
 * builds the parameter map for the list request. Both queries are wrapped in Observable.create, so
 * the database is not touched until subscription, and each emits one list and then completes. They
 * read only rows marked "c", the rows that InfoListPresenter.loadInfos writes after a refresh.
 */
package com.eldero.android.product.component.infolist;

import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.common.DaoManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoListModel {
    // 从数据库查询多个 resourceId 的缓存数据，按照 topId 倒序、orderId 正序排序
    public Observable<List<InfoBean>> queryByResourceIds(String multiResourceIds) {
        return Observable.create(new ObservableOnSubscribe<List<InfoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InfoBean>> emitter) throws Exception {
                // For "12,15" this runs two queries, each giving at most AppConfig.itemsPerRow
                // rows, and appends 15's rows after 12's, so the result is sorted within each id
                // but not across ids.
                String[] idsArray = multiResourceIds.split(",");
                List<InfoBean> totalList = new ArrayList<>();
                for (String id : idsArray) {
                    List<InfoBean> list = DaoManager.getInstance().infoDao().queryBuilder()
                            .where(InfoBeanDao.Properties.ResourceId.eq(id), InfoBeanDao.Properties.Mark.eq("c"))
                            .orderDesc(InfoBeanDao.Properties.TopId)
                            .orderAsc(InfoBeanDao.Properties.OrderId)
                            .limit(AppConfig.itemsPerRow)
                            .build().list();
                    // An id with no rows adds nothing, so the emitted list may be empty but is
                    // never null.
                    if (list != null && list.size() > 0) {
                        totalList.addAll(list);
                    }
                }
                emitter.onNext(totalList);
                emitter.onComplete();
            }
        }).compose(ThreadTransformer.threadTransformer());
    }

    // 从数据库查询指定 resourceId 的数据，按照 topId 倒序、orderId 正序排序
    public Observable<List<InfoBean>> queryByResourceIdWithLimit(String resourceId, int limit) {
        return Observable.create(new ObservableOnSubscribe<List<InfoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InfoBean>> emitter) throws Exception {
                List<InfoBean> list = DaoManager.getInstance().infoDao().queryBuilder()
                        .where(InfoBeanDao.Properties.ResourceId.eq(resourceId), InfoBeanDao.Properties.Mark.eq("c"))
                        .orderDesc(InfoBeanDao.Properties.TopId)
                        .orderAsc(InfoBeanDao.Properties.OrderId)
                        .limit(limit)
                        .build().list();
                // Unlike queryByResourceIds, the query result is emitted as it comes, with no null
                // or empty check.
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).compose(ThreadTransformer.threadTransformer());
    }

    // 构建请求参数
    public Map<String, String> buildRequestParams(String resourceId, String topId, String orderId,
        String time, String type, String page) {
        // One timestamp feeds both uniquecode and tokenuuid, so the token is a digest of the same
        // millisecond value the server receives as uniquecode, joined with a client key and the
        // device id.
        Date date = new Date();
        String deviceId = AppConfig.getDeviceId();
        // The flag from the previous response for this column, saved by the presenter under
        // "infolist_" plus resourceId; "-1" is sent until one has been saved.
        String flag = SpUtils.getInstance().getString("infolist_" + resourceId, "-1");
        Map<String, String> map = new HashMap<>();
        map.put("siteid", "YOUR_SITE_ID");
        map.put("version", "4.0.4");
        map.put("clienttype", "3");
        map.put("uuid", deviceId);
        map.put("uniquecode", "" + date.getTime());
        map.put("tokenuuid", DigestUtil.digest(date.getTime() + "YOUR_CLIENT_KEY" + deviceId));
        map.put("resourceid", resourceId);
        // On refresh the presenter sends empty topid, orderid and time with type "1"; on loading
        // more it sends type "2" with values passed in by its caller.
        map.put("topid", topId);
        map.put("orderid", orderId);
        map.put("time", time);
        map.put("type", type);
        map.put("page", page);
        map.put("flag", flag);
        return map;
    }
}
