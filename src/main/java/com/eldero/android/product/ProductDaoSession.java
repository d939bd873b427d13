/*
 * Binds one instance of each of the eleven DAOs to a single database session. The constructor
 * works in three steps that must stay in this order. First it clones each DaoConfig from the
 * master's map and gives the clone its own identity scope. Next it builds each DAO on its clone
 * with this session as owner, and last it registers each DAO under its entity class. Because the
 * configs are clones, two sessions made from one ProductDaoMaster keep separate entity caches
 * while sharing the same table metadata.
 */
package com.eldero.android.product;

import com.eldero.android.product.component.channel.ChannelBean;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.MineServiceEntity;
import com.eldero.android.product.component.search.SearchHistoryBean;
import com.eldero.android.product.component.splash.PicsBean;
import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;
import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;
import com.eldero.android.product.component.user.UserInfoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding one DAO per entity, each with its own identity scope.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class ProductDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each one carries the identity scope chosen by
     * the constructor's type argument.
     */
    private final DaoConfig channelBeanConfig;
    private final DaoConfig resourceBeanConfig;
    private final DaoConfig infoBeanConfig;
    private final DaoConfig lightAppBeanConfig;
    private final DaoConfig mineServiceEntityConfig;
    private final DaoConfig searchHistoryBeanConfig;
    private final DaoConfig picsBeanConfig;
    private final DaoConfig mySubscribeBeanConfig;
    private final DaoConfig subscribeClassifyBeanConfig;
    private final DaoConfig subscribeInfoBeanConfig;
    private final DaoConfig userInfoBeanConfig;

    /**
     * Each DAO is built once in the constructor and never replaced, so every use of one session
     * goes through the same DAO and its cache.
     */
    private final ChannelBeanDao channelBeanDao;
    private final ResourceBeanDao resourceBeanDao;
    private final InfoBeanDao infoBeanDao;
    private final LightAppBeanDao lightAppBeanDao;
    private final MineServiceEntityDao mineServiceEntityDao;
    private final SearchHistoryBeanDao searchHistoryBeanDao;
    private final PicsBeanDao picsBeanDao;
    private final MySubscribeBeanDao mySubscribeBeanDao;
    private final SubscribeClassifyBeanDao subscribeClassifyBeanDao;
    private final SubscribeInfoBeanDao subscribeInfoBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;

    /**
     * daoConfigMap comes from ProductDaoMaster.newSession and must hold an entry for each of the
     * eleven DAO classes looked up below. A missing entry makes get return null, and the clone
     * call then throws NullPointerException.
     */
    public ProductDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched; calling initIdentityScope on the shared
        // original would let one session's cached entities appear in another session.
        channelBeanConfig = daoConfigMap.get(ChannelBeanDao.class).clone();
        // With IdentityScopeType.Session this attaches a cache keyed by primary key; with None no
        // cache is kept, and every load builds a new object.
        channelBeanConfig.initIdentityScope(type);

        resourceBeanConfig = daoConfigMap.get(ResourceBeanDao.class).clone();
        resourceBeanConfig.initIdentityScope(type);

        infoBeanConfig = daoConfigMap.get(InfoBeanDao.class).clone();
        infoBeanConfig.initIdentityScope(type);

        lightAppBeanConfig = daoConfigMap.get(LightAppBeanDao.class).clone();
        lightAppBeanConfig.initIdentityScope(type);

        mineServiceEntityConfig = daoConfigMap.get(MineServiceEntityDao.class).clone();
        mineServiceEntityConfig.initIdentityScope(type);

        searchHistoryBeanConfig = daoConfigMap.get(SearchHistoryBeanDao.class).clone();
        searchHistoryBeanConfig.initIdentityScope(type);

        picsBeanConfig = daoConfigMap.get(PicsBeanDao.class).clone();
        picsBeanConfig.initIdentityScope(type);

        mySubscribeBeanConfig = daoConfigMap.get(MySubscribeBeanDao.class).clone();
        mySubscribeBeanConfig.initIdentityScope(type);

        subscribeClassifyBeanConfig = daoConfigMap.get(SubscribeClassifyBeanDao.class).clone();
        subscribeClassifyBeanConfig.initIdentityScope(type);

        subscribeInfoBeanConfig = daoConfigMap.get(SubscribeInfoBeanDao.class).clone();
        subscribeInfoBeanConfig.initIdentityScope(type);

        userInfoBeanConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanConfig.initIdentityScope(type);

        // The DAOs are built only after all configs have their scope, because each DAO takes its
        // identity scope from the config it is given.
        channelBeanDao = new ChannelBeanDao(channelBeanConfig, this);
        resourceBeanDao = new ResourceBeanDao(resourceBeanConfig, this);
        infoBeanDao = new InfoBeanDao(infoBeanConfig, this);
        lightAppBeanDao = new LightAppBeanDao(lightAppBeanConfig, this);
        mineServiceEntityDao = new MineServiceEntityDao(mineServiceEntityConfig, this);
        searchHistoryBeanDao = new SearchHistoryBeanDao(searchHistoryBeanConfig, this);
        picsBeanDao = new PicsBeanDao(picsBeanConfig, this);
        mySubscribeBeanDao = new MySubscribeBeanDao(mySubscribeBeanConfig, this);
        subscribeClassifyBeanDao = new SubscribeClassifyBeanDao(subscribeClassifyBeanConfig, this);
        subscribeInfoBeanDao = new SubscribeInfoBeanDao(subscribeInfoBeanConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanConfig, this);

        // Registration maps each entity class to its DAO, so the base session's generic methods,
        // such as insert(entity), can find the right DAO from the entity's class.
        registerDao(ChannelBean.class, channelBeanDao);
        registerDao(ResourceBean.class, resourceBeanDao);
        registerDao(InfoBean.class, infoBeanDao);
        registerDao(LightAppBean.class, lightAppBeanDao);
        registerDao(MineServiceEntity.class, mineServiceEntityDao);
        registerDao(SearchHistoryBean.class, searchHistoryBeanDao);
        registerDao(PicsBean.class, picsBeanDao);
        registerDao(MySubscribeBean.class, mySubscribeBeanDao);
        registerDao(SubscribeClassifyBean.class, subscribeClassifyBeanDao);
        registerDao(SubscribeInfoBean.class, subscribeInfoBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }

    /**
     * Returns the same instance on every call for the lifetime of this session, so all callers
     * share its identity scope.
     */
    public ChannelBeanDao getChannelBeanDao() {
        return channelBeanDao;
    }

    public ResourceBeanDao getResourceBeanDao() {
        return resourceBeanDao;
    }

    public InfoBeanDao getInfoBeanDao() {
        return infoBeanDao;
    }

    public LightAppBeanDao getLightAppBeanDao() {
        return lightAppBeanDao;
    }

    public SearchHistoryBeanDao getSearchHistoryBeanDao() {
        return searchHistoryBeanDao;
    }

    public MySubscribeBeanDao getMySubscribeBeanDao() {
        return mySubscribeBeanDao;
    }

    public SubscribeClassifyBeanDao getSubscribeClassifyBeanDao() {
        return subscribeClassifyBeanDao;
    }

    public SubscribeInfoBeanDao getSubscribeInfoBeanDao() {
        return subscribeInfoBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

}
