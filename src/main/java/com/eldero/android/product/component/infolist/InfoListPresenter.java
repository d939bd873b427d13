/*
 * Loads info items for one resource id in three ways and hands them to the view. Cached items are
 * read from the local database through the model, with the stream bound to the fragment lifecycle.
 * A refresh fetches the first page with a signed request, replaces that resource's cached rows
 * marked "c" and compares the server item count with the one saved last time to show an update
 * tip. Load-more fetches a later page and only appends it to the view. Both network paths save the
 * response flag and count in SpUtils under keys built from the resource id.
 */
package com.eldero.android.product.component.infolist;

import android.annotation.SuppressLint;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Suppresses the lint warning for the ignored subscribe() result in loadCachedInfos; that stream
 * ends through the DESTROY binding instead.
 */
@SuppressLint("CheckResult")
public class InfoListPresenter extends BasePresenter<InfoListContract.View, FragmentEvent>
        implements InfoListContract.Presenter {
    /**
     * Builds request parameters and runs the cache query.
     */
    private InfoListModel mInfoListModel;

    public InfoListPresenter() {
        mInfoListModel = new InfoListModel();
    }

    // 加载指定栏目下的缓存信息
    public void loadCachedInfos(String resourceId, int rows, boolean isBanner) {
        // bindUntilEvent stops delivery once the fragment reaches DESTROY, so the lambda does not
        // run against a destroyed view.
        mInfoListModel
            .queryByResourceIdWithLimit(resourceId, rows)
            .compose(getLifecycle().bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(list -> {
                // A null or empty cache shows nothing, so the view keeps its current content.
                if (list != null && list.size() > 0) {
                    if (getView() != null) {
                        if (isBanner) {
                            List<String> bannerImages = new ArrayList<>();
                            List<String> bannerTitles = new ArrayList<>();
                            for (InfoBean infoBean : list) {
                                String imageUrl = infoBean.getImageurl();
                                // Only the first of several comma-joined URLs is used:
                                // "a_middle.jpg,b_middle.jpg" becomes "a_middle.jpg", then
                                // "a_big.jpg".
                                if (imageUrl.contains(",")) {
                                    imageUrl = imageUrl.split(",")[0];
                                }
                                bannerImages.add(imageUrl.replaceAll("_middle", "_big"));
                                bannerTitles.add(infoBean.getInfotitle());
                            }
                            // The image and title lists line up index by index with list.
                            getView().showCachedBanners(list, bannerImages, bannerTitles);
                        } else {
                            getView().showCachedInfoList(list);
                        }
                    }
                }
            });
    }

    // 下拉刷新时调用，刷新 Banner 和普通列表
    // 从接口获取最新数据，然后全部存入数据库
    public void loadInfos(String resourceId, int rows, boolean isBanner) {
        // Empty top, order and info ids with "1" and the row count select the first page, unlike
        // "2" and a page number in loadMoreInfos.
        SignedRequest.request("jmportalnzjk", "infolist",
            mInfoListModel.buildRequestParams(resourceId, "", "", "", "1", "" + rows), new Callback2<String>() {
            @Override
            public void onSuccess(String content) {
                // 解析接口获取的数据
                InfoListParser infoListParser = new InfoListParser();
                List<InfoListEntity> listEntities = infoListParser.parseInfoList(content);

                if (listEntities != null && listEntities.size() > 0) {
                    // The saved flag is overwritten by every refresh and load-more for this
                    // resource.
                    if (listEntities.get(0).getFlag() != null) {
                        SpUtils.getInstance().put("infolist_" + resourceId, listEntities.get(0).getFlag());
                    }
                    // 有新数据更新
                    if (listEntities.size() == 1) {
                        InfoListEntity listEntitie = listEntities.get(0);
                        // Default 0 means no count was saved yet, so the first refresh never shows
                        // a tip.
                        int oldInforNum = SpUtils.getInstance().getInt("infolist_num_" + resourceId, 0);
                        String inforNum = listEntitie.getInfonum();
                        if (inforNum != null && !"".equals(inforNum)) {
                            int inforNumInt = Integer.parseInt(inforNum);
                            // Saved before comparing, so the next refresh measures against this
                            // count.
                            SpUtils.getInstance().put("infolist_num_" + resourceId, Integer.valueOf(inforNumInt));
                            // Example: old 40 and new 45 gives "有5条数据更新"; old 40 and new 60 gives
                            // "有10+条数据更新"; an equal or smaller count shows no tip.
                            if(oldInforNum!=0 && inforNumInt-oldInforNum>0 && inforNumInt-oldInforNum<=10) {
                                if (getView() != null) {
                                    getView().showUpdateTip("有" + (inforNumInt-oldInforNum) + "条数据更新");
                                }
                            }else if(oldInforNum!=0 && inforNumInt-oldInforNum>10){
                                if (getView() != null) {
                                    getView().showUpdateTip("有10+条数据更新");
                                }
                            }
                        }
                    }
                    List<InfoBean> allInfoList = new ArrayList<>();
                    // 遍历列表，存入数据库
                    for (InfoListEntity infoListEntity : listEntities) {
                        List<InfoBean> infoList = infoListEntity.getInfo();
                        // The resource id is taken from the first item, and only rows with that id
                        // and Mark "c" are deleted before the insert, so repeated refreshes do not
                        // pile up duplicates while rows with other marks stay.
                        if (infoList != null && infoList.size() > 0) {
                            // 删除原有缓存数据
                            DaoManager.getInstance().infoDao().queryBuilder().where(
                                InfoBeanDao.Properties.ResourceId.eq(infoList.get(0).getResourceId()),
                                InfoBeanDao.Properties.Mark.eq("c")).buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                            // 存入最新数据
                            DaoManager.getInstance().infoDao().insertAll(infoList);
                            // Items from all entities are merged in response order for display.
                            allInfoList.addAll(infoList);
                        }
                    }
                    // The callback is asynchronous, so the view may already be detached.
                    if (getView() != null) {
                        if (isBanner) {
                            List<String> bannerImages = new ArrayList<>();
                            List<String> bannerTitles = new ArrayList<>();
                            for (InfoBean infoBean : allInfoList) {
                                String imageUrl = infoBean.getImageurl();
                                if (imageUrl.contains(",")) {
                                    imageUrl = imageUrl.split(",")[0];
                                }
                                bannerImages.add(imageUrl.replaceAll("_middle", "_big"));
                                bannerTitles.add(infoBean.getInfotitle());
                            }
                            // Banner images and titles are derived the same way as in the cached
                            // path.
                            getView().showBanners(allInfoList, bannerImages, bannerTitles);
                        } else {
                            getView().showInfoList(allInfoList);
                        }
                    }
                }
            }

            @Override
            public void onFail(int code, String errorInfo) {
                if (getView() != null) {
                    getView().showError();
                }
            }
        });
    }

    // 加载更多时调用，只刷新普通列表，这里不用判断新数据量等
    public void loadMoreInfos(String resourceId, String topId, String orderId,
                              String infoId, int rows, int pageNo) {
        // "2" with the page number and the top, order and info ids request a later page.
        SignedRequest.request("jmportalnzjk", "infolist",
            mInfoListModel.buildRequestParams(resourceId, topId, orderId, infoId,
                "2", "" + pageNo), new Callback2<String>() {
            @Override
            public void onSuccess(String content) {
                // 解析接口获取的数据
                InfoListParser infoListParser = new InfoListParser();
                List<InfoListEntity> listEntities = infoListParser.parseInfoList(content);

                // Stores the first entity's flag when present; it is null for an error response.
                if (!listEntities.isEmpty() && listEntities.get(0).getFlag() != null) {
                    SpUtils.getInstance().put("infolist_" + resourceId, listEntities.get(0).getFlag());
                }
                // Load-more pages are not written to the database, so the cache holds only the
                // latest refresh.
                List<InfoBean> infoList = new ArrayList<>();
                for (InfoListEntity infoListEntity : listEntities) {
                    // 错误响应的条目没有信息列表
                    if (infoListEntity.getInfo() != null) {
                        infoList.addAll(infoListEntity.getInfo());
                    }
                }
                if (getView() != null) {
                    // Called even with an empty list.
                    getView().appendInfoList(infoList);
                }
            }

            @Override
            public void onFail(int code, String errorInfo) {
                if (getView() != null) {
                    // A separate error callback from the refresh path's showError.
                    getView().showLoadError();
                }
            }
        });
    }

}
