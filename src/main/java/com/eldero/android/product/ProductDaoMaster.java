/*
 * Defines the version-8 database schema for eleven entity tables and is the entry point for
 * opening sessions on it. The static create and drop methods hand off to each DAO's own table
 * statements, and the open helpers call them when Android creates or upgrades the database file.
 * The constructor registers each DAO class, so the base class builds one DaoConfig per table in
 * daoConfigMap. newSession then passes that map to ProductDaoSession, which needs an entry for
 * every DAO it builds.
 */
package com.eldero.android.product;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class ProductDaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both the open helper and the base class. Raising it makes DatabaseOpenHelper call
     * onUpgrade on a device holding an older file, for example a stored 7 against this 8.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, each statement gets IF NOT EXISTS and existing tables are left
        // alone; with false, an already existing table raises an SQL error.
        ChannelBeanDao.createTable(db, ifNotExists);
        ResourceBeanDao.createTable(db, ifNotExists);
        InfoBeanDao.createTable(db, ifNotExists);
        LightAppBeanDao.createTable(db, ifNotExists);
        MineServiceEntityDao.createTable(db, ifNotExists);
        SearchHistoryBeanDao.createTable(db, ifNotExists);
        PicsBeanDao.createTable(db, ifNotExists);
        MySubscribeBeanDao.createTable(db, ifNotExists);
        SubscribeClassifyBeanDao.createTable(db, ifNotExists);
        SubscribeInfoBeanDao.createTable(db, ifNotExists);
        UserInfoBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, the drop also succeeds on a database where some of these tables were
        // never created.
        ChannelBeanDao.dropTable(db, ifExists);
        ResourceBeanDao.dropTable(db, ifExists);
        InfoBeanDao.dropTable(db, ifExists);
        LightAppBeanDao.dropTable(db, ifExists);
        MineServiceEntityDao.dropTable(db, ifExists);
        SearchHistoryBeanDao.dropTable(db, ifExists);
        PicsBeanDao.dropTable(db, ifExists);
        MySubscribeBeanDao.dropTable(db, ifExists);
        SubscribeClassifyBeanDao.dropTable(db, ifExists);
        SubscribeInfoBeanDao.dropTable(db, ifExists);
        UserInfoBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because it supplies only onCreate; a concrete subclass must decide what onUpgrade
     * does.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is enough here because Android calls onCreate only for a database that has no
            // schema version yet.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class UpgradingOpenHelper extends SchemaOpenHelper {
        public UpgradingOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all eleven tables is discarded; onCreate then rebuilds them empty at
            // the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public ProductDaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public ProductDaoMaster(Database db) {
        // registerDaoClass reads each DAO's table metadata into daoConfigMap; the session
        // constructor later looks up all eleven of these classes in that map.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChannelBeanDao.class);
        registerDaoClass(ResourceBeanDao.class);
        registerDaoClass(InfoBeanDao.class);
        registerDaoClass(LightAppBeanDao.class);
        registerDaoClass(MineServiceEntityDao.class);
        registerDaoClass(SearchHistoryBeanDao.class);
        registerDaoClass(PicsBeanDao.class);
        registerDaoClass(MySubscribeBeanDao.class);
        registerDaoClass(SubscribeClassifyBeanDao.class);
        registerDaoClass(SubscribeInfoBeanDao.class);
        registerDaoClass(UserInfoBeanDao.class);
    }
    
    @Override
    public ProductDaoSession newSession() {
        // With the Session identity scope, loading the same key twice in one session returns the
        // same cached entity object.
        return new ProductDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public ProductDaoSession newSession(IdentityScopeType type) {
        return new ProductDaoSession(db, type, daoConfigMap);
    }
    
}
