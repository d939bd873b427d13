/*
 * Stores ResourceBean objects as rows of the SQLite table "resource" through greenDAO's
 * AbstractDao, keyed by a Long row id. Properties lists 26 columns by ordinal. Each ordinal is
 * also the column's position in createTable, its cursor offset in readEntity, and one less than
 * its bind index in bindValues, so all four must change together. AbstractDao calls bindValues to
 * fill insert and update statements, updateKeyAfterInsert to copy the new row id back, and
 * readEntity or readKey to build objects from query cursors. The three int fields are NOT NULL
 * columns and are always bound; every other field is nullable and is bound only when it is
 * non-null.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.column.ResourceBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "resource".
 */
public class ResourceBeanDao extends AbstractDao<ResourceBean, Long> {

    /**
     * Table name constant; createTable and dropTable spell the name as a literal, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "resource";

    /**
     * Properties of entity ResourceBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; it maps to "_id", the INTEGER PRIMARY KEY
         * column, so its value is the SQLite row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ResourceId = new Property(1, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResourceName = new Property(2, String.class, "resourceName", false, "RESOURCE_NAME");
        /**
         * A separate column from ResourceName (RESOURCENAME against RESOURCE_NAME) at ordinal 3;
         * on the Java side the two names differ only in letter case, so check the ordinal and
         * column when picking one.
         */
        public final static Property Resourcename = new Property(3, String.class, "resourcename", false, "RESOURCENAME");
        public final static Property ResourceType = new Property(4, String.class, "resourceType", false, "RESOURCE_TYPE");
        public final static Property CommonType = new Property(5, String.class, "commonType", false, "COMMON_TYPE");
        public final static Property HudongType = new Property(6, String.class, "hudongType", false, "HUDONG_TYPE");
        public final static Property Inventtype = new Property(7, String.class, "inventtype", false, "INVENTTYPE");
        public final static Property HudongUrl = new Property(8, String.class, "hudongUrl", false, "HUDONG_URL");
        public final static Property Lightapptype = new Property(9, String.class, "lightapptype", false, "LIGHTAPPTYPE");
        public final static Property Lightappurl = new Property(10, String.class, "lightappurl", false, "LIGHTAPPURL");
        public final static Property Showtype = new Property(11, String.class, "showtype", false, "SHOWTYPE");
        public final static Property CateimgUrl = new Property(12, String.class, "cateimgUrl", false, "CATEIMG_URL");
        public final static Property Islogin = new Property(13, String.class, "islogin", false, "ISLOGIN");
        /**
         * An int property, so its column is INTEGER NOT NULL and it is bound and read with no null
         * check; Iscomment and Issearch follow the same rule.
         */
        public final static Property Orderid = new Property(14, int.class, "orderid", false, "ORDERID");
        public final static Property Bannerid = new Property(15, String.class, "bannerid", false, "BANNERID");
        public final static Property Parid = new Property(16, String.class, "parid", false, "PARID");
        public final static Property Channelid = new Property(17, String.class, "channelid", false, "CHANNELID");
        public final static Property Cateid = new Property(18, String.class, "cateid", false, "CATEID");
        public final static Property Weibotype = new Property(19, String.class, "weibotype", false, "WEIBOTYPE");
        public final static Property Iscomment = new Property(20, int.class, "iscomment", false, "ISCOMMENT");
        public final static Property Issearch = new Property(21, int.class, "issearch", false, "ISSEARCH");
        public final static Property IsShow = new Property(22, String.class, "isShow", false, "IS_SHOW");
        public final static Property Isshowtopview = new Property(23, String.class, "isshowtopview", false, "ISSHOWTOPVIEW");
        /**
         * TIME is TEXT in this table, while search_history stores its TIME as an INTEGER.
         */
        public final static Property Time = new Property(24, String.class, "time", false, "TIME");
        /**
         * Last ordinal, 25; a new column would take ordinal 26, bind index 27 and cursor offset +
         * 26.
         */
        public final static Property Applayout = new Property(25, String.class, "applayout", false, "APPLAYOUT");
    }

    /**
     * Passes the config and session straight to AbstractDao; this class keeps no instance state of
     * its own.
     */
    public ResourceBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. AUTOINCREMENT stops SQLite from
        // reusing the id of a deleted row. The three INTEGER NOT NULL columns back the int fields.
        db.execSQL("CREATE TABLE " + constraint + "\"resource\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RESOURCE_ID\" TEXT," + // 1: resourceId
                "\"RESOURCE_NAME\" TEXT," + // 2: resourceName
                "\"RESOURCENAME\" TEXT," + // 3: resourcename
                "\"RESOURCE_TYPE\" TEXT," + // 4: resourceType
                "\"COMMON_TYPE\" TEXT," + // 5: commonType
                "\"HUDONG_TYPE\" TEXT," + // 6: hudongType
                "\"INVENTTYPE\" TEXT," + // 7: inventtype
                "\"HUDONG_URL\" TEXT," + // 8: hudongUrl
                "\"LIGHTAPPTYPE\" TEXT," + // 9: lightapptype
                "\"LIGHTAPPURL\" TEXT," + // 10: lightappurl
                "\"SHOWTYPE\" TEXT," + // 11: showtype
                "\"CATEIMG_URL\" TEXT," + // 12: cateimgUrl
                "\"ISLOGIN\" TEXT," + // 13: islogin
                "\"ORDERID\" INTEGER NOT NULL ," + // 14: orderid
                "\"BANNERID\" TEXT," + // 15: bannerid
                "\"PARID\" TEXT," + // 16: parid
                "\"CHANNELID\" TEXT," + // 17: channelid
                "\"CATEID\" TEXT," + // 18: cateid
                "\"WEIBOTYPE\" TEXT," + // 19: weibotype
                "\"ISCOMMENT\" INTEGER NOT NULL ," + // 20: iscomment
                "\"ISSEARCH\" INTEGER NOT NULL ," + // 21: issearch
                "\"IS_SHOW\" TEXT," + // 22: isShow
                "\"ISSHOWTOPVIEW\" TEXT," + // 23: isshowtopview
                "\"TIME\" TEXT," + // 24: time
                "\"APPLAYOUT\" TEXT);"); // 25: applayout
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing. Either way, every row in the table is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"resource\"";
        db.execSQL(sql);
    }

    /**
     * This overload binds through greenDAO's Database abstraction; the overload below does the
     * same work for a raw Android SQLiteStatement, and the two must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ResourceBean entity) {
        // Statements are reused from one entity to the next. Clearing first makes each skipped
        // null field bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns a fresh row id, which
        // updateKeyAfterInsert then writes back into the entity.
        if (id != null) {
            // Bind index is ordinal + 1 because SQLite parameters count from 1: id is ordinal 0,
            // so it binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(2, resourceId);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(3, resourceName);
        }
 
        // resourcename is ordinal 3 and binds at index 4, separate from resourceName at index 3.
        String resourcename = entity.getResourcename();
        if (resourcename != null) {
            stmt.bindString(4, resourcename);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(5, resourceType);
        }
 
        String commonType = entity.getCommonType();
        if (commonType != null) {
            stmt.bindString(6, commonType);
        }
 
        String hudongType = entity.getHudongType();
        if (hudongType != null) {
            stmt.bindString(7, hudongType);
        }
 
        String inventtype = entity.getInventtype();
        if (inventtype != null) {
            stmt.bindString(8, inventtype);
        }
 
        String hudongUrl = entity.getHudongUrl();
        if (hudongUrl != null) {
            stmt.bindString(9, hudongUrl);
        }
 
        String lightapptype = entity.getLightapptype();
        if (lightapptype != null) {
            stmt.bindString(10, lightapptype);
        }
 
        String lightappurl = entity.getLightappurl();
        if (lightappurl != null) {
            stmt.bindString(11, lightappurl);
        }
 
        String showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindString(12, showtype);
        }
 
        String cateimgUrl = entity.getCateimgUrl();
        if (cateimgUrl != null) {
            stmt.bindString(13, cateimgUrl);
        }
 
        String islogin = entity.getIslogin();
        if (islogin != null) {
            stmt.bindString(14, islogin);
        }
        // orderid is a primitive int that can never be null, so it is bound unconditionally;
        // ordinal 14 gives index 15.
        stmt.bindLong(15, entity.getOrderid());
 
        String bannerid = entity.getBannerid();
        if (bannerid != null) {
            stmt.bindString(16, bannerid);
        }
 
        String parid = entity.getParid();
        if (parid != null) {
            stmt.bindString(17, parid);
        }
 
        String channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindString(18, channelid);
        }
 
        String cateid = entity.getCateid();
        if (cateid != null) {
            stmt.bindString(19, cateid);
        }
 
        String weibotype = entity.getWeibotype();
        if (weibotype != null) {
            stmt.bindString(20, weibotype);
        }
        // iscomment (ordinal 20, index 21) and issearch (ordinal 21, index 22) are primitive ints
        // and are bound unconditionally, like orderid.
        stmt.bindLong(21, entity.getIscomment());
        stmt.bindLong(22, entity.getIssearch());
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(23, isShow);
        }
 
        String isshowtopview = entity.getIsshowtopview();
        if (isshowtopview != null) {
            stmt.bindString(24, isshowtopview);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(25, time);
        }
 
        String applayout = entity.getApplayout();
        if (applayout != null) {
            // applayout takes the last parameter, 26, which must line up with the 26th column in
            // the table.
            stmt.bindString(26, applayout);
        }
    }

    /**
     * Binds the same values at the same indices as the DatabaseStatement overload; any change to
     * one must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ResourceBean entity) {
        // Clears for the same reason as the other overload: a null field must not inherit the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(2, resourceId);
        }
 
        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(3, resourceName);
        }
 
        String resourcename = entity.getResourcename();
        if (resourcename != null) {
            stmt.bindString(4, resourcename);
        }
 
        String resourceType = entity.getResourceType();
        if (resourceType != null) {
            stmt.bindString(5, resourceType);
        }
 
        String commonType = entity.getCommonType();
        if (commonType != null) {
            stmt.bindString(6, commonType);
        }
 
        String hudongType = entity.getHudongType();
        if (hudongType != null) {
            stmt.bindString(7, hudongType);
        }
 
        String inventtype = entity.getInventtype();
        if (inventtype != null) {
            stmt.bindString(8, inventtype);
        }
 
        String hudongUrl = entity.getHudongUrl();
        if (hudongUrl != null) {
            stmt.bindString(9, hudongUrl);
        }
 
        String lightapptype = entity.getLightapptype();
        if (lightapptype != null) {
            stmt.bindString(10, lightapptype);
        }
 
        String lightappurl = entity.getLightappurl();
        if (lightappurl != null) {
            stmt.bindString(11, lightappurl);
        }
 
        String showtype = entity.getShowtype();
        if (showtype != null) {
            stmt.bindString(12, showtype);
        }
 
        String cateimgUrl = entity.getCateimgUrl();
        if (cateimgUrl != null) {
            stmt.bindString(13, cateimgUrl);
        }
 
        String islogin = entity.getIslogin();
        if (islogin != null) {
            stmt.bindString(14, islogin);
        }
        // orderid is bound unconditionally at index 15, matching the other overload.
        stmt.bindLong(15, entity.getOrderid());
 
        String bannerid = entity.getBannerid();
        if (bannerid != null) {
            stmt.bindString(16, bannerid);
        }
 
        String parid = entity.getParid();
        if (parid != null) {
            stmt.bindString(17, parid);
        }
 
        String channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindString(18, channelid);
        }
 
        String cateid = entity.getCateid();
        if (cateid != null) {
            stmt.bindString(19, cateid);
        }
 
        String weibotype = entity.getWeibotype();
        if (weibotype != null) {
            stmt.bindString(20, weibotype);
        }
        // iscomment and issearch are bound at 21 and 22, as in the other overload.
        stmt.bindLong(21, entity.getIscomment());
        stmt.bindLong(22, entity.getIssearch());
 
        String isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindString(23, isShow);
        }
 
        String isshowtopview = entity.getIsshowtopview();
        if (isshowtopview != null) {
            stmt.bindString(24, isshowtopview);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(25, time);
        }
 
        String applayout = entity.getApplayout();
        if (applayout != null) {
            stmt.bindString(26, applayout);
        }
    }

    /**
     * After an insert, stores the row id SQLite chose into the entity so that later updates and
     * deletes address the same row; for example, rowId 42 sets id 42 and returns 42 as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(ResourceBean entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity yields a null key instead of throwing.
     */
    @Override
    public Long getKey(ResourceBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity; a null argument throws NullPointerException. A
     * false result means the entity has no id yet, for example because it has never been inserted.
     */
    @Override
    public boolean hasKey(ResourceBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets update and refresh run on ResourceBean; refresh reloads the entity
     * through the three-argument readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the row, starting at column offset; entity column i is read from
     * offset + i, so offset 0 reads a plain query and a larger offset reads columns placed later
     * in a wider row.
     */
    @Override
    public ResourceBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinals 0 to 25. Nullable columns go through isNull so
        // that SQL NULL becomes Java null. The int columns at offset + 14, + 20 and + 21 are read
        // directly because they are NOT NULL.
        ResourceBean entity = new ResourceBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourcename
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // resourceType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // commonType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hudongType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // inventtype
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hudongUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lightapptype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lightappurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // showtype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cateimgUrl
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // islogin
            cursor.getInt(offset + 14), // orderid
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // bannerid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // parid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // channelid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cateid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // weibotype
            cursor.getInt(offset + 20), // iscomment
            cursor.getInt(offset + 21), // issearch
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // isShow
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // isshowtopview
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // time
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // applayout
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, as refresh does. A field
     * whose column is NULL is set to null, so no stale value survives.
     */
    @Override
    public void readEntity(Cursor cursor, ResourceBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourcename(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setResourceType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommonType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHudongType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInventtype(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHudongUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLightapptype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLightappurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShowtype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCateimgUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIslogin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // The int setters read their NOT NULL columns directly, with no isNull check.
        entity.setOrderid(cursor.getInt(offset + 14));
        entity.setBannerid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setParid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setChannelid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCateid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setWeibotype(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setIscomment(cursor.getInt(offset + 20));
        entity.setIssearch(cursor.getInt(offset + 21));
        entity.setIsShow(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsshowtopview(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setApplayout(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * Reads only the key column at offset + 0; a NULL there gives a null Long rather than a
     * number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
