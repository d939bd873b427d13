/*
 * Loads mine-screen data through SignedRequest and hands the parsed beans to the attached view.
 * loadComppage and loadCategoryCollection both turn a "resource" array into ResourceBean objects
 * via buildResourceBean and store the response flag in SpUtils; loadComppage also builds InfoBean
 * and LightAppBean children and replaces their cached rows through DaoManager. loadFavorites and
 * loadOrders map a twice-encoded JSON list straight into LightAppBean items without touching the
 * database. Every callback checks getView() for null because a reply may arrive when no view is
 * attached, and JSON errors are caught and printed inside each callback.
 */
package com.eldero.android.product.component.home;

import android.content.Context;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.TFMineContract;
import com.eldero.android.product.common.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TFMinePresenter extends BasePresenter<TFMineContract.View, FragmentEvent> implements TFMineContract.Presenter{

    /**
     * Builds the request parameters for both channel loads; one instance is reused for every call.
     */
    private HomeModel mHomeModel = new HomeModel();

    /**
     * Requests the channel's resources, then for each resource parses its "infos" array and its
     * string-encoded "apps" object, replaces the cached info and app rows for that resource, and
     * finally replaces all resource rows for the channel before showing them.
     */
    @Override
    public void loadComppage(final String channelid) {

        SignedRequest.request("jmportalnzjk", "getcomppageinterface", mHomeModel.buildChannelParams(channelid), new Callback2<String>(){

            @Override
            public void onSuccess(String data) {
                try {
                    // Storing "-1" first means that if the body cannot be parsed as JSON the saved
                    // flag is "-1" instead of the previous reply's value; a reply without "flag"
                    // stores an empty string.
                    SpUtils.getInstance().put("comppage", "-1");
                    JSONObject dataJson = new JSONObject(data);
                    String flag = dataJson.optString("flag", "");
                    SpUtils.getInstance().put("comppage", flag);
                    // optJSONArray gives null when "resource" is missing or not an array; null and
                    // empty both lead to the empty view and leave every cached table untouched.
                    JSONArray resourceArray = dataJson.optJSONArray("resource");
                    if(resourceArray != null && resourceArray.length() > 0){

                        List<ResourceBean> resourceBeans = new ArrayList<>();
                        for(int i = 0; i < resourceArray.length(); i++){
                            JSONObject resourceObject = resourceArray.optJSONObject(i);
                            ResourceBean resourceBean = buildResourceBean(resourceObject, channelid);
                            JSONArray infos = resourceObject.optJSONArray("infos");

                            // 资源下的应用列表
                            JSONArray infos2 = null;
                            // "apps" holds a JSON object as text whose "data" field is itself the
                            // text of an array, so it is parsed twice; an empty value leaves
                            // infos2 null. Malformed text throws and ends the whole callback,
                            // after earlier resources in this loop have already rewritten their
                            // info and app rows.
                            String apps = resourceObject.optString("apps");

                            if(!StringUtils.isEmpty(apps)){
                                JSONObject appsJson = new JSONObject(apps);
                                String appsData = appsJson.optString("data");
                                infos2 = new JSONArray(appsData);
                            }

                            // Only a non-empty "infos" array replaces cached rows, so a resource
                            // whose reply has no infos keeps its old cached infos.
                            if(infos != null && infos.length() > 0){
                                List<InfoBean> infoBeans = new ArrayList<>();
                                for(int j = 0; j < infos.length(); j++){
                                    JSONObject infoObject = infos.optJSONObject(j);
                                    infoBeans.add(buildInfoBean(infoObject, resourceBean.getResourceId()));
                                }
                                // 清空该资源下原有的内容
                                DaoManager.getInstance().getInfoDao().queryBuilder()
                                        .where(InfoBeanDao.Properties.ResourceId.eq(resourceBean.getResourceId()),
                                                InfoBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();

                                // The delete just before is limited to this resource id and mark
                                // "c", the same mark buildInfoBean stamps, so a repeated load
                                // replaces these rows instead of duplicating them while rows with
                                // other marks survive.
                                DaoManager.getInstance().getInfoDao().insertAll(infoBeans);
                                resourceBean.setInfos(infoBeans);
                            }

                            if(infos2 != null && infos2.length() > 0){
                                List<LightAppBean> lightAppBeans = new ArrayList<>();
                                for(int j = 0; j < infos2.length(); j++){
                                    JSONObject infoObject = infos2.optJSONObject(j);
                                    lightAppBeans.add(buildLightApp(infoObject, resourceBean.getResourceId()));
                                }
                                // Same replace-by-resource step as for infos, relying on
                                // buildLightApp stamping mark "c" so the delete matches exactly
                                // the rows inserted here.
                                DaoManager.getInstance().getLightAppDao().queryBuilder()
                                        .where(LightAppBeanDao.Properties.Resourceid.eq(resourceBean.getResourceId()),
                                                LightAppBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                DaoManager.getInstance().getLightAppDao().insertAll(lightAppBeans);
                                resourceBean.setApps(lightAppBeans);
                            }
                            resourceBeans.add(resourceBean);
                        }
                        // Resource rows are cleared by channel only after the loop, so the
                        // channel's whole resource set is swapped at once; this runs only when the
                        // reply had at least one resource.
                        DaoManager.getInstance().getResourceDao().queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelid))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        DaoManager.getInstance().getResourceDao().insertAll(resourceBeans);
                        // The database is updated even when no view is attached; only the display
                        // step is skipped.
                        if(getView() != null){
                            getView().showMineResources(resourceBeans);
                        }
                    }else{
                        if(getView() != null){
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure the cache and stored flag are left as they were; the view shows the empty
            // state and the message.
            @Override
            public void onFail(int code, String msg) {
                if(getView() != null){
                    getView().showEmptyView();
                    getView().toastMessage(msg);
                }
            }
        });
    }

    /**
     * Parses resources the same way as loadComppage but keeps them only in memory, with no
     * children and no database writes, and stores its flag under "catescol".
     */
    @Override
    public void loadCategoryCollection(final String channelid, Context context) {
        SignedRequest.request("jmportalnzjk", "catescol", mHomeModel.buildInfoParams(channelid), new Callback2<String>(){

            @Override
            public void onSuccess(String data) {
                try {
                    // Same "-1" then flag sequence as loadComppage, under its own key, so the two
                    // loads do not overwrite each other's flag.
                    SpUtils.getInstance().put("catescol", "-1");
                    JSONObject dataJson = new JSONObject(data);
                    String flag = dataJson.optString("flag", "");
                    SpUtils.getInstance().put("catescol", flag);
                    JSONArray resourceArray = dataJson.optJSONArray("resource");
                    if(resourceArray != null && resourceArray.length() > 0){
                        List<ResourceBean> resourceBeans = new ArrayList<>();
                        for(int i = 0; i < resourceArray.length(); i++){
                            JSONObject resourceObject = resourceArray.optJSONObject(i);
                            ResourceBean resourceBean = buildResourceBean(resourceObject, channelid);
                            resourceBeans.add(resourceBean);
                        }
                        if(getView() != null){
                            getView().showResourceList(resourceBeans);
                        }
                    }else{
                        if(getView() != null){
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if(getView() != null){
                    getView().showEmptyView();
                    getView().toastMessage(msg);
                }
            }
        });
    }

    // 构建栏目
    private ResourceBean buildResourceBean(JSONObject resourceObject, String channelid){
        // Missing string fields become "", orderid and issearch fall back to 0 and iscomment to 1,
        // so a resource without "iscomment" is treated as value 1.
        ResourceBean resourceBean = new ResourceBean();
        resourceBean.setChannelid(channelid);
        resourceBean.setResourceId(resourceObject.optString("resourceid", ""));
        resourceBean.setParid(resourceObject.optString("parid", ""));
        resourceBean.setResourceName(resourceObject.optString("resourcename", ""));
        resourceBean.setInventtype(resourceObject.optString("inventtype", ""));
        resourceBean.setCommonType(resourceObject.optString("commontype", ""));
        resourceBean.setBgpicpath(resourceObject.optString("bgpicpath", ""));
        resourceBean.setSpec(resourceObject.optString("spec", ""));
        resourceBean.setLightapptype(resourceObject.optString("lightapptype", ""));
        resourceBean.setLightappurl(resourceObject.optString("lightappurl", ""));
        resourceBean.setResourceType(resourceObject.optString("resourcetype", ""));
        resourceBean.setCateimgUrl(resourceObject.optString("cateimgurl", ""));
        resourceBean.setIslogin(resourceObject.optString("islogin", ""));
        resourceBean.setBannerid(resourceObject.optString("bannerid", ""));
        resourceBean.setOrderid(resourceObject.optInt("orderid", 0));
        resourceBean.setIscomment(resourceObject.optInt("iscomment", 1));
        resourceBean.setIssearch(resourceObject.optInt("issearch", 0));
        resourceBean.setTime(resourceObject.optString("time", ""));
        resourceBean.setApplayout(resourceObject.optString("applayout", ""));
        return resourceBean;
    }

    // 构建咨讯数据
    private InfoBean buildInfoBean(JSONObject infoObject, String resourceId){
        InfoBean infoBean = new InfoBean();
        // Mark "c" is what the delete queries in loadComppage match on, so changing it here must
        // be matched there.
        infoBean.setMark("c");
        infoBean.setResourceId(resourceId);
        infoBean.setInfoId(infoObject.optString("titleid", ""));
        infoBean.setInfotitle(infoObject.optString("titletext", ""));
        infoBean.setTitleSubtext(infoObject.optString("titlesubtext", ""));
        infoBean.setTime(infoObject.optString("time", ""));
        infoBean.setSource(infoObject.optString("source", ""));
        infoBean.setOrderId(infoObject.optInt("orderid", 0));
        // Rewrites the image path, for example "a_source.jpg" becomes "a_middle.jpg"; a URL
        // without "_source" is kept unchanged.
        infoBean.setImageurl(infoObject.optString("imageurl", "").replaceAll("_source", "_middle"));
        infoBean.setUrl(infoObject.optString("url", ""));
        infoBean.setTopId(infoObject.optInt("topid", 0));
        infoBean.setPoiLocation(infoObject.optString("poilocation", ""));
        infoBean.setPoitype(infoObject.optString("poitype", ""));
        infoBean.setAddress(infoObject.optString("address", ""));
        infoBean.setInfoType(infoObject.optString("infotype", ""));
        infoBean.setListType(infoObject.optString("listtype", ""));
        infoBean.setZtid(infoObject.optString("ztid", ""));
        infoBean.setZname(infoObject.optString("zname", ""));
        infoBean.setCommentcount(infoObject.optInt("commentcount", 0));
        infoBean.setIscomment(infoObject.optInt("iscomment", 1));
        infoBean.setAudiotime(infoObject.optString("audiotime", ""));
        infoBean.setAudiourl(infoObject.optString("audiourl", ""));
        infoBean.setTagname(infoObject.optString("tagname", ""));
        infoBean.setTagcolor(infoObject.optString("tagcolor", ""));
        return infoBean;
    }

    // 构建应用
    private LightAppBean buildLightApp(JSONObject infoObject, String resourceId){
        // optString without a fallback yields an empty string for missing keys, and the resource
        // id and mark "c" tie each app to the delete query in loadComppage.
        LightAppBean lightAppBean = new LightAppBean();
        lightAppBean.setResourceid(resourceId);
        lightAppBean.setMark("c");
        lightAppBean.setAppid(infoObject.optString("uid"));
        lightAppBean.setAppname(infoObject.optString("name"));
        lightAppBean.setUrl(infoObject.optString("appIssueUrl"));
        lightAppBean.setIconpath(infoObject.optString("iconUrl"));
        lightAppBean.setLightapptype(infoObject.optString("lightapptype"));
        lightAppBean.setHudongtype(infoObject.optString("hudongtype"));
        lightAppBean.setIsshowtopview(infoObject.optString("isshowtopview"));
        lightAppBean.setIsopen(infoObject.optString("isopen"));
        return lightAppBean;
    }

    /**
     * The reply's "data" is text holding an object whose "list" is text holding an array; each
     * element supplies only id, title and address, mapped onto appid, appname and url of
     * LightAppBean, and the result goes to showList.
     */
    public void loadFavorites(String userId){
        SignedRequest.request("wdscsc", "wdsccx", new FavoriteModel().requestFavoriteList(userId), new Callback2<String>(){
            @Override
            public void onSuccess(String data) {
                try {
                    List<LightAppBean> list = new ArrayList<>();
                    JSONObject object = new JSONObject(data);
                    // A missing "data" gives an empty string, which fails to parse and ends the
                    // callback without updating the view.
                    JSONObject datas = new JSONObject(object.optString("data"));
                    JSONArray array = new JSONArray(datas.optString("list"));
                    for(int i = 0;i < array.length();i++){
                        // getJSONObject throws if an element is not an object, which drops the
                        // whole list rather than skipping that element.
                        JSONObject object1 = array.getJSONObject(i);
                        LightAppBean appBean = new LightAppBean();
                        appBean.setAppid(object1.optString("iid"));
                        appBean.setAppname(object1.optString("collectionTitle"));
                        appBean.setUrl(object1.optString("collectionAddr"));
                        list.add(appBean);
                    }
                    if (getView() != null) {
                        getView().showList(list);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // Unlike the channel loads, failure only shows the message and does not switch to
                // the empty view.
                if (getView() != null) {
                    getView().toastMessage(msg);
                }
            }
        });
    }

    /**
     * Unlike loadFavorites, the inner array sits under a second "data" key, elements use the same
     * keys as buildLightApp, and the items carry no resource id or mark because they are never
     * saved.
     */
    public void loadOrders(String userId){
        SignedRequest.request("jmportalnzjk", "myordercateslist", new FavoriteModel().requestOrderList(userId, "1"), new Callback2<String>(){
            @Override
            public void onSuccess(String data) {
                try {
                    List<LightAppBean> list = new ArrayList<>();
                    JSONObject object = new JSONObject(data);
                    JSONObject datas = new JSONObject(object.optString("data"));
                    JSONArray array = new JSONArray(datas.optString("data"));
                    for(int i = 0;i < array.length();i++){
                        JSONObject object1 = array.getJSONObject(i);
                        LightAppBean appBean = new LightAppBean();
                        appBean.setAppid(object1.optString("uid"));
                        appBean.setAppname(object1.optString("name"));
                        appBean.setUrl(object1.optString("appIssueUrl"));
                        appBean.setIconpath(object1.optString("iconUrl"));
                        list.add(appBean);
                    }
                    if (getView() != null) {
                        getView().showLightApps(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure still gives the view an empty list, so the app area is
                    // cleared instead of left showing old items.
                    if (getView() != null) {
                        getView().showLightApps(new ArrayList<LightAppBean>());
                    }
                }

            }

            @Override
            public void onFail(int code, String msg) {
                // Failure leaves the currently shown apps in place and only shows the message.
                if (getView() != null) {
                    getView().toastMessage(msg);
                }
            }
        });
    }
}
