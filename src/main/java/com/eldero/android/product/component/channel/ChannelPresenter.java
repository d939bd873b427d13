/*
 * Loads a fragment's channel list from two sources: the local channel table, read inside an RxJava
 * observable that is bound until the fragment's DESTROY event and passed through
 * ThreadTransformer, and a signed network request whose JSON reply is parsed into FirstEntity. The
 * network path saves a grayscale setting, compares the server flag with the stored "first_flag",
 * and replaces the table only when the cache is empty or the flag has changed. Every view call
 * first checks getView() for null. The second argument to showChannels is false for cached data
 * and true for fresh server data.
 */
package com.eldero.android.product.component.channel;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.http.client.ThreadTransformer;
import com.eldero.android.complat.http.exception.ApiException;
import com.eldero.android.complat.http.observer.ApiObserver;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.common.DaoManager;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.List;

/**
 * 功能 : ChannelPresenter
 */
public class ChannelPresenter extends BasePresenter<ChannelContract.View, FragmentEvent> implements ChannelContract.Presenter {
    private ChannelModel channelModel;
    public ChannelPresenter() {
        channelModel = new ChannelModel();
    }

    /**
     * A null or empty cached list leaves the view unchanged, and errors are ignored.
     */
    public void loadChannels() {
        Observable.create(new ObservableOnSubscribe<List<ChannelBean>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ChannelBean>> emitter) throws Exception {
                // queryAll runs only when the observable is subscribed, which happens at the
                // subscribe call below after both transformers are applied.
                emitter.onNext(DaoManager.getInstance().channelDao().queryAll());
                emitter.onComplete();
            }
        }).compose(getLifecycle().<List<ChannelBean>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(ThreadTransformer.<List<ChannelBean>>threadTransformer())
                .subscribe(new ApiObserver<List<ChannelBean>>() {
                    @Override
                    public void onApiSuccess(List<ChannelBean> list) {
                        if (list!=null && list.size()>0){
                            if (getView()!=null){
                                getView().showChannels(list,false);
                            }
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                    }
                });

    }

    public void requestChannels() {
        SignedRequest.buildParams( "YOUR_APP_ID","channelfirst", channelModel.buildParams(),new Callback2<String>() {
            @Override
            public void onSuccess(String result) {
                FirstEntity firstEntity = null;
                try {
                    // A malformed body is caught and logged, which leaves firstEntity null and
                    // sends control to the empty-view branch.
                    firstEntity = new Gson().fromJson(result, FirstEntity.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (firstEntity!=null && firstEntity.getChannels()!=null){
                    // This stores true only when opengjr is exactly "1". Any other value,
                    // including null, stores false.
                    SpUtils.getInstance().put("grayscale", "1".equals(firstEntity.getOpengjr()));
                    // "-1" is returned when no flag has been saved yet.
                    String storedFlag = SpUtils.getInstance().getString("first_flag", "-1");
                    String serverFlag = firstEntity.getFlag();
                    //判断首页缓存
                    List<ChannelBean> showChannels = DaoManager.getInstance().channelDao().queryAll();
                    // Example: stored "-1" and server "5" refreshes the cache and saves "5".
                    // Later, server "5" with cached rows skips the refresh, and the view is not
                    // updated. A null server flag refreshes only when the cache is empty.
                    if (showChannels==null||showChannels.size() == 0||(serverFlag != null && !(serverFlag.equals(storedFlag)))){
                        if (serverFlag != null) {
                            SpUtils.getInstance().put("first_flag", serverFlag);
                        }
                        //存到数据库
                        DaoManager.getInstance().channelDao().deleteAll();
                        // deleteAll runs first so that the table holds only the server's list.
                        DaoManager.getInstance().channelDao().saveAll(firstEntity.getChannels());
                        if (getView()!=null){
                            getView().showChannels(firstEntity.getChannels(),true);
                        }
                    }
                }else {
                    if (getView()!=null){
                        getView().showEmptyView();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // A failed request shows the empty view and toasts the server message.
                if (getView()!=null){
                    getView().showEmptyView();
                    getView().toastMessage(msg);
                }
            }
        });

    }

}
