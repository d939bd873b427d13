/*
 * Fetches a channel's or a category's resource list with SignedRequest. When the server's flag
 * differs from the one kept in SpUtils, or no rows are stored, it replaces those ResourceBean rows
 * in the table. It then reads rows back through ColumnModel (for a channel, only after a refresh)
 * and passes them to the view, choosing full or filtered display from isShow. Each read is bound
 * to the fragment's DESTROY event and checks the view for null before calling it; saves go through
 * ColumnModel's background threads.
 */
package com.eldero.android.product.component.column;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.ApiObserver;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.ResourceBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

public class ColumnPresenter extends BasePresenter<ColumnContract.View, FragmentEvent>
        implements ColumnContract.Presenter {


    private ColumnModel mColumnModel = new ColumnModel();

    /**
     * Hands off to ColumnModel.insertResource, which returns before the row is written.
     */
    public void saveResource(ResourceBean resourceBean, String channelId) {
        mColumnModel.insertResource(resourceBean, channelId);
    }

    /**
     * Requests a channel's categories. When the flag has changed or the channel has no rows, it
     * replaces those rows and reloads them in ascending order; when the stored data is current,
     * this call shows nothing.
     */
    public void loadChannelCategories(String channelId, String isShow) {
        SignedRequest.request("jmportalnzjk", "chancatescol", mColumnModel.buildChannelParams(channelId),
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // An empty response ends the call without touching the table or the view.
                        if (StringUtils.isEmpty(json)) {
                            return;
                        }
                        ColumnEntity column = new ColumnParser().parseColumn(json, channelId, true);
                        // 检查频道分类的flag
                        String flag = column.getFlag();
                        // The stored rows are read only to learn whether the channel has any.
                        List<ResourceBean> datas = DaoManager.getInstance().resourceDao()
                                .queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(channelId))
                                .build()
                                .list();
                        // "-1" stands for no stored flag. For example, a stored "5" with server
                        // "5" and rows present skips the refresh, while server "6" or no rows
                        // triggers it.
                        String cache_flag = SpUtils.getInstance().getString("chancates_" + channelId, "-1");
                        if (datas == null || datas.size() == 0 || (flag != null && !flag.equals(cache_flag))) {
                            // A null flag is not stored, so the next response is compared against
                            // the older flag.
                            if (flag != null) {
                                SpUtils.getInstance().put("chancates_" + channelId, flag);
                            }
                            // 更新数据库
                            DaoManager.getInstance().resourceDao()
                                    .queryBuilder()
                                    .where(ResourceBeanDao.Properties.Channelid.eq(channelId))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                            // The delete comes before the insert so the channel holds only the new
                            // list; the parser's orderid and isShow values replace any order saved
                            // with saveResourceOrder.
                            if (column.getResource() != null)
                                DaoManager.getInstance().resourceDao().insertInTx(column.getResource());

                            // Only the refresh path reloads the view.
                            loadResourcesAsc(channelId, isShow);
                            return;
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Reads a channel's rows by ascending orderid. An isShow other than null, "" or "1" routes
     * them to showFilteredResources; the rest go to showResources.
     */
    public void loadResourcesAsc(String channelId, String isShow) {
        mColumnModel.queryResourcesAsc(channelId, isShow)
                .compose(getLifecycle().bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<ResourceBean>>() {
                    @Override
                    public void onApiSuccess(List<ResourceBean> datas) {
                        // A null or empty result reaches neither callback, leaving the view
                        // unchanged.
                        if (datas != null && datas.size() > 0) {
                            // 有限制返回条件,否则为全部数据
                            if (isShow != null && !"".equals(isShow) && !"1".equals(isShow)) {
                                if ((getView()) != null) {
                                    getView().showFilteredResources(datas);
                                }
                            } else {
                                // "1" also lands here: ColumnModel has already filtered the rows
                                // by it, yet they are shown as a full list.
                                if ((getView()) != null) {
                                    getView().showResources(datas);
                                }
                            }

                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {

                    }
                });
    }

    // 保存资源栏目顺序
    public void saveResourceOrder(List<ResourceBean> data, String channelId) {
        mColumnModel.saveResourceOrder(data, channelId);
    }

    // 按顺序倒序查询资源栏目
    public void loadResourcesDesc(String channelId, String isShow) {
        // Mirrors loadResourcesAsc with descending orderid; the routing to the view is the same.
        mColumnModel.queryResourcesDesc(channelId, isShow)
                .compose(getLifecycle().bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<ResourceBean>>() {
                    @Override
                    public void onApiSuccess(List<ResourceBean> datas) {
                        if (datas != null && datas.size() > 0) {
                            // 有限制返回条件,否则为全部数据
                            if (isShow != null && !"".equals(isShow) && !"1".equals(isShow)) {
                                if ((getView()) != null) {
                                    getView().showFilteredResources(datas);
                                }
                            } else {
                                if ((getView()) != null) {
                                    getView().showResources(datas);
                                }
                            }

                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {

                    }
                });
    }

    /**
     * 加载栏目分类
     *
     * 请求栏目分类，比较flag，更新数据库，重新返回数据
     */
    public void loadCategories(String cateid) {
        // The request sends the flag stored under "cates_" + cateid, the same key this callback
        // updates.
        SignedRequest.request("jmportalnzjk", "catescol", mColumnModel.buildCatesParams(cateid),
                new Callback2<String>() {
                    @Override
                    public void onSuccess(String json) {
                        if (StringUtils.isEmpty(json)) {
                            return;
                        }
                        //作为栏目数据 判断是否获取数据库数据进行比较
                        ColumnEntity column = new ColumnParser().parseColumn(json, cateid, false);
                        // 检查频道分类的flag
                        String flag = column.getFlag();
                        List<ResourceBean> datas = DaoManager.getInstance().resourceDao()
                                .queryBuilder()
                                .where(ResourceBeanDao.Properties.Channelid.eq(cateid))
                                .build()
                                .list();
                        String cache_flag = SpUtils.getInstance().getString("cates_" + cateid, "-1");
                        // Unlike loadChannelCategories, the child rows are reloaded below whether
                        // or not this refresh runs.
                        if (datas == null || datas.size() == 0 || (flag != null && !flag.equals(cache_flag))) {
                            SpUtils.getInstance().put("cates_" + cateid, flag);
                            // 先删除在插入，根据cateid进行删除
                            DaoManager.getInstance().resourceDao().queryBuilder()
                                    .where(ResourceBeanDao.Properties.Cateid.eq(cateid))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                            // Parsed beans carry cateid rather than channelid, since parseColumn
                            // ran with isChannel false; both the delete above and
                            // loadChildResources match on cateid.
                            if (column.getResource() != null)
                                DaoManager.getInstance().resourceDao().insertInTx(column.getResource());
                        }
                        // 查询资源栏目
                        loadChildResources(cateid, cateid);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {

                    }

                });
    }

    /**
     * 加载资源栏目
     */
    public void loadChildResources(String cateId, String parentId) {
        // Rows come from ColumnModel.queryChildResources, bound to the fragment's DESTROY event
        // like the other reads.
        mColumnModel.queryChildResources(cateId,parentId)
                .compose(getLifecycle().bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<List<ResourceBean>>() {
                    @Override
                    public void onApiSuccess(List<ResourceBean> datas) {
                        // Unlike the channel loads, an empty list is still passed to
                        // showResources.
                        if ((getView()) != null) {
                            getView().showResources(datas);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {

                    }
                });
    }



}
