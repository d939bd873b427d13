/*
 * Fetches a channel's home page resources for the home view and mirrors the server data into local
 * DAO tables. loadResources subscribes to a list from HomeModel, bound to the fragment lifecycle
 * until DESTROY, and shows it only when it is non-empty; its errors are dropped. fetchPageData
 * sends a signed request and parses the JSON into ResourceBean objects with their infos and light
 * apps. It replaces the stored rows for that channel and for each resource, then shows the result.
 * Every view call first checks getView() for null, since a callback can arrive after the view has
 * gone.
 */
package com.eldero.android.product.component.home;

import android.annotation.SuppressLint;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.ApiObserver;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeContract.View, FragmentEvent> implements HomeContract.Presenter {

    /**
     * Shared by both methods: it supplies the observable for loadResources and the request
     * parameters for fetchPageData.
     */
    private HomeModel mHomeModel = new HomeModel();

    /**
     * The Disposable from subscribe is not kept; the lifecycle binding ends the subscription at
     * DESTROY instead.
     */
    @SuppressLint("CheckResult")
    public void loadResources(String channelid) {
        mHomeModel.loadResources(channelid)
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<ResourceBean>>() {
                    @Override
                    public void onApiSuccess(List<ResourceBean> resourceBeans) {
                        // A null or empty result leaves whatever is on screen untouched.
                        if (resourceBeans != null && resourceBeans.size() > 0) {
                            if (getView() != null) {
                                getView().showResources(resourceBeans);
                            }
                        }
                    }

                    // Errors are dropped here without reaching the view; only fetchPageData
                    // reports failures to the user.
                    @Override
                    public void onApiError(ApiException e) {
                    }
                });
    }

    /**
     * Results come through Callback2. A failure shows the empty view and toasts the message, and a
     * success parses, stores and shows the resources.
     */
    public void fetchPageData(String channelid) {
        SignedRequest.buildParams("jmportalnzjk", "getcomppageinterface", mHomeModel.buildChannelParams(channelid), new Callback2<String>() {
            @Override
            public void onFail(int code, String msg) {
                if (getView() != null) {
                    getView().showEmptyView();
                    getView().toastMessage(msg);
                }
            }

            @Override
            public void onSuccess(String resp) {
                try {
                    SpUtils.getInstance().getString("comppage", "-1");
                    JSONObject json = new JSONObject(resp);
                    // Stores the response's flag under "comppage", or an empty string when the key
                    // is missing.
                    String flag = json.optString("flag", "");
                    SpUtils.getInstance().put("comppage", flag);
                    JSONArray resourceArray = json.optJSONArray("resource");
                    // A missing or empty "resource" array shows the empty view and leaves the
                    // stored tables as they were.
                    if (resourceArray != null && resourceArray.length() > 0) {
                        List<ResourceBean> resourceBeans = new ArrayList<>();
                        for (int i = 0; i < resourceArray.length(); i++) {
                            JSONObject resourceObj = resourceArray.optJSONObject(i);
                            // Tagging each resource with channelid is what lets the channel-wide
                            // delete below find it on the next fetch.
                            ResourceBean resourceBean = parseResource(resourceObj, channelid);
                            JSONArray infosArray = resourceObj.optJSONArray("infos");
                            JSONArray appsArray = resourceObj.optJSONArray("apps");
                            // Old infos are replaced only when the server sends some, so a
                            // resource that comes back without infos keeps its previously stored
                            // ones.
                            if (infosArray != null && infosArray.length() > 0) {
                                List<InfoBean> infoBeans = new ArrayList<>();
                                for (int j = 0; j < infosArray.length(); j++) {
                                    // Each info carries this resource's id and the mark "c", which
                                    // is exactly what the delete below matches. Rows with another
                                    // mark are kept.
                                    InfoBean infoBean = parseInfo(infosArray.optJSONObject(j), resourceBean.getResourceId());
                                    infoBeans.add(infoBean);
                                }
                                // replace the cached infos of this resource
                                DaoManager.getInstance().infoDao().queryBuilder()
                                        .where(InfoBeanDao.Properties.ResourceId.eq(resourceBean.getResourceId()),
                                                InfoBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                // Inserts the whole batch in one transaction.
                                DaoManager.getInstance().infoDao().insertInTx(infoBeans);
                                resourceBean.setInfos(infoBeans);
                            }
                            if (appsArray != null && appsArray.length() > 0) {
                                List<LightAppBean> appBeans = new ArrayList<>();
                                for (int j = 0; j < appsArray.length(); j++) {
                                    LightAppBean appBean = parseLightApp(appsArray.optJSONObject(j), resourceBean.getResourceId());
                                    appBeans.add(appBean);
                                }
                                // replace the cached apps of this resource
                                DaoManager.getInstance().lightAppDao().queryBuilder()
                                        .where(LightAppBeanDao.Properties.Resourceid.eq(resourceBean.getResourceId()),
                                                LightAppBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                DaoManager.getInstance().lightAppDao().insertInTx(appBeans);
                                resourceBean.setApps(appBeans);
                            }
                            resourceBeans.add(resourceBean);
                        }
                        // Deletes every stored resource of this channel before inserting the new
                        // list, so a resource the server no longer sends also disappears from this
                        // table.
                        DaoManager.getInstance().resourceDao().queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelid))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                        DaoManager.getInstance().resourceDao().insertInTx(resourceBeans);
                        if (getView() != null) {
                            // The view receives the same objects that were just stored, with their
                            // infos and apps attached in memory.
                            getView().showResources(resourceBeans);
                        }
                    } else {
                        if (getView() != null) {
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor on resp can throw here, since the opt*
                    // getters return defaults. A parse failure therefore happens before any table
                    // is touched.
                    e.printStackTrace();
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }
            }
        });
    }

    /**
     * Every key is read with a default: "" for strings, 0 for orderid and issearch, and 1 for
     * iscomment. A resource with missing keys still gets built.
     */
    private ResourceBean parseResource(JSONObject json, String channelid) {
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setChannelid(channelid);
        // 动态接口字段
        resourceBean.setResourceId(json.optString("resourceid", ""));
        resourceBean.setParid(json.optString("parid", ""));
        resourceBean.setResourcename(json.optString("resourcename", ""));
        resourceBean.setInventtype(json.optString("inventtype", ""));
        resourceBean.setCommonType(json.optString("commontype", ""));
        resourceBean.setHudongType(json.optString("hudongtype", ""));
        resourceBean.setHudongUrl(json.optString("hudongurl", ""));
        resourceBean.setLightapptype(json.optString("lightapptype", ""));
        resourceBean.setLightappurl(json.optString("lightappurl", ""));
        resourceBean.setResourceType(json.optString("resourcetype", ""));
        resourceBean.setCateimgUrl(json.optString("cateimgurl", ""));
        resourceBean.setIslogin(json.optString("islogin", ""));
        resourceBean.setBannerid(json.optString("bannerid", ""));
        resourceBean.setOrderid(json.optInt("orderid", 0));
        resourceBean.setIscomment(json.optInt("iscomment", 1));
        resourceBean.setIssearch(json.optInt("issearch", 0));
        resourceBean.setTime(json.optString("time", ""));
        resourceBean.setApplayout(json.optString("applayout", ""));
        return resourceBean;
    }

    /**
     * The server's key names differ from the fields, for example titleid goes to infoId and
     * titletext goes to infotitle. The image url has "_source" swapped for "_middle", so
     * "x_source.jpg" is stored as "x_middle.jpg".
     */
    private InfoBean parseInfo(JSONObject json, String resourceId) {
        InfoBean infoBean = new InfoBean();
        infoBean.setMark("c");
        infoBean.setResourceId(resourceId);
        // remote fields
        infoBean.setInfoId(json.optString("titleid", ""));
        infoBean.setInfotitle(json.optString("titletext", ""));
        infoBean.setTitleSubtext(json.optString("titlesubtext", ""));
        infoBean.setTime(json.optString("time", ""));
        infoBean.setSource(json.optString("source", ""));
        infoBean.setOrderId(json.optInt("orderid", 0));
        infoBean.setImageurl(json.optString("imageurl", "").replaceAll("_source", "_middle"));
        infoBean.setUrl(json.optString("url", ""));
        infoBean.setTopId(json.optInt("topid", 0));
        infoBean.setPoiLocation(json.optString("poilocation", ""));
        infoBean.setPoitype(json.optString("poitype", ""));
        infoBean.setAddress(json.optString("address", ""));
        infoBean.setInfoType(json.optString("infotype", ""));
        infoBean.setListType(json.optString("listtype", ""));
        infoBean.setZtid(json.optString("ztid", ""));
        infoBean.setZname(json.optString("zname", ""));
        infoBean.setCommentcount(json.optInt("commentcount", 0));
        infoBean.setIscomment(json.optInt("iscomment", 1));
        infoBean.setAudiotime(json.optString("audiotime", ""));
        infoBean.setAudiourl(json.optString("audiourl", ""));
        infoBean.setTagname(json.optString("tagname", ""));
        infoBean.setTagcolor(json.optString("tagcolor", ""));
        return infoBean;
    }

    /**
     * optString without a default gives "" for a missing key, as the other parsers do explicitly.
     * The mark "c" matches the delete in fetchPageData.
     */
    private LightAppBean parseLightApp(JSONObject json, String resourceId) {
        LightAppBean appBean = new LightAppBean();
        appBean.setResourceid(resourceId);
        appBean.setMark("c");
        appBean.setAppid(json.optString("appid"));
        appBean.setAppname(json.optString("appname"));
        appBean.setUrl(json.optString("url"));
        appBean.setIconpath(json.optString("iconpath"));
        appBean.setLightapptype(json.optString("lightapptype"));
        appBean.setHudongtype(json.optString("hudongtype"));
        appBean.setIsshowtopview(json.optString("isshowtopview"));
        appBean.setIsopen(json.optString("isopen"));
        return appBean;
    }

}
