/*
 * Maps PicsBean objects to a four-column SQLite table, a key plus three nullable text columns, and
 * back under greenDAO's AbstractDao. createTable and dropTable manage the schema, and bindValues
 * fills reused insert and update statements. updateKeyAfterInsert writes the new row id into the
 * object, and the readEntity and readKey methods rebuild objects from cursor rows. Each column's
 * property ordinal equals its cursor index and is one less than its bind position, so the
 * Properties, createTable, bindValues and readEntity must change together.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.splash.PicsBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "pics": splash pictures. Written by hand in the form of the other DAOs of
 * ProductDaoMaster (no generator); column i is bound at i + 1 and read at offset + i.
 */
public class PicsBeanDao extends AbstractDao<PicsBean, Long> {

    public static final String TABLENAME = "pics";

    /**
     * Properties of entity PicsBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pic = new Property(1, String.class, "pic", false, "PIC");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        /**
         * TEXT is also an SQLite type name; createTable quotes every column name, so here it is
         * read as an identifier.
         */
        public final static Property Text = new Property(3, String.class, "text", false, "TEXT");
    }

    public PicsBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing; with false,
        // it fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"pics\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PIC\" TEXT," + // 1: pic
                "\"LINK\" TEXT," + // 2: link
                "\"TEXT\" TEXT);"); // 3: text
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"pics\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicsBean entity) {
        // greenDAO reuses the statement, so without clearing, an entity with a null link would
        // inherit the link bound for the previous entity.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // An unbound id is NULL, so the AUTOINCREMENT key gives the inserted row a fresh id.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // pic, link and text bind at parameters 2, 3 and 4, each one more than its ordinal, and
        // only when non-null.
        String picValue = entity.getPic();
        if (picValue != null) {
            stmt.bindString(2, picValue);
        }
        String linkValue = entity.getLink();
        if (linkValue != null) {
            stmt.bindString(3, linkValue);
        }
        String textValue = entity.getText();
        if (textValue != null) {
            stmt.bindString(4, textValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicsBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(PicsBean entity, long rowId) {
        // Runs after an insert with SQLite's row id. Storing it lets later update and delete calls
        // on this object reach its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PicsBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PicsBean entity) {
        // Requires a non-null entity, unlike getKey. false means no row id has been assigned.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public PicsBean readEntity(Cursor cursor, int offset) {
        // Columns are read from offset onward, so with offset 2, pic comes from column 3. Any NULL
        // column becomes null in the new object.
        return new PicsBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pic
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // text
        );
    }

    @Override
    public void readEntity(Cursor cursor, PicsBean entity, int offset) {
        // Overwrites all four fields of the given object, using the same offsets as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPic(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the key, with null for a NULL column, so greenDAO can identify a row without
        // building an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
