/*
 * Drives the personal ("mine") screen: it fetches data over the network, turns JSON replies into
 * beans, caches some results in preferences and the local database, and pushes them to the view
 * whenever one is attached. The main path starts in loadCategoryResources, which parses each
 * category resource with parseResource and passes the list to saveServiceIdsAndLoad. That method
 * finds the top and bottom app groups by name, stores their ids and calls loadLightAppList for
 * each group, which renders the list and replaces that group's cached rows. The context field is
 * assigned only in loadCategoryResources and is read later by loadLightAppList, so the category
 * load has to run before the bottom list is built. The other entry points handle avatar upload,
 * favourites, logout and showing the current user.
 */
package com.eldero.android.product.component.mine;

import android.content.Context;
import android.graphics.Bitmap;

import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.Http;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.ApiObserver;
import com.eldero.android.complat.http.request.UploadRequest;
import com.eldero.android.complat.utils.FileUtils;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.LightAppBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.column.ColumnModel;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.favorite.FavoriteModel;
import com.eldero.android.product.component.home.HomeModel;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.subscribe.SubscribeModel;
import com.eldero.android.product.component.user.UserInfoBean;
import com.eldero.android.product.component.user.UserModel;
import com.eldero.android.product.login.LoginHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePresenter extends BasePresenter<MineContract.View, FragmentEvent> implements MineContract.Presenter {

    /**
     * Rewritten on every avatar upload, from the "siteid" preference when it is non-empty,
     * otherwise from the fixed fallback value.
     */
    private String siteId = "";

    private UserModel mUserModel = new UserModel();
    private SubscribeModel mSubscribeModel = new SubscribeModel();

    FavoriteModel favoriteModel = new FavoriteModel();

    private HomeModel homeModel = new HomeModel();

    private ColumnModel mColumnModel = new ColumnModel();
    /**
     * Assigned only by loadCategoryResources; loadLightAppList reads it for the login and
     * account-type checks on the bottom list.
     */
    private Context context;

    /**
     * 解析服务大厅列表资源
     *
     * @param serviceJson
     * @param topicId
     */
    private ResourceBean parseResource(JSONObject serviceJson, String topicId) {
        // A missing string key becomes "", orderid defaults to 0, iscomment to 1 and issearch to
        // 0, so callers never see absent fields.
        ResourceBean resource = new ResourceBean();
        resource.setTopicId(topicId);
        resource.setResourceId(serviceJson.optString("resourceid", ""));
        resource.setParid(serviceJson.optString("parid", ""));
        resource.setResourceName(serviceJson.optString("resourcename", ""));
        // The display name is read from the same "resourcename" key as the resource name.
        resource.setDisplayName(serviceJson.optString("resourcename", ""));
        resource.setInventtype(serviceJson.optString("inventtype", ""));
        resource.setCommonType(serviceJson.optString("commontype", ""));
        resource.setHudongType(serviceJson.optString("hudongtype", ""));
        resource.setHudongUrl(serviceJson.optString("hudongurl", ""));
        resource.setLightapptype(serviceJson.optString("lightapptype", ""));
        resource.setLightappurl(serviceJson.optString("lightappurl", ""));
        resource.setResourceType(serviceJson.optString("resourcetype", ""));
        resource.setCateimgUrl(serviceJson.optString("cateimgurl", ""));
        resource.setIslogin(serviceJson.optString("islogin", ""));
        resource.setBannerid(serviceJson.optString("bannerid", ""));
        resource.setOrderid(serviceJson.optInt("orderid", 0));
        resource.setIscomment(serviceJson.optInt("iscomment", 1));  //是否评论
        resource.setIssearch(serviceJson.optInt("issearch", 0));//是否能搜索
        resource.setTime(serviceJson.optString("time", ""));
        resource.setApplayout(serviceJson.optString("applayout", ""));
        return resource;
    }

    /**
     * 保存服务id值
     *
     * @param channelList
     */
    private void saveServiceIdsAndLoad(List<ResourceBean> channelList) {
        // Scans the whole list, so each resource with a matching name starts its own request; if a
        // name repeats, the preference keeps the id of the last match.
        for (int i = 0; i < channelList.size(); i++) {
            if ("底部应用".equals(channelList.get(i).getResourceName())) {
                String topServiceResourceId = channelList.get(i).getResourceId();
                SpUtils.getInstance().putString("bottomService", topServiceResourceId);
                loadLightAppList(topServiceResourceId, "bottom");
            } else if ("顶部应用".equals(channelList.get(i).getResourceName())) {
                String topServiceResourceId = channelList.get(i).getResourceId();
                SpUtils.getInstance().putString("topService", topServiceResourceId);
                loadLightAppList(topServiceResourceId, "top");
            }
        }
    }

    /**
     * 获取应用列表 我的应用列表和班底应用使用同一个接口
     *
     * @param resourceid
     * @param from
     */
    private void loadLightAppList(final String resourceid, final String from) {
        String appId = "YOUR_APP_ID";
        String functionId = "getapplist";
        SignedRequest.buildParams(appId, functionId, mColumnModel.getAppListParams(resourceid, from), new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only the string "true" is handled; any other result value ends the callback
                    // without changing the view or the cache.
                    if (jsonObject.optString("result").equals("true")) {
                        JSONObject apps = jsonObject.optJSONObject("apps");
                        JSONArray appData = apps.optJSONArray("data");
                        if (appData != null && appData.length() > 0) {
                            List<LightAppBean> list = new ArrayList<LightAppBean>();
                            for (int i = 0; i < appData.length(); i++) {
                                LightAppBean lightAppBean = new LightAppBean();
                                JSONObject jsonObject2 = appData.optJSONObject(i);
                                // Each app is tagged with the requesting resource id so that the
                                // delete below can find and replace exactly this group.
                                lightAppBean.setAppid(jsonObject2.optString("uid"));
                                lightAppBean.setAppname(jsonObject2.optString("name"));
                                lightAppBean.setUrl(jsonObject2.optString("appIssueUrl"));
                                lightAppBean.setIconpath(jsonObject2.optString("iconUrl"));
                                lightAppBean.setResourceid(resourceid);
                                list.add(lightAppBean);
                            }
                            // The top list is shown as received, while the bottom list gets fixed
                            // entries appended; for example, 3 server apps for a logged-in user
                            // become 5 entries: the 3 apps, "我的认证" and one space entry.
                            if (getView() != null && "top".equals(from)) {
                                getView().showOftenApps(list);
                            } else if (getView() != null && "bottom".equals(from)) {
                                LightAppBean longAppBean = new LightAppBean();
                                longAppBean.setAppname("我的认证");
                                longAppBean.setResourceid(resourceid);
                                list.add(longAppBean);
                                if(LoginHelper.isLoggedIn(context)){
                                    LightAppBean longAppBean1 = new LightAppBean();
                                    // An account type of "USER" adds the personal space entry; any
                                    // other type adds the legal-person space entry.
                                    if(CacheUtils.getAccountType(context).equals("USER")){
                                        longAppBean1.setAppname("个人空间");
                                        longAppBean1.setResourceid(resourceid);
                                    }else{
                                        longAppBean1.setAppname("法人空间");
                                        longAppBean1.setResourceid(resourceid);
                                    }
                                    list.add(longAppBean1);
                                }
                                getView().showRecentApps(list);
                            }
                            // Rows with this resource id are deleted before the new list is saved,
                            // so the cache is replaced rather than extended; the appended fixed
                            // entries are saved too, and this runs even when no view is attached.
                            DaoManager.getInstance().getLightAppHelper().newQuery()
                                    .where(LightAppBeanDao.Properties.Resourceid.eq(resourceid))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                            DaoManager.getInstance().getLightAppHelper().saveAll(list);
                        } else {
                            if (getView() != null) {
                                getView().showEmptyView();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; the view is not told and the cache is not
                    // touched.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (getView() != null) {
                    getView().toastMessage(msg);
                }
            }
        });
    }
//获取底部应用
    public void loadHomeApps() {
        // Creates a new HomeModel on each call instead of using the field; binding to DESTROY
        // drops the result once the fragment is destroyed, and an empty list or an error leaves
        // the view as it is.
        new HomeModel().loadBottomServices()
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<LightAppBean>>() {
                    @Override
                    public void onApiSuccess(List<LightAppBean> lightAppBeans) {
                        if (lightAppBeans != null && lightAppBeans.size() > 0) {
                            if (getView() != null) {
                                getView().showFavoriteApps(lightAppBeans);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                    }
                });
    }

    public void loadCategoryResources(final String id, final Context context) {
        String appId = "YOUR_APP_ID";
        String functionId = "catescol";
        // Kept for the later light-app callbacks, which use it for the login and account-type
        // checks.
        this.context = context;
        SignedRequest.buildParams(appId, functionId, mColumnModel.buildCatesParams(id), new Callback2<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    SpUtils.getInstance().getString("catescol", "-1");
                    JSONObject obj = new JSONObject(data);
                    // The reply's "flag" value is saved under the "catescol" preference, or ""
                    // when the key is absent.
                    String isopen = obj.optString("flag", "");
                    SpUtils.getInstance().put("catescol", isopen);
                    JSONArray array = obj.optJSONArray("resource");
                    if (array != null && array.length() > 0) {
                        List<ResourceBean> resourceList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject oo = array.optJSONObject(i);
                            // Every parsed resource gets the requested category id as its topic
                            // id.
                            ResourceBean item = parseResource(oo, id);
                            resourceList.add(item);
                        }
                        // With no view attached, nothing further happens: no service ids are
                        // stored and no app lists are requested.
                        if (getView() != null) {
                            saveServiceIdsAndLoad(resourceList);
                        }
                    } else {
                        if (getView() != null) {
                            getView().showEmptyView();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                if (getView() != null) {
                    getView().showEmptyView();
                    getView().toastMessage(msg);
                }
            }
        });
    }


    /**
     * 上传用户头像
     *
     * @param userId      用户Id
     * @param headPicFile 头像文件
     */
    public void uploadHeadPic(String userId, File headPicFile, Context context) {
        // If the file is null or does not exist, the method returns without a request and without
        // any message to the view.
        if (headPicFile != null && headPicFile.exists()) {
            // The image is decoded with bounds of 360 and 720 and written back over the same file
            // as JPEG, so the uploaded file is the re-encoded copy and the original content is
            // replaced.
            Bitmap bm = FileUtils.decodeBitmap(headPicFile.getPath(), 360, 720);
            FileUtils.saveBitmap(bm, headPicFile, Bitmap.CompressFormat.JPEG);
            if(!StringUtils.isEmpty(SpUtils.getInstance().getString("siteid",""))){
                siteId = SpUtils.getInstance().getString("siteid", "");
            }else {
                siteId = "YOUR_SITE_ID";
            }
            // Sent as a multipart form carrying the site id, the login id and the image file under
            // the part name "headpic".
            UploadRequest uploadRequest = Http.newUpload("interfaces/uploadheadpic.do");
            uploadRequest.addFormPart("siteid", siteId);
            uploadRequest.addFormPart("loginid", userId);
            uploadRequest.addFile("headpic", headPicFile);
            // Bound to the fragment's DESTROY event, so a reply that arrives after destruction is
            // not delivered to these callbacks.
            uploadRequest.enqueue(getLifecycle(), FragmentEvent.DESTROY, new Callback2<String>() {
                @Override
                public void onSuccess(String data) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        // The result is read as a boolean, and a missing key counts as failure.
                        boolean isOk = obj.optBoolean("result", false);
                        if (isOk) {
                            String headUrl = obj.optString("headurl", "");
                            //更新用户信息
                            UserInfoBean userInfoBean = mUserModel.getCurrentUser();
                            userInfoBean.setHeadurl(headUrl);
                            DaoManager.getInstance().getUserHelper().updateUser(userInfoBean);

                            if (getView() != null) {
                                getView().showAvatarUploaded(headUrl);
                            }
                        } else {
                            // The server's message is shown, or "上传失败" when the reply has none.
                            String msg = obj.optString("message", "上传失败");
                            if (getView() != null) {
                                getView().toastMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in handling the reply is printed, and the view gets no
                        // message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errCode, String msg) {
                    if (getView() != null) {
                        getView().toastMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * 我收藏的应用（类型 1），由 MineFavoriteCallback 交给 showCollectionList
     */
    public void loadFavoriteApps(String loginid) {
        // The callback receives this presenter before the request is built, so its reply can reach
        // showCollectionList; the type argument "1" selects app favourites.
        MineFavoriteCallback callback = new MineFavoriteCallback();
        callback.presenter = this;
        SignedRequest.buildParams("jmportalnzjk", "inquireCollect", favoriteModel.requestCollectionList(loginid, "1"), callback);
    }

    /**
     * 退出登录并清除订阅
     */
    public void saveUserAndSubscribe(String loginid, String password) {
        // Logs the user out first, then clears the locally held subscriptions.
        mUserModel.logout(loginid, password);
        mSubscribeModel.clearMySubscribes();
    }

    public void loadHomeRecommendApps() {
        // Same flow as loadHomeApps, but it loads the top services and shows them with
        // showUsedApps.
        new HomeModel().loadTopServices()
                .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<LightAppBean>>() {
                    @Override
                    public void onApiSuccess(List<LightAppBean> lightAppBeans) {
                        if (lightAppBeans != null && lightAppBeans.size() > 0) {
                            if (getView() != null) {
                                getView().showUsedApps(lightAppBeans);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                    }
                });
    }

    /**
     * Calls the view without checking for null, so it may only be called while a view is attached;
     * whatever getCurrentUser returns is passed on unchanged.
     */
    public void loadUserInfo() {
        UserInfoBean currentUser = mUserModel.getCurrentUser();
        getView().showUserInfo(currentUser);
    }
}
