/*
 * Loads a column's resources and the info items under them along two paths, reporting each stage
 * to the fragment's view. loadResourceInfo queries resources through ColumnModel as an Rx stream,
 * then fetches banner items and a grouped item list through InfoListModel queries. loadColumns
 * sends a signed "catescol" request, saves the returned resources when their flag changed, then
 * sends two signed "infolist" requests: one for the first resource's banner id and one for all
 * resource ids, each replacing stored items before reporting. Every callback checks getView() for
 * null, and Rx subscriptions end when the fragment is destroyed.
 */
package com.eldero.android.product.component.columnwithinfo;

import android.annotation.SuppressLint;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.ApiObserver;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.column.ColumnEntity;
import com.eldero.android.product.component.column.ColumnModel;
import com.eldero.android.product.component.column.ColumnParser;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListEntity;
import com.eldero.android.product.component.infolist.InfoListModel;
import com.eldero.android.product.component.infolist.InfoListParser;
import com.eldero.android.product.config.AppConfig;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class ColumnInfoListPresenter extends BasePresenter<ColumnInfoListContract.View, FragmentEvent> implements
        ColumnInfoListContract.Presenter {

    private ColumnModel mColumnModel;
    private InfoListModel mInfoListModel;

    public ColumnInfoListPresenter() {
        mColumnModel = new ColumnModel();
        mInfoListModel = new InfoListModel();
    }

    /**
     * On error nothing reaches the view, so no empty-view or refresh callback follows from this
     * path.
     */
    public void loadResourceInfo(String cateId) {
        mColumnModel.queryChildResources(cateId, cateId)
                .compose(getLifecycle().<List<ResourceBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<ResourceBean>>() {
                    @Override
                    public void onApiSuccess(List<ResourceBean> itemResourceBeans) {
                        if (getView() != null)
                            getView().onResourcesLoaded(itemResourceBeans);
                        // Both follow-up loads start even when the view is already gone; their own
                        // callbacks check the view again.
                        loadBanner(itemResourceBeans);
                        loadInfoListByResource(itemResourceBeans);
                    }

                    @Override
                    public void onApiError(ApiException e) {

                    }
                });
    }


    @SuppressLint("CheckResult")
    private void loadBanner(List<ResourceBean> resources) {
        // Only the first resource's banner id is used; an empty list makes no call and sends no
        // callback.
        if (resources.size() > 0) {
            String bannerid = resources.get(0).getBannerid();
            if (StringUtils.isEmpty(bannerid)) {
                if (getView() != null) {
                    getView().onLoadFailed();
                }
            } else {
                // Limited to AppConfig.pageLimit items; the empty error consumer drops failures
                // without telling the view.
                mInfoListModel.queryByResourceIdWithLimit(bannerid, AppConfig.pageLimit)
                        .compose(getLifecycle().<List<InfoBean>>bindUntilEvent(FragmentEvent.DESTROY))
                        .subscribe(infoBeans -> {
                            if (getView() != null)
                                getView().onInfoCached(infoBeans);
                        }, throwable -> {});
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadInfoListByResource(List<ResourceBean> resources) {
        // Joins ids with commas, the separator skipped after the last index j; resources r1, r2,
        // r3 give "r1,r2,r3", and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < resources.size(); i++) {
            ResourceBean bean = resources.get(i);

            int j = resources.size() - 1;
            stringBuilder.append(bean.getResourceId());
            if (i != j) {
                stringBuilder.append(",");
            }
        }
        mInfoListModel.queryByResourceIds(stringBuilder.toString())
                .compose(getLifecycle().<List<InfoBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(infoBeanBeans -> {
                    // Items are regrouped by resource: each resource gets a title row carrying its
                    // id, name, time and showtype, followed by the items whose resource id
                    // matches. Resources A, B with items b1, a1 give [A, a1, B, b1]. Items
                    // matching no resource are dropped, and an empty result sends no callback.
                    if (infoBeanBeans != null && infoBeanBeans.size() > 0) {
                        List<InfoBean> updateMap = new ArrayList<>();
                        for (ResourceBean resourceBean : resources) {
                            String resourceid = resourceBean.getResourceId();
                            InfoBean updateRecord = new InfoBean();
                            updateRecord.setResourceId(resourceBean.getResourceId());
                            updateRecord.setResName(resourceBean.getResourceName());
                            updateRecord.setTime(resourceBean.getTime());
                            updateRecord.setInfoType(resourceBean.getShowtype());
                            updateMap.add(updateRecord);
                            for (InfoBean infoBean : infoBeanBeans) {
                                // equals is called on the item's resource id, so each returned
                                // item needs one.
                                if (infoBean.getResourceId().equals(resourceid)) {
                                    updateMap.add(infoBean);
                                }
                            }
                        }
                        if (getView() != null) {
                            getView().onMoreInfoLoaded(updateMap);
                        }
                    }
                }, throwable -> {});
    }


    //处理banner 信息列表
    private void loadBannerInfoList(List<ResourceBean> resourceBeans) {
        // Null or empty input returns without any view callback.
        if (resourceBeans==null||resourceBeans.size()==0){
            return;
        }
        String bannerId = resourceBeans.get(0).getBannerid();
        if (StringUtils.isEmpty(bannerId)){
            if (getView()!=null){
                getView().onLoadFailed();
            }
        }else {
            // Request params are built from the banner id and AppConfig.pageLimit; only the first
            // resource's banner is fetched.
            SignedRequest.request("YOUR_APP_ID", "infolist", mInfoListModel.buildRequestParams(bannerId, "", "", "","1", String.valueOf(AppConfig.pageLimit)), new Callback2<String>() {
                @Override
                public void onSuccess(String responseBody) {
                    List<InfoListEntity> entities = new InfoListParser().parseInfoList(responseBody);
                    if (entities!=null&&entities.size()>0){
                        String flag = entities.get(0).getFlag();
                        // The flag of the first entity, when present, is stored per banner id,
                        // under "infolist_" plus that id.
                        if (flag != null) {
                            SpUtils.getInstance().put("infolist_"+bannerId,flag);
                        }
                        List<InfoBean> result = new ArrayList<>();
                        for (InfoListEntity entity:entities) {
                            List<InfoBean> info = entity.getInfo();
                            // Before inserting, stored rows with mark "c" are deleted for the
                            // resource id of the entity's first item, so reloading replaces rows
                            // instead of duplicating them; that id stands for the whole list.
                            if (info.size()>0) {
                                //先删除之前的数据
                                DaoManager.getInstance().infoDao().queryBuilder()
                                        .where(InfoBeanDao.Properties.ResourceId.eq(info.get(0).getResourceId()),InfoBeanDao.Properties.Mark.eq("c"))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                //然后插入到本地缓存里
                                DaoManager.getInstance().infoDao().insertAll(info);
                            }
                            // Items from all entities are concatenated in response order and
                            // reported as the banner list.
                            result.addAll(info);
                        }
                        if (getView() != null) {
                            // When parsing yields no entities, the view gets no callback.
                            getView().onListLoaded(result);
                        }
                    }
                }

                @Override
                public void onFail(int reason, String msg) {
                    if (getView() != null) {
                        getView().onRefreshComplete();
                    }
                }
            });
        }

    }

    //处理信息列表
    private void loadColumnInfoList(List<ResourceBean> resourceBeans) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0;i<resourceBeans.size();i++){
            ResourceBean resourceBean = resourceBeans.get(i);
            int j = resourceBeans.size()-1;
            stringBuilder.append(resourceBean.getResourceId());
            if (i!=j){
                stringBuilder.append(",");
            }
        }
        // The size comes from AppConfig.itemsPerRow, and the flag is stored under "infolist_" plus
        // the whole joined id string, e.g. "infolist_r1,r2".
        SignedRequest.request("YOUR_APP_ID", "infolist", mInfoListModel.buildRequestParams(stringBuilder.toString(), "", "", "","1", String.valueOf(AppConfig.itemsPerRow)), new Callback2<String>() {

            @Override
            public void onSuccess(String responseBody) {
                List<InfoListEntity> entities = new InfoListParser().parseInfoList(responseBody);
                if (entities!= null && entities.size()>0) {
                    String flag = entities.get(0).getFlag();
                    if (flag!=null) {
                        SpUtils.getInstance().put("infolist_"+stringBuilder.toString(), flag);
                    }
                    List<InfoBean> infoLists = new ArrayList<>();
                   for (InfoListEntity entity:entities) {
                       List<InfoBean> info = entity.getInfo();
                       // Entities with a null or empty item list are skipped, so they neither
                       // clear stored rows nor add items.
                       if (info != null && info.size()>0) {
                           //先删除之前的数据
                           DaoManager.getInstance().infoDao().queryBuilder()
                                   .where(InfoBeanDao.Properties.ResourceId.eq(info.get(0).getResourceId()),InfoBeanDao.Properties.Mark.eq("c"))
                                   .buildDelete().executeDeleteWithoutDetachingEntities();
                           //然后插入到本地缓存里
                           DaoManager.getInstance().infoDao().insertAll(info);
                           infoLists.addAll(info);
                       }
                   }
                    // Grouped as in loadInfoListByResource, but from the items just saved;
                    // resources with no items still add a title row, so the list is empty only
                    // when there are no resources.
                    List<InfoBean> updateMap = new ArrayList<>();
                    for (ResourceBean resourceBean : resourceBeans) {
                        String resourceid = resourceBean.getResourceId();
                        InfoBean updateRecord = new InfoBean();
                        updateRecord.setResourceId(resourceBean.getResourceId());
                        updateRecord.setResName(resourceBean.getResourceName());
                        updateRecord.setTime(resourceBean.getTime());
                        updateRecord.setInfoType(resourceBean.getShowtype());
                        updateMap.add(updateRecord);
                        for (InfoBean infoBean : infoLists) {
                            if (infoBean.getResourceId().equals(resourceid)) {
                                updateMap.add(infoBean);
                            }
                        }
                    }
                    if (getView() != null) {
                        // onInfoLoaded also ends the refresh started by the list view.
                        getView().onInfoLoaded(updateMap);
                    }
                }
            }

            @Override
            public void onFail(int reason, String msg) {
                if (getView() != null) {
                    getView().onRefreshComplete();
                }
            }
        });
    }

    /**
     * Serves both the first load and every pull-to-refresh; the follow-up info requests run only
     * after this response.
     */
    public void loadColumns(String cateId) {
        SignedRequest.request("YOUR_APP_ID", "catescol", mColumnModel.buildCatesParams(cateId), new Callback2<String>() {
            @Override
            public void onSuccess(String responseBody) {
                // An empty body returns with no callback, leaving any refresh spinner running.
                if (StringUtils.isEmpty(responseBody)){
                    return;
                }
                ColumnParser columnParser = new ColumnParser();
                ColumnEntity entity = columnParser.parseColumn(responseBody, cateId, false);
                String flag = entity.getFlag();
                // Defaults to "-1" when nothing is stored, so the first non-empty flag counts as
                // changed.
                String oldFlag = SpUtils.getInstance().get("cates_" + cateId, "-1");
                // An empty or unchanged flag keeps the stored resources, but the view still gets
                // the parsed ones and both info requests still run.
                if (!StringUtils.isEmpty(flag) && !flag.equals(oldFlag)) {
                    SpUtils.getInstance().put("cates_" + cateId, flag);
                    // 删除原先的数据
                    DaoManager.getInstance().resourceDao().queryBuilder()
                            .where(ResourceBeanDao.Properties.Cateid.eq(cateId))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    // 保存新的资源位列表
                    DaoManager.getInstance().resourceDao().insertAll(entity.getResource());
                }

                if (getView() != null) {
                    getView().onResourcesLoaded(entity.getResource());
                }
                //处理banner 信息列表
                loadBannerInfoList(entity.getResource());
                //处理信息列表
                loadColumnInfoList(entity.getResource());
            }

            @Override
            public void onFail(int reason, String msg) {
                if (getView() != null) {
                    getView().onRefreshComplete();
                }
            }
        });
    }


}
