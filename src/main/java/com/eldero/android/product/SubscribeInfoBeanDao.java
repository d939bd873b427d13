/*
 * Maps SubscribeInfoBean objects to a fifteen-column SQLite table and back, under greenDAO's
 * AbstractDao, which calls these methods. createTable and dropTable manage the schema, bindValues
 * fills reused insert and update statements, and updateKeyAfterInsert copies the generated row id
 * into the object. The readEntity and readKey methods rebuild objects from cursor rows. Twelve
 * columns are nullable text, while topid and orderid are primitive ints in NOT NULL columns and
 * skip the null checks. The ordinal of each column must equal its cursor index and be one less
 * than its bind position in every method.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.subscribe.bean.SubscribeInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subscribeinfo": the subscribable columns of each class. Written by hand in the form of the other DAOs of
 * ProductDaoMaster (no generator); column i is bound at i + 1 and read at offset + i.
 */
public class SubscribeInfoBeanDao extends AbstractDao<SubscribeInfoBean, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "subscribeinfo";

    /**
     * Properties of entity SubscribeInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 14 follow createTable's column order, and readEntity reads column n at
         * offset + n; reordering a property without the other places would mix up fields.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Resourceid = new Property(1, String.class, "resourceid", false, "RESOURCEID");
        public final static Property Resourcename = new Property(2, String.class, "resourcename", false, "RESOURCENAME");
        public final static Property Resourcetype = new Property(3, String.class, "resourcetype", false, "RESOURCETYPE");
        public final static Property Commontype = new Property(4, String.class, "commontype", false, "COMMONTYPE");
        public final static Property Hudongtype = new Property(5, String.class, "hudongtype", false, "HUDONGTYPE");
        public final static Property Hudongurl = new Property(6, String.class, "hudongurl", false, "HUDONGURL");
        public final static Property Islogin = new Property(7, String.class, "islogin", false, "ISLOGIN");
        public final static Property Bannerid = new Property(8, String.class, "bannerid", false, "BANNERID");
        public final static Property Weibotype = new Property(9, String.class, "weibotype", false, "WEIBOTYPE");
        public final static Property Issearch = new Property(10, String.class, "issearch", false, "ISSEARCH");
        public final static Property Cateimgurl = new Property(11, String.class, "cateimgurl", false, "CATEIMGURL");
        /**
         * topid and orderid (ordinal 14) use int.class, so their columns are NOT NULL and every
         * row has a number for both.
         */
        public final static Property Topid = new Property(12, int.class, "topid", false, "TOPID");
        public final static Property Classid = new Property(13, String.class, "classid", false, "CLASSID");
        public final static Property Orderid = new Property(14, int.class, "orderid", false, "ORDERID");
    }

    /**
     * The config supplies this table's metadata and statements, and the session is shared by the
     * DAOs it builds.
     */
    public SubscribeInfoBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, this does nothing when the table exists; with false, it fails in
        // that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"subscribeinfo\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"RESOURCEID\" TEXT," + // 1: resourceid
                "\"RESOURCENAME\" TEXT," + // 2: resourcename
                "\"RESOURCETYPE\" TEXT," + // 3: resourcetype
                "\"COMMONTYPE\" TEXT," + // 4: commontype
                "\"HUDONGTYPE\" TEXT," + // 5: hudongtype
                "\"HUDONGURL\" TEXT," + // 6: hudongurl
                "\"ISLOGIN\" TEXT," + // 7: islogin
                "\"BANNERID\" TEXT," + // 8: bannerid
                "\"WEIBOTYPE\" TEXT," + // 9: weibotype
                "\"ISSEARCH\" TEXT," + // 10: issearch
                "\"CATEIMGURL\" TEXT," + // 11: cateimgurl
                "\"TOPID\" INTEGER NOT NULL," + // 12: topid
                "\"CLASSID\" TEXT," + // 13: classid
                "\"ORDERID\" INTEGER NOT NULL);"); // 14: orderid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes the drop fail.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subscribeinfo\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeInfoBean entity) {
        // Statements are reused between entities, so clearing first makes every skipped null field
        // bind as NULL rather than as the last entity's value.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id stays unbound, so SQLite's AUTOINCREMENT key picks the row id on insert.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // Each text field binds at its ordinal + 1 only when non-null; for example, resourcename
        // (ordinal 2) goes to parameter 3.
        String resourceidValue = entity.getResourceid();
        if (resourceidValue != null) {
            stmt.bindString(2, resourceidValue);
        }
        String resourcenameValue = entity.getResourcename();
        if (resourcenameValue != null) {
            stmt.bindString(3, resourcenameValue);
        }
        String resourcetypeValue = entity.getResourcetype();
        if (resourcetypeValue != null) {
            stmt.bindString(4, resourcetypeValue);
        }
        String commontypeValue = entity.getCommontype();
        if (commontypeValue != null) {
            stmt.bindString(5, commontypeValue);
        }
        String hudongtypeValue = entity.getHudongtype();
        if (hudongtypeValue != null) {
            stmt.bindString(6, hudongtypeValue);
        }
        String hudongurlValue = entity.getHudongurl();
        if (hudongurlValue != null) {
            stmt.bindString(7, hudongurlValue);
        }
        String isloginValue = entity.getIslogin();
        if (isloginValue != null) {
            stmt.bindString(8, isloginValue);
        }
        String banneridValue = entity.getBannerid();
        if (banneridValue != null) {
            stmt.bindString(9, banneridValue);
        }
        String weibotypeValue = entity.getWeibotype();
        if (weibotypeValue != null) {
            stmt.bindString(10, weibotypeValue);
        }
        String issearchValue = entity.getIssearch();
        if (issearchValue != null) {
            stmt.bindString(11, issearchValue);
        }
        String cateimgurlValue = entity.getCateimgurl();
        if (cateimgurlValue != null) {
            stmt.bindString(12, cateimgurlValue);
        }
        // topid is a primitive, bound at 13 every time. It sits between cateimgurl at 12 and
        // classid at 14 because that is its place in createTable.
        stmt.bindLong(13, entity.getTopid());
        String classidValue = entity.getClassid();
        if (classidValue != null) {
            stmt.bindString(14, classidValue);
        }
        // orderid is the last column: ordinal 14 plus 1 gives parameter 15. It is always bound,
        // with no null case.
        stmt.bindLong(15, entity.getOrderid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeInfoBean entity) {
        // Wraps the Android statement in the Database interface, so one binding routine serves
        // both kinds of statement.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(SubscribeInfoBean entity, long rowId) {
        // greenDAO passes the new row id after an insert. Storing it lets later updates and
        // deletes of this object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SubscribeInfoBean entity) {
        // A null entity returns null rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SubscribeInfoBean entity) {
        // Needs a non-null entity, unlike getKey. false means the object has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows greenDAO to update rows and refresh existing objects in place through the
        // second readEntity.
        return true;
    }

    @Override
    public SubscribeInfoBean readEntity(Cursor cursor, int offset) {
        // Reads fifteen columns starting at offset. With offset 0, topid is column 12 and orderid
        // column 14, both read with getInt because their columns are NOT NULL. Nullable text
        // columns become null when NULL.
        return new SubscribeInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourcename
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourcetype
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // commontype
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hudongtype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hudongurl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // islogin
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // bannerid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // weibotype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // issearch
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // cateimgurl
            cursor.getInt(offset + 12), // topid
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // classid
            cursor.getInt(offset + 14) // orderid
        );
    }

    @Override
    public void readEntity(Cursor cursor, SubscribeInfoBean entity, int offset) {
        // Overwrites every field of an existing object from the current row, with the same offsets
        // and null handling as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourcename(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourcetype(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCommontype(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHudongtype(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHudongurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIslogin(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBannerid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWeibotype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIssearch(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCateimgurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTopid(cursor.getInt(offset + 12));
        entity.setClassid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrderid(cursor.getInt(offset + 14));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, with null when it is NULL, to identify a row without building
        // a full entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
