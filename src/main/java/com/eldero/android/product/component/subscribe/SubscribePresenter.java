/*
 * Connects SubscribeModel to the subscription view. The load methods read local tables and push
 * the lists to the view. The sync methods fetch from the server; for categories and dimensions,
 * they replace the local table only when the returned flag differs from the stored one, then show
 * the new data. toggleSubscribe asks the server to subscribe or unsubscribe and mirrors a success
 * into the my-subscription table. Every request and subscription is bound to the activity's
 * DESTROY event through getLifecycle(), and shownClassifyId links loadSubscribeInfosView to the
 * reload that follows a category sync.
 */
package com.eldero.android.product.component.subscribe;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyEntity;
import com.eldero.android.product.component.subscribe.bean.SubscribeEntity;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeMyEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubscribePresenter extends BasePresenter<SubscribeContract.View, ActivityEvent>
        implements SubscribeContract.Presenter {
    private SubscribeModel mSubscribeModel;
    // The category whose content was last asked for, i.e. the one now selected.
    private String shownClassifyId;

    public SubscribePresenter() {
        mSubscribeModel = new SubscribeModel();
    }

    /**
     * When no subscription rows exist, an empty list is shown rather than null, so the view always
     * receives a list.
     */
    @SuppressLint("CheckResult")
    public void loadMySubscribesView() {
        mSubscribeModel.loadMySubscribes()
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(list -> {
                    if (list == null || list.size() <= 0) {
                        if (getView() != null) getView().showMySubscribeList(new ArrayList<>());
                        return;
                    }
                    if (getView() != null) getView().showMySubscribeList(list);
                });
    }

    /**
     * Records the category first, so a later syncSubscribeClasses reloads the same one. Each bean
     * is marked subscribed when a my-subscription row with its resourceid exists, which costs one
     * lookup per bean. A null or empty result shows an empty list.
     */
    @SuppressLint("CheckResult")
    public void loadSubscribeInfosView(String classifyId) {
        shownClassifyId = classifyId;
        mSubscribeModel.loadSubscribeInfos(classifyId)
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY)).subscribe(list -> {
            List<SubscribeInfoBean> ret = new ArrayList<>();
            if (list!=null&&list.size()>0) {
                for (SubscribeInfoBean bean : list) {
                    bean.setSubscribed(mSubscribeModel.isSubscribed(bean.getResourceid()));
                    ret.add(bean);
                }
            }
            if (getView() != null) getView().showSubscribeInfoList(ret);
        });
    }

    /**
     * type 1 subscribes and type 2 unsubscribes; index and type are only passed back to the view.
     * A failure reply or a network error leads to showSubscribeFailed plus the server's message.
     */
    public void toggleSubscribe(String id,String uid,int type,int index) {
        mSubscribeModel.buildSubscribeRequest(id,uid,String.valueOf(type)).enqueue(getLifecycle(), ActivityEvent.DESTROY, new Callback2<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject nObject=new JSONObject(json);
                    String result=nObject.optString("result", "");
                    String message=nObject.optString("message","");
                    // 订阅或取消订阅成功之后，更新本地数据库并刷新列表
                    if("success".equals(result)){
                        // The local row is written with oprtime set to now, so among rows with the
                        // same topid it sorts after older ones in loadMySubscribes.
                        if(type==1){
                            MySubscribeBean bean = new MySubscribeBean();
                            bean.setResourceid(id);
                            bean.setOprtime(String.valueOf(System.currentTimeMillis()));
                            DaoManager.getInstance().mySubscribeDao().insert(bean);
                        }else if(type==2){
                            DaoManager.getInstance().mySubscribeDao().deleteByResourceId(id);
                        }
                        getView().showSubscribeSuccess(index,type);
                    }else{
                        if (getView() != null){
                            getView().showSubscribeFailed(index,type);
                            getView().showMessage(message);
                        }

                    }
                } catch (Exception e) {
                    // A body that is not JSON lands here; the error is printed and the view gets
                    // no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int resultCode, String message) {
                if (getView() != null) {
                    getView().showSubscribeFailed(index,type);
                    getView().showMessage(message);
                }
            }
        });
    }

    /**
     * Only writes the pin state and reloads no list; loadMySubscribesView shows the new order.
     */
    public void updateSubscribeTopView(String id,boolean isChecked){
        mSubscribeModel.updateSubscribeTop(id,isChecked);
    }
    @SuppressLint("CheckResult")
    public void loadClassifiesView() {
        mSubscribeModel.loadSubscribeClassifies()
                .compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(list -> {
                    if (getView() != null) getView().showClassifyList(list);
                });
    }

    /**
     * Fetches all category content. When the returned flag is non-null and differs from the stored
     * one, it saves the flag, replaces the whole info table and refreshes the view; an unchanged
     * flag leaves both table and view as they are. classifyId only chooses how to refresh: when
     * non-empty, the list is reloaded for shownClassifyId, the category last loaded; otherwise the
     * full returned list is shown unfiltered.
     */
    public void syncSubscribeClasses(String classifyId) {
        mSubscribeModel.buildSubscribeClassifyRequest().enqueue(getLifecycle(),
                ActivityEvent.DESTROY, new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                // 成功
                Gson gson = new Gson();
                SubscribeEntity bookCatesEntity = gson.fromJson(s, SubscribeEntity.class);
                String oldFlag = SpUtils.getInstance().getString("bookcates", "-1");
                String flag = bookCatesEntity.getFlag();
                if (flag != null && !flag.equals(oldFlag)) {
                    // 更新Flag
                    SpUtils.getInstance().put("bookcates", flag);
                    // 清空订阅信息列表
                    DaoManager.getInstance().subscribeInfoDao().deleteAll();
                    // 重新添加订阅栏目信息列表
                    DaoManager.getInstance().subscribeInfoDao().insertAll(bookCatesEntity.getResource());

                    // 如果当前选中的分类不为空,就继续更新当前的数据
                    if (classifyId != null && !"".equals(classifyId)) {
                        loadSubscribeInfosView(shownClassifyId);
                    } else {
                        // 这个说明当前选中的分类数据为空,重新显示
                        if (getView() != null) {
                            getView().showSubscribeInfoList(bookCatesEntity.getResource());
                        }
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                //失败
                if (getView() != null) getView().showMessage(s);
            }
        });
    }

    /**
     * Uses the same flag scheme as syncSubscribeClasses, for the dimension table under
     * "subclassify": a new flag replaces all rows and shows the returned list. A failure also
     * calls hideLoading before showing the message.
     */
    public void syncSubscribeDimensions() {
        mSubscribeModel.buildSubscribeDimensionRequest().enqueue(getLifecycle(),
                ActivityEvent.DESTROY, new Callback2<String>() {
            @Override
            public void onSuccess(String s) {
                Gson gson = new Gson();
                SubscribeClassifyEntity bookCatesEntity = gson.fromJson
                        (s, SubscribeClassifyEntity.class);
                String oldFlag = SpUtils.getInstance().getString("subclassify", "-1");
                String flag = bookCatesEntity.getFlag();
                if (flag != null && !flag.equals(oldFlag)) {
                    // 重新更新Flag
                    SpUtils.getInstance().put("subclassify", flag);
                    DaoManager.getInstance().subscribeClassifyDao().deleteAll();
                    // 添加维度数据
                    DaoManager.getInstance().subscribeClassifyDao().insertAll(bookCatesEntity.getClasses());
                    // 显示维度数据
                    if (getView() != null) {
                        getView().showClassifyList(bookCatesEntity.getClasses());
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
                if (getView() != null) getView().hideLoading();
                if (getView() != null) getView().showMessage(s);
            }
        });
    }

    /**
     * Saves the server's list of the user's subscriptions, then reloads the view from the table,
     * so the shown order follows loadMySubscribes rather than the response. A non-success result
     * or a network failure calls hideLoading and shows the message.
     */
    public void syncMySubscribes(String id){
        mSubscribeModel.buildMySubscribeListRequest(id).enqueue(getLifecycle(),
                ActivityEvent.DESTROY, new Callback2<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Gson gson=new Gson();
                        SubscribeMyEntity subscribeMyEntity= gson.fromJson(s, SubscribeMyEntity.class);
                        if("success".equals(subscribeMyEntity.getResult())){
                            DaoManager.getInstance().mySubscribeDao().saveAll(subscribeMyEntity.getResource());
                            loadMySubscribesView();
                        }else{
                            if (getView() != null) {
                                getView().hideLoading();
                                getView().showMessage(subscribeMyEntity.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(int i, String s) {
                        if (getView() != null) {
                            getView().hideLoading();
                            getView().showMessage(s);
                        }
                    }
                });
    }
}
