/*
 * Opens the product database once through the private constructor and wraps each greenDAO DAO of
 * one session in a Table, or in the Subscriptions or Users subclass. Callers reach the tables
 * through the singleton's accessors, several of which are aliases returning the same wrapper. All
 * wrappers share that session, so they share one database, identity cache and transaction scope.
 */
package com.eldero.android.product.common;

import android.content.Context;

import com.eldero.android.complat.c.BaseDao;
import com.eldero.android.product.MySubscribeBeanDao;
import com.eldero.android.product.ProductDaoMaster;
import com.eldero.android.product.ProductDaoSession;
import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.search.SearchHistoryBean;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.user.UserInfoBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库管理：打开 ProductDaoMaster 的数据库（版本升级时重建全部表），每张表一个操作类。
 * JmportalApplication 启动时调用 init。
 */
public class DaoManager {

    public static final String DB_NAME = "jmportal.db";

    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static DaoManager instance;

    private final ProductDaoSession session;
    /**
     * Type arguments give entity and key: channels, subscribe classes and users use String keys,
     * the others Long.
     */
    private final Table<ChannelBean, String> channels;
    private final Table<InfoBean, Long> infos;
    private final Table<LightAppBean, Long> lightApps;
    private final Table<ResourceBean, Long> resources;
    private final Subscriptions mySubscribes;
    private final Table<SubscribeInfoBean, Long> subscribeInfos;
    private final Table<SubscribeClassifyBean, String> subscribeClasses;
    private final Users users;
    private final Table<SearchHistoryBean, Long> searchHistory;

    private DaoManager(Context context) {
        // getWritableDb opens or creates the file on the calling thread, so init blocks until the
        // database is ready.
        ProductDaoMaster.UpgradingOpenHelper helper = new ProductDaoMaster.UpgradingOpenHelper(context, DB_NAME, null);
        session = new ProductDaoMaster(helper.getWritableDb()).newSession();
        channels = new Table<>(session.getChannelBeanDao());
        infos = new Table<>(session.getInfoBeanDao());
        lightApps = new Table<>(session.getLightAppBeanDao());
        resources = new Table<>(session.getResourceBeanDao());
        mySubscribes = new Subscriptions(session.getMySubscribeBeanDao());
        subscribeInfos = new Table<>(session.getSubscribeInfoBeanDao());
        subscribeClasses = new Table<>(session.getSubscribeClassifyBeanDao());
        // Users receives the whole session and picks its own DAO in its constructor.
        users = new Users(session);
        searchHistory = new Table<>(session.getSearchHistoryBeanDao());
    }

    /**
     * 打开数据库（应用启动时调用一次）
     */
    public static synchronized void init(Context context) {
        // Calling init again replaces the instance with a new session; wrappers fetched earlier
        // still use the old one.
        instance = new DaoManager(context.getApplicationContext());
    }

    public static DaoManager getInstance() {
        return instance;
    }

    public Table<ChannelBean, String> channelDao() {
        return channels;
    }

    public Table<InfoBean, Long> infoDao() {
        return infos;
    }

    /**
     * Alias of infoDao returning the same wrapper; the other get-prefixed accessors below are
     * aliases in the same way.
     */
    public Table<InfoBean, Long> getInfoDao() {
        return infos;
    }

    public Table<LightAppBean, Long> lightAppDao() {
        return lightApps;
    }

    public Table<LightAppBean, Long> getLightAppDao() {
        return lightApps;
    }

    public Table<LightAppBean, Long> getLightAppHelper() {
        return lightApps;
    }

    public Table<ResourceBean, Long> resourceDao() {
        return resources;
    }

    public Table<ResourceBean, Long> getResourceDao() {
        return resources;
    }

    public Subscriptions mySubscribeDao() {
        return mySubscribes;
    }

    public Table<SubscribeInfoBean, Long> subscribeInfoDao() {
        return subscribeInfos;
    }

    public Table<SubscribeClassifyBean, String> subscribeClassifyDao() {
        return subscribeClasses;
    }

    public Users userInfoDao() {
        return users;
    }

    public Users getUserHelper() {
        return users;
    }

    public Table<SearchHistoryBean, Long> searchHistoryDao() {
        return searchHistory;
    }

    /**
     * 一张表的操作：查询、插入、更新、删除；saveAll 按主键插入或替换。
     */
    public static class Table<M, K> extends BaseDao<M, K> {

        /**
         * The one DAO this wrapper calls; getDao exposes it to BaseDao and to subclasses.
         */
        private final AbstractDao<M, K> dao;

        Table(AbstractDao<M, K> dao) {
            this.dao = dao;
        }

        @Override
        public AbstractDao<M, K> getDao() {
            return dao;
        }

        public QueryBuilder<M> queryBuilder() {
            return dao.queryBuilder();
        }

        /**
         * Same as queryBuilder; each call starts a fresh builder.
         */
        public QueryBuilder<M> newQuery() {
            return dao.queryBuilder();
        }

        public List<M> queryAll() {
            // Loads every row into memory; rows already in the session's identity scope come back
            // as the cached objects.
            return dao.loadAll();
        }

        public long insert(M entity) {
            // Returns the row id; an entity whose key already exists makes the insert fail.
            return dao.insert(entity);
        }

        public void update(M entity) {
            dao.update(entity);
        }

        @SafeVarargs
        public final void insertInTx(M... entities) {
            dao.insertInTx(entities);
        }

        public void insertInTx(Iterable<M> entities) {
            dao.insertInTx(entities);
        }

        @SafeVarargs
        public final void updateInTx(M... entities) {
            dao.updateInTx(entities);
        }

        public void updateInTx(Iterable<M> entities) {
            dao.updateInTx(entities);
        }

        public void saveAll(List<M> entities) {
            // A null list is ignored; rows whose key exists are replaced and the others inserted,
            // all in one transaction.
            if (entities != null) {
                dao.insertOrReplaceInTx(entities);
            }
        }

        public void deleteAll() {
            // Removes every row of this table and empties its identity cache.
            dao.deleteAll();
        }
    }

    /**
     * 我的订阅：服务端返回的是全部订阅，saveAll 整体替换本地记录。
     */
    public static class Subscriptions extends Table<MySubscribeBean, Long> {

        Subscriptions(MySubscribeBeanDao dao) {
            super(dao);
        }

        @Override
        public void saveAll(List<MySubscribeBean> entities) {
            // Deletion and insertion share one transaction: if insertInTx throws, endTransaction
            // runs without the success mark and the old subscriptions remain.
            getDao().getDatabase().beginTransaction();
            try {
                getDao().deleteAll();
                // A null list leaves the table empty once committed.
                if (entities != null) {
                    getDao().insertInTx(entities);
                }
                getDao().getDatabase().setTransactionSuccessful();
            } finally {
                getDao().getDatabase().endTransaction();
            }
        }

        public void deleteByResourceId(String resourceId) {
            // Deletes the matching rows directly in SQL; objects already loaded in the session
            // stay attached to its identity scope.
            queryBuilder().where(MySubscribeBeanDao.Properties.Resourceid.eq(resourceId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * 用户信息表
     */
    public static class Users extends Table<UserInfoBean, String> {

        Users(ProductDaoSession session) {
            super(session.getUserInfoBeanDao());
        }

        public void updateUser(UserInfoBean user) {
            // Same effect as Table.update; the row is matched by its String key.
            getDao().update(user);
        }
    }
}
