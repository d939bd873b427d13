/*
 * Backs the subscription screen with server requests and local tables. The build methods return
 * GET form requests, each stamped with version, client type, device uuid, a millisecond uniquecode
 * and a digest of that time joined with the uuid; the caller enqueues them. The load methods wrap
 * DAO queries, obtained through DaoManager, in Observables composed with ThreadTransformer. The
 * remaining methods read or change the my-subscription table directly. The category and dimension
 * requests send the flag last saved under "bookcates" or "subclassify", and SubscribePresenter
 * replaces that flag when the server returns a different one.
 */
package com.eldero.android.product.component.subscribe;

import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.request.GetRequest;
import com.eldero.android.complat.utils.DigestUtil;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.MySubscribeBeanDao;
import com.eldero.android.product.SubscribeClassifyBeanDao;
import com.eldero.android.product.SubscribeInfoBeanDao;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.config.AppConfig;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubscribeModel  {

    /**
     * type is sent as given. After the server reports success, SubscribePresenter inserts a local
     * row when type was 1 and deletes one when it was 2.
     */
    public GetRequest buildSubscribeRequest(String id,String uid,String type) {
        Date currentDateTime=new Date();
        String version = "4.0.4";
        String uuid = AppConfig.getDeviceId();
        GetRequest request = Http.newForm("interfaces/mybookcates.do");
        request.addParam("siteid", "");
        request.addParam("version",version);
        request.addParam("clienttype", "3");
        request.addParam("uuid", uuid);
        // uniquecode and the digest come from the same Date, so both carry one millisecond value.
        request.addParam("uniquecode",""+currentDateTime.getTime());
        request.addParam("tokenuuid", DigestUtil.digest(currentDateTime.getTime() + "" + uuid));
        request.addParam("loginid",uid);
        request.addParam("resourceid",id);
        request.addParam("type",type);
        return request;
    }

    /**
     * Deletes every my-subscription row and leaves the other tables untouched.
     */
    public void clearMySubscribes(){
        DaoManager.getInstance().mySubscribeDao().deleteAll();
    }

    /**
     * The row for id must already exist: unique() returns null when nothing matches, and the
     * setters would then throw. Pinning sets topid one above the current maximum, so the row sorts
     * first in loadMySubscribes, which orders by topid descending. Unpinning resets topid to 0.
     * Example: with topids 0, 0 and 3, pinning gives 4.
     */
    public void updateSubscribeTop(String id,boolean isChecked){
        MySubscribeBean mySubscribeBeans= DaoManager.getInstance().mySubscribeDao().queryBuilder().where(MySubscribeBeanDao.Properties.Resourceid.eq(id)).build().unique();
        // The maximum is read before the update, so the row's own topid counts; re-pinning the row
        // that already holds the maximum of 3 moves it to 4.
        int topid=getMaxTopId();
        mySubscribeBeans.setResourceid(id);
        if(isChecked){
            mySubscribeBeans.setTopid(topid+1);
        }else{
            mySubscribeBeans.setTopid(0);
        }
        DaoManager.getInstance().mySubscribeDao().update(mySubscribeBeans);
    }

    public boolean isSubscribed(String id){
        MySubscribeBean mySubscribeBean= DaoManager.getInstance().mySubscribeDao().queryBuilder().where(MySubscribeBeanDao.Properties.Resourceid.eq(id)).build().unique();
        return mySubscribeBean != null;
    }


    /**
     * Returns the highest topid across all my-subscription rows, or 0 when the table is empty.
     */
    public int getMaxTopId(){
        MySubscribeBean mySubscribeBeans= DaoManager.getInstance().mySubscribeDao().queryBuilder().orderDesc(MySubscribeBeanDao.Properties.Topid).limit(1).build().unique();
        return mySubscribeBeans != null ? mySubscribeBeans.getTopid() : 0;
    }

    /**
     * Emits the info rows of one category, highest orderid first, then completes. The query runs
     * inside create, so it executes again for each subscriber.
     */
    public Observable<List<SubscribeInfoBean>> loadSubscribeInfos(String classifyId) {
        return Observable.<List<SubscribeInfoBean>>create(emitter -> {
            emitter.onNext(DaoManager.getInstance().subscribeInfoDao().queryBuilder()
                    .where(SubscribeInfoBeanDao.Properties.Classid.eq(classifyId))
                    .orderDesc(SubscribeInfoBeanDao.Properties.Orderid).build().list());
            emitter.onComplete();
        }).compose(ThreadTransformer.threadTransformer());
    }

    public GetRequest buildMySubscribeListRequest(String id) {
        Date currentDateTime=new Date();
        String version = "4.0.4";
        String uuid = AppConfig.getDeviceId();
        GetRequest request = Http.newForm("interfaces/mybookcateslist.do");
        request.addParam("siteid", "");
        request.addParam("version",version);
        request.addParam("clienttype", "3");
        request.addParam("uuid", uuid);
        request.addParam("uniquecode",""+currentDateTime.getTime());
        request.addParam("tokenuuid", DigestUtil.digest(currentDateTime.getTime() + "" + uuid));
        request.addParam("loginid",id);
        return request;
    }

    /**
     * Emits the user's subscriptions as info beans, ordered by topid descending and then by
     * oprtime ascending. Each row is matched to its info bean by resourceid, and the row's topid
     * is copied onto that bean. Rows whose info bean is absent are left out, so the result can be
     * shorter than the table.
     */
    public Observable<List<SubscribeInfoBean>> loadMySubscribes() {
        return Observable.<List<MySubscribeBean>>create(emitter -> {
            emitter.onNext(DaoManager.getInstance().mySubscribeDao().queryBuilder().orderDesc(MySubscribeBeanDao.Properties.Topid)
                    .orderAsc(MySubscribeBeanDao.Properties.Oprtime).build().list());
            emitter.onComplete();
        })
                .map(list -> {
                    List<SubscribeInfoBean> resules = new ArrayList<>();
                    for (MySubscribeBean mySubscribe : list) {
                        SubscribeInfoBean infoBean = DaoManager.getInstance().subscribeInfoDao().queryBuilder().where(SubscribeInfoBeanDao.Properties.Resourceid.eq(mySubscribe.getResourceid())).build().unique();
                        if (infoBean != null) {
                            infoBean.setTopid(mySubscribe.getTopid());
                            resules.add(infoBean);
                        }
                    }
                    return resules;
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .compose(ThreadTransformer.threadTransformer());
    }

    public Observable<List<SubscribeClassifyBean>> loadSubscribeClassifies() {
        return Observable.<List<SubscribeClassifyBean>>create(emitter -> {
            emitter.onNext(DaoManager.getInstance().subscribeClassifyDao().queryBuilder()
                    .orderDesc(SubscribeClassifyBeanDao.Properties.Orderid)
                    .build().list());
            emitter.onComplete();
        }).compose(ThreadTransformer.threadTransformer());
    }

    public GetRequest buildSubscribeClassifyRequest() {
        String siteId = "";
        // Defaults to "-1" until SubscribePresenter.syncSubscribeClasses has stored a flag.
        String flag = SpUtils.getInstance().getString("bookcates", "-1");
        Date currentDateTime=new Date();
        String version = "4.0.4";
        String uuid = AppConfig.getDeviceId();
        GetRequest request = Http.newForm("interfaces/bookcateslist.do");
        request.addParam("siteid", siteId);
        request.addParam("version",version);
        request.addParam("clienttype", "3");
        request.addParam("uuid", uuid);
        request.addParam("uniquecode",""+currentDateTime.getTime());
        request.addParam("tokenuuid", DigestUtil.digest(currentDateTime.getTime() + "" + uuid));
        request.addParam("flag",flag);

        return request;
    }

    public GetRequest buildSubscribeDimensionRequest(){
        String siteId = "";
        // Same scheme as the category request, but the flag is kept under "subclassify", which
        // syncSubscribeDimensions updates.
        String flag = SpUtils.getInstance().getString("subclassify", "-1");
        Date currentDateTime=new Date();
        String version = "4.0.4";
        String uuid = AppConfig.getDeviceId();
        GetRequest request = Http.newForm("interfaces/bookcatesdimension.do");
        request.addParam("siteid", siteId);
        request.addParam("version",version);
        request.addParam("clienttype", "3");
        request.addParam("uuid", uuid);
        request.addParam("uniquecode",""+currentDateTime.getTime());
        request.addParam("tokenuuid", DigestUtil.digest(currentDateTime.getTime() + "" + uuid));
        request.addParam("flag",flag);

        return request;
    }
}
