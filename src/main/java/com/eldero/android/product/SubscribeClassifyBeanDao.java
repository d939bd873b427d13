/*
 * Stores SubscribeClassifyBean objects as rows of the SQLite table "subscribeclassify" through
 * greenDAO's AbstractDao, keyed by the String classid instead of a row id. Every column is TEXT
 * and every field is a nullable String, so each value is bound only when non-null and read back
 * with an isNull check. The entity supplies its own key, so updateKeyAfterInsert ignores the
 * database row id and classid must be set before an insert. Property ordinals 0 to 3 fix the
 * column order, the cursor offsets and bind indices 1 to 4.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.subscribe.bean.SubscribeClassifyBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "subscribeclassify".
 */
public class SubscribeClassifyBeanDao extends AbstractDao<SubscribeClassifyBean, String> {

    /**
     * Table name constant; the SQL in createTable and dropTable writes the name as a literal.
     */
    public static final String TABLENAME = "subscribeclassify";

    /**
     * Properties of entity SubscribeClassifyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property: a String with the primary-key flag set. Its column is TEXT PRIMARY KEY
         * NOT NULL, which is not an alias for the SQLite row id.
         */
        public final static Property Classid = new Property(0, String.class, "classid", true, "CLASSID");
        public final static Property Classname = new Property(1, String.class, "classname", false, "CLASSNAME");
        /**
         * Orderid is a String stored as TEXT, so ordering by it compares text; for example, "10"
         * sorts before "9".
         */
        public final static Property Orderid = new Property(2, String.class, "orderid", false, "ORDERID");
        public final static Property Classbgcolor = new Property(3, String.class, "classbgcolor", false, "CLASSBGCOLOR");
    }

    public SubscribeClassifyBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL on CLASSID makes the database reject an insert whose classid is null. A second
        // plain insert with the same classid fails the PRIMARY KEY constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"subscribeclassify\" (" +
                "\"CLASSID\" TEXT PRIMARY KEY NOT NULL ," + // 0: classid
                "\"CLASSNAME\" TEXT," + // 1: classname
                "\"ORDERID\" TEXT," + // 2: orderid
                "\"CLASSBGCOLOR\" TEXT);"); // 3: classbgcolor
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"subscribeclassify\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SubscribeClassifyBean entity) {
        // Clears old bindings so that any null field binds NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        String classid = entity.getClassid();
        // When classid is null, parameter 1 stays NULL and the NOT NULL constraint rejects the
        // insert.
        if (classid != null) {
            stmt.bindString(1, classid);
        }
 
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(2, classname);
        }
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(3, orderid);
        }
 
        String classbgcolor = entity.getClassbgcolor();
        if (classbgcolor != null) {
            stmt.bindString(4, classbgcolor);
        }
    }

    /**
     * Same bindings at indices 1 to 4 as the overload above, for Android's SQLiteStatement; both
     * must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubscribeClassifyBean entity) {
        stmt.clearBindings();
 
        String classid = entity.getClassid();
        if (classid != null) {
            stmt.bindString(1, classid);
        }
 
        String classname = entity.getClassname();
        if (classname != null) {
            stmt.bindString(2, classname);
        }
 
        String orderid = entity.getOrderid();
        if (orderid != null) {
            stmt.bindString(3, orderid);
        }
 
        String classbgcolor = entity.getClassbgcolor();
        if (classbgcolor != null) {
            stmt.bindString(4, classbgcolor);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(SubscribeClassifyBean entity, long rowId) {
        // The rowId from SQLite is not this table's key, so the entity is left unchanged and its
        // own classid is returned as the key.
        return entity.getClassid();
    }
    
    @Override
    public String getKey(SubscribeClassifyBean entity) {
        // Null-safe: a null entity yields a null key.
        if(entity != null) {
            return entity.getClassid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SubscribeClassifyBean entity) {
        // False when classid is null; a null entity throws NullPointerException, unlike getKey.
        return entity.getClassid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public SubscribeClassifyBean readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order. The isNull check applies to all four columns, including
        // classid, so each one can come back null.
        SubscribeClassifyBean entity = new SubscribeClassifyBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // classid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // classname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // orderid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // classbgcolor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SubscribeClassifyBean entity, int offset) {
        // On refresh, all four fields are overwritten, including the key.
        entity.setClassid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClassname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrderid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClassbgcolor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the TEXT key at offset + 0; a NULL there gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

}
