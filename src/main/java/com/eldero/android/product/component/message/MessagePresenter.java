/*
 * Loads messages from the local database and through signed network requests, then hands them to
 * the view. loadLocalMessages reads the cache and lives only until the activity is destroyed.
 * loadMessageList fetches the first page, replaces the stored rows marked "m" when the reply has
 * items, and then either shows the list or reports it as empty. loadPushMessages fetches the page
 * that follows a send time, saves the first entity's flag in preferences, and appends the result.
 * Every callback checks getView() for null, because a reply can arrive after the view is gone.
 */
package com.eldero.android.product.component.message;

import android.annotation.SuppressLint;

import com.eldero.android.complat.b.BasePresenter;
import com.eldero.android.complat.config.SignedRequest;
import com.eldero.android.complat.http.callback.Callback2;
import com.eldero.android.complat.utils.SpUtils;
import com.eldero.android.product.InfoBeanDao;
import com.eldero.android.product.common.DaoManager;
import com.eldero.android.product.component.column.ColumnModel;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.infolist.InfoListEntity;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MessagePresenter extends BasePresenter<MessageContract.View, ActivityEvent> implements
    MessageContract.Presenter {

  private MessageModel mMessageModel;

  private ColumnModel mColumnModel;

  public MessagePresenter(){
    mMessageModel = new MessageModel();
    mColumnModel = new ColumnModel();
  }

  @SuppressLint("CheckResult")
  public void loadLocalMessages() {
    // The subscription is disposed on DESTROY. An empty or null cache result is ignored, so the
    // view keeps whatever it already shows.
    mMessageModel.queryMessageList().compose(getLifecycle().bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(beans -> {
              if (beans != null && beans.size() > 0) {
                if (getView() != null) {
                  getView().showList(beans);
                }
              }
            });
  }

  public void loadPushMessages(String lastTimeStr) {

    SignedRequest.request("jmportalnzjk", "pushinfolist",
        mMessageModel.buildPushParams(lastTimeStr, "2"), new Callback2<String>() {
          @Override
          public void onFail(int status, String error) {
            if (getView() != null) {
              getView().onListFailed();
            }
          }
          @Override
          public void onSuccess(String response) {
            MessageParser mMessageParser = new MessageParser();
            List<InfoListEntity> list = mMessageParser.parseMessageList(response);
            // Only the first entity's flag is stored under "message". An empty list or a null flag
            // leaves the saved value as it was.
            if (!list.isEmpty() && list.get(0).getFlag() != null) {
              String flag = list.get(0).getFlag();
              SpUtils.getInstance().put("message", flag);
            }
            List<InfoBean> beans = new ArrayList<>();
            // Each parsed entity holds its own info list, and these are flattened into one list
            // for the adapter.
            for (InfoListEntity infoListEntity : list) {
              beans.addAll(infoListEntity.getInfo());
            }
            if (getView() != null) {
              getView().appendList(beans);
            }
          }
        });
  }

  public void loadMessageList() {
    SignedRequest.request("jmportalnzjk", "infolist", mMessageModel.buildListParams("", "1"),
        new Callback2<String>() {
          @Override
          public void onFail(int status, String error) {
            // A failed first-page request is handled like an empty reply, so cached rows stay on
            // screen.
            if (getView() != null) {
              getView().onListEmpty();
            }
          }
          @Override
          public void onSuccess(String response) {
            MessageParser mMessageParser = new MessageParser();
            List<InfoListEntity> list = mMessageParser.parseMessageList(response);
            List<InfoBean> beans = new ArrayList<>();
            for (InfoListEntity infoListEntity : list) {
              List<InfoBean> lists = infoListEntity.getInfo();
              beans.addAll(lists);
            }
            if (beans.size() > 0) {
              // Stored messages are cleared and rewritten only when the reply brings items, so
              // an empty reply keeps the cache for the next start.
              DaoManager.getInstance().infoDao().queryBuilder().where(InfoBeanDao.Properties.Mark.eq("m")).buildDelete().executeDeleteWithoutDetachingEntities();
              // Inserts the whole page in a single transaction right after the delete, so the
              // cache holds exactly this reply's items.
              DaoManager.getInstance().infoDao().insertInTx(beans);
            }

            // A non-empty page replaces the adapter's contents through showList. An empty page
            // goes to onListEmpty, which shows the empty view only if the list has no rows.
            if (beans.size() > 0) {
              if (getView() != null) {
                getView().showList(beans);
              }
            } else {
              if (getView() != null) {
                getView().onListEmpty();
              }
            }
          }
        });
  }
}
