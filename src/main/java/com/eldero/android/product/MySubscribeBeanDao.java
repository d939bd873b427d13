/*
 * Maps MySubscribeBean objects to a four-column SQLite table and back, under greenDAO's
 * AbstractDao. bindValues fills reused insert and update statements, updateKeyAfterInsert stores
 * the generated row id in the object, and the readEntity and readKey methods rebuild objects from
 * cursor rows. The Properties ordinals, createTable's column order, the bind positions (ordinal +
 * 1) and the cursor offsets must change together. topid, unlike the text columns, is a primitive
 * int in a NOT NULL column, so it is written and read without any null check.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.subscribe.bean.MySubscribeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mysubscribe": my subscribed columns. Written by hand in the form of the other DAOs of
 * ProductDaoMaster (no generator); column i is bound at i + 1 and read at offset + i.
 */
public class MySubscribeBeanDao extends AbstractDao<MySubscribeBean, Long> {

    public static final String TABLENAME = "mysubscribe";

    /**
     * Properties of entity MySubscribeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Resourceid = new Property(1, String.class, "resourceid", false, "RESOURCEID");
        /**
         * int.class makes topid a primitive that can never be null, which matches its NOT NULL
         * column in createTable.
         */
        public final static Property Topid = new Property(2, int.class, "topid", false, "TOPID");
        public final static Property Oprtime = new Property(3, String.class, "oprtime", false, "OPRTIME");
    }

    public MySubscribeBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, this is a no-op on an existing table; with false, creating an
        // existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"mysubscribe\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"RESOURCEID\" TEXT," + // 1: resourceid
                "\"TOPID\" INTEGER NOT NULL," + // 2: topid
                "\"OPRTIME\" TEXT);"); // 3: oprtime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mysubscribe\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MySubscribeBean entity) {
        // The statement is reused across entities, so clearing it makes a null resourceid or
        // oprtime bind as NULL rather than as the previous entity's value.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // Leaving id unbound inserts NULL into the AUTOINCREMENT key, which makes SQLite assign
        // the row id.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String resourceidValue = entity.getResourceid();
        if (resourceidValue != null) {
            stmt.bindString(2, resourceidValue);
        }
        // topid is a primitive, so it is bound at parameter 3 every time; there is no null case to
        // skip.
        stmt.bindLong(3, entity.getTopid());
        String oprtimeValue = entity.getOprtime();
        if (oprtimeValue != null) {
            stmt.bindString(4, oprtimeValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MySubscribeBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(MySubscribeBean entity, long rowId) {
        // Copies SQLite's new row id into the entity, so later updates and deletes address the
        // inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MySubscribeBean entity) {
        // A null entity gives a null key instead of an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MySubscribeBean entity) {
        // Needs a non-null entity, unlike getKey. false means the object has never been inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public MySubscribeBean readEntity(Cursor cursor, int offset) {
        // Reads this table's columns starting at offset; with offset 0, topid sits at column 2.
        // topid uses getInt directly because its column is NOT NULL.
        return new MySubscribeBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // resourceid
            cursor.getInt(offset + 2), // topid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // oprtime
        );
    }

    @Override
    public void readEntity(Cursor cursor, MySubscribeBean entity, int offset) {
        // Refreshes an existing object in place, overwriting all four fields in the same column
        // order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setResourceid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopid(cursor.getInt(offset + 2));
        entity.setOprtime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column is read, so a row can be identified without building a whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
