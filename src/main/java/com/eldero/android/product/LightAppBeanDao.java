/*
 * Maps LightAppBean objects to rows of a twelve-column SQLite table and back, under greenDAO's
 * AbstractDao, which calls the methods here. createTable and dropTable manage the schema, and
 * bindValues fills insert and update statements. updateKeyAfterInsert writes the new row id back
 * into the object, and the readEntity and readKey methods rebuild objects from query cursors. The
 * Properties ordinals, the column order in createTable, the bind positions and the cursor offsets
 * form one shared layout, so adding or moving a column means changing all four. Every column
 * except the key is TEXT and may hold NULL.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.lightapp.LightAppBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "lightapp": cached light apps of a page's resources. Written by hand in the form of the other DAOs of
 * ProductDaoMaster (no generator); column i is bound at i + 1 and read at offset + i.
 */
public class LightAppBeanDao extends AbstractDao<LightAppBean, Long> {

    /**
     * Must equal the table name quoted in createTable and dropTable, since other code can use it
     * to build raw queries against the same table.
     */
    public static final String TABLENAME = "lightapp";

    /**
     * Properties of entity LightAppBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's index in createTable and its cursor offset; for
         * example, Url is ordinal 4, bound at parameter 5 and read at offset + 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Appid = new Property(1, String.class, "appid", false, "APPID");
        public final static Property Resourceid = new Property(2, String.class, "resourceid", false, "RESOURCEID");
        public final static Property Appname = new Property(3, String.class, "appname", false, "APPNAME");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Iconpath = new Property(5, String.class, "iconpath", false, "ICONPATH");
        public final static Property Isopen = new Property(6, String.class, "isopen", false, "ISOPEN");
        public final static Property Isshowtopview = new Property(7, String.class, "isshowtopview", false, "ISSHOWTOPVIEW");
        public final static Property Hudongtype = new Property(8, String.class, "hudongtype", false, "HUDONGTYPE");
        public final static Property Lightapptype = new Property(9, String.class, "lightapptype", false, "LIGHTAPPTYPE");
        public final static Property CollectionTime = new Property(10, String.class, "collectionTime", false, "COLLECTION_TIME");
        public final static Property Mark = new Property(11, String.class, "mark", false, "MARK");
    }

    /**
     * The config carries this table's column metadata and statements, and the session lets
     * greenDAO share state across the DAOs it creates.
     */
    public LightAppBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so it
        // can run on every open. With false, it fails on an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"lightapp\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"APPID\" TEXT," + // 1: appid
                "\"RESOURCEID\" TEXT," + // 2: resourceid
                "\"APPNAME\" TEXT," + // 3: appname
                "\"URL\" TEXT," + // 4: url
                "\"ICONPATH\" TEXT," + // 5: iconpath
                "\"ISOPEN\" TEXT," + // 6: isopen
                "\"ISSHOWTOPVIEW\" TEXT," + // 7: isshowtopview
                "\"HUDONGTYPE\" TEXT," + // 8: hudongtype
                "\"LIGHTAPPTYPE\" TEXT," + // 9: lightapptype
                "\"COLLECTION_TIME\" TEXT," + // 10: collectionTime
                "\"MARK\" TEXT);"); // 11: mark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail instead of
        // doing nothing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"lightapp\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LightAppBean entity) {
        // greenDAO compiles a statement once and reuses it, so values bound for the previous
        // entity must be cleared. Otherwise a null field here would keep the last row's value
        // instead of becoming NULL.
        stmt.clearBindings();
        Long idValue = entity.getId();
        // A null id leaves parameter 1 unbound, which is NULL, so the AUTOINCREMENT key makes
        // SQLite assign a new row id on insert.
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        // Each nullable field is bound only when set, at its ordinal + 1 because SQL parameters
        // count from 1; for example, appid (ordinal 1) goes to parameter 2.
        String appidValue = entity.getAppid();
        if (appidValue != null) {
            stmt.bindString(2, appidValue);
        }
        String resourceidValue = entity.getResourceid();
        if (resourceidValue != null) {
            stmt.bindString(3, resourceidValue);
        }
        String appnameValue = entity.getAppname();
        if (appnameValue != null) {
            stmt.bindString(4, appnameValue);
        }
        String urlValue = entity.getUrl();
        if (urlValue != null) {
            stmt.bindString(5, urlValue);
        }
        String iconpathValue = entity.getIconpath();
        if (iconpathValue != null) {
            stmt.bindString(6, iconpathValue);
        }
        String isopenValue = entity.getIsopen();
        if (isopenValue != null) {
            stmt.bindString(7, isopenValue);
        }
        String isshowtopviewValue = entity.getIsshowtopview();
        if (isshowtopviewValue != null) {
            stmt.bindString(8, isshowtopviewValue);
        }
        String hudongtypeValue = entity.getHudongtype();
        if (hudongtypeValue != null) {
            stmt.bindString(9, hudongtypeValue);
        }
        String lightapptypeValue = entity.getLightapptype();
        if (lightapptypeValue != null) {
            stmt.bindString(10, lightapptypeValue);
        }
        String collectionTimeValue = entity.getCollectionTime();
        if (collectionTimeValue != null) {
            stmt.bindString(11, collectionTimeValue);
        }
        String markValue = entity.getMark();
        if (markValue != null) {
            stmt.bindString(12, markValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LightAppBean entity) {
        // Wraps the raw Android statement in the Database interface, so both statement kinds share
        // the one binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(LightAppBean entity, long rowId) {
        // greenDAO calls this after an insert, passing SQLite's new row id. Storing it in the
        // entity lets later update or delete calls on the same object find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LightAppBean entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(LightAppBean entity) {
        // Unlike getKey, this needs a non-null entity. false means the object has no row id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows and refresh existing objects in place, which
        // the readEntity overload that fills a given object serves.
        return true;
    }

    @Override
    public LightAppBean readEntity(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row: 0 for a plain query,
        // higher when they follow other columns; with offset 3, appid is read from column 4. A
        // NULL column becomes null, not an empty string.
        return new LightAppBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // appname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // iconpath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isopen
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isshowtopview
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // hudongtype
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lightapptype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // collectionTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // mark
        );
    }

    @Override
    public void readEntity(Cursor cursor, LightAppBean entity, int offset) {
        // Overwrites every field of an existing object from the current row, setting null where a
        // column is NULL, using the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIconpath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsopen(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsshowtopview(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHudongtype(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLightapptype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCollectionTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMark(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, so greenDAO can identify the row without building a whole
        // entity. A NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
