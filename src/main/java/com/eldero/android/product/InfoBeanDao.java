/*
 * Maps InfoBean objects to a 32-column table keyed by an auto-incremented integer _id, with four
 * int fields stored as NOT NULL integers and the rest as nullable text. As in ChannelBeanDao, the
 * Properties ordinals, createTable's column order, the bind indexes and both readEntity methods
 * must list the same columns in the same order. When an entity has no key, SQLite picks one on
 * insert and updateKeyAfterInsert copies it back, so later updates and deletes can find the row
 * through getKey.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.infolist.InfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "info": cached list items (mark "c" for lists, "m" for messages). Written by hand in the form of the other DAOs of
 * ProductDaoMaster (no generator); column i is bound at i + 1 and read at offset + i.
 */
public class InfoBeanDao extends AbstractDao<InfoBean, Long> {

    /**
     * DaoConfig looks this static field up by name; it must stay equal to the quoted table name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "info";

    /**
     * Properties of entity InfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long rather than long, so an unsaved entity can hold null and let SQLite assign the key;
         * the column is named _id, not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InfoId = new Property(1, String.class, "infoId", false, "INFO_ID");
        public final static Property ResourceId = new Property(2, String.class, "resourceId", false, "RESOURCE_ID");
        public final static Property ResName = new Property(3, String.class, "resName", false, "RES_NAME");
        public final static Property Infotitle = new Property(4, String.class, "infotitle", false, "INFOTITLE");
        public final static Property TitleSubtext = new Property(5, String.class, "titleSubtext", false, "TITLE_SUBTEXT");
        public final static Property SubTilte = new Property(6, String.class, "subTilte", false, "SUB_TILTE");
        public final static Property Imageurl = new Property(7, String.class, "imageurl", false, "IMAGEURL");
        public final static Property Source = new Property(8, String.class, "source", false, "SOURCE");
        public final static Property Time = new Property(9, String.class, "time", false, "TIME");
        public final static Property Url = new Property(10, String.class, "url", false, "URL");
        public final static Property ContentUrl = new Property(11, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property DownUrl = new Property(12, String.class, "downUrl", false, "DOWN_URL");
        /**
         * topId, orderId, commentcount and iscomment are primitive ints: they are always written
         * and read as numbers, never null, and an unset field is stored as 0.
         */
        public final static Property TopId = new Property(13, int.class, "topId", false, "TOP_ID");
        public final static Property OrderId = new Property(14, int.class, "orderId", false, "ORDER_ID");
        public final static Property Poitype = new Property(15, String.class, "poitype", false, "POITYPE");
        public final static Property PoiLocation = new Property(16, String.class, "poiLocation", false, "POI_LOCATION");
        public final static Property Address = new Property(17, String.class, "address", false, "ADDRESS");
        public final static Property InfoType = new Property(18, String.class, "infoType", false, "INFO_TYPE");
        public final static Property ListType = new Property(19, String.class, "listType", false, "LIST_TYPE");
        public final static Property Ztid = new Property(20, String.class, "ztid", false, "ZTID");
        public final static Property Zname = new Property(21, String.class, "zname", false, "ZNAME");
        public final static Property Commentcount = new Property(22, int.class, "commentcount", false, "COMMENTCOUNT");
        public final static Property Iscomment = new Property(23, int.class, "iscomment", false, "ISCOMMENT");
        public final static Property Sendtime = new Property(24, String.class, "sendtime", false, "SENDTIME");
        public final static Property CollectionTime = new Property(25, String.class, "collectionTime", false, "COLLECTION_TIME");
        public final static Property Mark = new Property(26, String.class, "mark", false, "MARK");
        public final static Property Tagid = new Property(27, String.class, "tagid", false, "TAGID");
        public final static Property Audiourl = new Property(28, String.class, "audiourl", false, "AUDIOURL");
        public final static Property Audiotime = new Property(29, String.class, "audiotime", false, "AUDIOTIME");
        public final static Property Tagcolor = new Property(30, String.class, "tagcolor", false, "TAGCOLOR");
        /**
         * Last ordinal, 31, so one InfoBean row spans 32 cursor columns.
         */
        public final static Property Tagname = new Property(31, String.class, "tagname", false, "TAGNAME");
    }

    /**
     * Takes the table config and the owning session and keeps no state of its own.
     */
    public InfoBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation succeeds when the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With AUTOINCREMENT, SQLite never reuses a key, even after the highest row is deleted;
        // each new row gets one above the largest key ever issued.
        db.execSQL("CREATE TABLE " + constraint + "\"info\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"INFO_ID\" TEXT," + // 1: infoId
                "\"RESOURCE_ID\" TEXT," + // 2: resourceId
                "\"RES_NAME\" TEXT," + // 3: resName
                "\"INFOTITLE\" TEXT," + // 4: infotitle
                "\"TITLE_SUBTEXT\" TEXT," + // 5: titleSubtext
                "\"SUB_TILTE\" TEXT," + // 6: subTilte
                "\"IMAGEURL\" TEXT," + // 7: imageurl
                "\"SOURCE\" TEXT," + // 8: source
                "\"TIME\" TEXT," + // 9: time
                "\"URL\" TEXT," + // 10: url
                "\"CONTENT_URL\" TEXT," + // 11: contentUrl
                "\"DOWN_URL\" TEXT," + // 12: downUrl
                "\"TOP_ID\" INTEGER NOT NULL," + // 13: topId
                "\"ORDER_ID\" INTEGER NOT NULL," + // 14: orderId
                "\"POITYPE\" TEXT," + // 15: poitype
                "\"POI_LOCATION\" TEXT," + // 16: poiLocation
                "\"ADDRESS\" TEXT," + // 17: address
                "\"INFO_TYPE\" TEXT," + // 18: infoType
                "\"LIST_TYPE\" TEXT," + // 19: listType
                "\"ZTID\" TEXT," + // 20: ztid
                "\"ZNAME\" TEXT," + // 21: zname
                "\"COMMENTCOUNT\" INTEGER NOT NULL," + // 22: commentcount
                "\"ISCOMMENT\" INTEGER NOT NULL," + // 23: iscomment
                "\"SENDTIME\" TEXT," + // 24: sendtime
                "\"COLLECTION_TIME\" TEXT," + // 25: collectionTime
                "\"MARK\" TEXT," + // 26: mark
                "\"TAGID\" TEXT," + // 27: tagid
                "\"AUDIOURL\" TEXT," + // 28: audiourl
                "\"AUDIOTIME\" TEXT," + // 29: audiotime
                "\"TAGCOLOR\" TEXT," + // 30: tagcolor
                "\"TAGNAME\" TEXT);"); // 31: tagname
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the call succeeds when the table is missing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"info\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InfoBean entity) {
        // Clears the reused statement first, so null fields skipped below are stored as SQL NULL
        // rather than the previous row's values.
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, that is NULL, and SQLite then assigns the next
        // key; a set id is written as that exact key.
        Long idValue = entity.getId();
        if (idValue != null) {
            stmt.bindLong(1, idValue);
        }
        String infoIdValue = entity.getInfoId();
        if (infoIdValue != null) {
            stmt.bindString(2, infoIdValue);
        }
        String resourceIdValue = entity.getResourceId();
        if (resourceIdValue != null) {
            stmt.bindString(3, resourceIdValue);
        }
        String resNameValue = entity.getResName();
        if (resNameValue != null) {
            stmt.bindString(4, resNameValue);
        }
        String infotitleValue = entity.getInfotitle();
        if (infotitleValue != null) {
            stmt.bindString(5, infotitleValue);
        }
        String titleSubtextValue = entity.getTitleSubtext();
        if (titleSubtextValue != null) {
            stmt.bindString(6, titleSubtextValue);
        }
        String subTilteValue = entity.getSubTilte();
        if (subTilteValue != null) {
            stmt.bindString(7, subTilteValue);
        }
        String imageurlValue = entity.getImageurl();
        if (imageurlValue != null) {
            stmt.bindString(8, imageurlValue);
        }
        String sourceValue = entity.getSource();
        if (sourceValue != null) {
            stmt.bindString(9, sourceValue);
        }
        String timeValue = entity.getTime();
        if (timeValue != null) {
            stmt.bindString(10, timeValue);
        }
        String urlValue = entity.getUrl();
        if (urlValue != null) {
            stmt.bindString(11, urlValue);
        }
        String contentUrlValue = entity.getContentUrl();
        if (contentUrlValue != null) {
            stmt.bindString(12, contentUrlValue);
        }
        String downUrlValue = entity.getDownUrl();
        if (downUrlValue != null) {
            stmt.bindString(13, downUrlValue);
        }
        // Primitive fields are bound unconditionally, which their NOT NULL columns require; each
        // int is widened to long for bindLong.
        stmt.bindLong(14, entity.getTopId());
        stmt.bindLong(15, entity.getOrderId());
        String poitypeValue = entity.getPoitype();
        if (poitypeValue != null) {
            stmt.bindString(16, poitypeValue);
        }
        String poiLocationValue = entity.getPoiLocation();
        if (poiLocationValue != null) {
            stmt.bindString(17, poiLocationValue);
        }
        String addressValue = entity.getAddress();
        if (addressValue != null) {
            stmt.bindString(18, addressValue);
        }
        String infoTypeValue = entity.getInfoType();
        if (infoTypeValue != null) {
            stmt.bindString(19, infoTypeValue);
        }
        String listTypeValue = entity.getListType();
        if (listTypeValue != null) {
            stmt.bindString(20, listTypeValue);
        }
        String ztidValue = entity.getZtid();
        if (ztidValue != null) {
            stmt.bindString(21, ztidValue);
        }
        String znameValue = entity.getZname();
        if (znameValue != null) {
            stmt.bindString(22, znameValue);
        }
        // Like topId and orderId, these two are bound even when 0, since 0 is a real value here
        // and the columns refuse NULL.
        stmt.bindLong(23, entity.getCommentcount());
        stmt.bindLong(24, entity.getIscomment());
        String sendtimeValue = entity.getSendtime();
        if (sendtimeValue != null) {
            stmt.bindString(25, sendtimeValue);
        }
        String collectionTimeValue = entity.getCollectionTime();
        if (collectionTimeValue != null) {
            stmt.bindString(26, collectionTimeValue);
        }
        String markValue = entity.getMark();
        if (markValue != null) {
            stmt.bindString(27, markValue);
        }
        String tagidValue = entity.getTagid();
        if (tagidValue != null) {
            stmt.bindString(28, tagidValue);
        }
        String audiourlValue = entity.getAudiourl();
        if (audiourlValue != null) {
            stmt.bindString(29, audiourlValue);
        }
        String audiotimeValue = entity.getAudiotime();
        if (audiotimeValue != null) {
            stmt.bindString(30, audiotimeValue);
        }
        String tagcolorValue = entity.getTagcolor();
        if (tagcolorValue != null) {
            stmt.bindString(31, tagcolorValue);
        }
        String tagnameValue = entity.getTagname();
        if (tagnameValue != null) {
            // Parameter 32 is the last; a field added to InfoBean is not stored unless it gets a
            // column, a Properties entry with the next ordinal, a bind here and reads in both
            // readEntity methods.
            stmt.bindString(32, tagnameValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InfoBean entity) {
        // Wraps the platform statement so both statement kinds share the one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final Long updateKeyAfterInsert(InfoBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so it aliases SQLite's rowid and the rowId passed in is
        // the row's key. For example, a row inserted with a null id that gets rowid 57 leaves the
        // entity with id 57, and 57 is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InfoBean entity) {
        // Returns null both for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(InfoBean entity) {
        // Dereferences entity without a check, so callers must pass a non-null one; false means no
        // id has been set or assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public InfoBean readEntity(Cursor cursor, int offset) {
        // The id and text columns are tested for SQL NULL, while the int columns are read with
        // getInt directly, matching their NOT NULL constraint. With offset 0, tagname comes from
        // column 31; with offset 10, from column 41.
        return new InfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // infoId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // resourceId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // infotitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // titleSubtext
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subTilte
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageurl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // source
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // time
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // url
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // downUrl
            cursor.getInt(offset + 13), // topId
            cursor.getInt(offset + 14), // orderId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // poitype
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // poiLocation
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // address
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // infoType
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // listType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // ztid
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // zname
            cursor.getInt(offset + 22), // commentcount
            cursor.getInt(offset + 23), // iscomment
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // sendtime
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // collectionTime
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // mark
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // tagid
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // audiourl
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // audiotime
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // tagcolor
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // tagname
        );
    }

    @Override
    public void readEntity(Cursor cursor, InfoBean entity, int offset) {
        // Overwrites every field of an existing InfoBean, id included, with the same offsets and
        // NULL handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfoId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setInfotitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitleSubtext(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubTilte(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageurl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTime(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTopId(cursor.getInt(offset + 13));
        entity.setOrderId(cursor.getInt(offset + 14));
        entity.setPoitype(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPoiLocation(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInfoType(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setListType(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setZtid(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setZname(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCommentcount(cursor.getInt(offset + 22));
        entity.setIscomment(cursor.getInt(offset + 23));
        entity.setSendtime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setCollectionTime(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setMark(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setTagid(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setAudiourl(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setAudiotime(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setTagcolor(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setTagname(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the _id column at offset as a Long, null when it is SQL NULL; greenDAO uses
        // this to look up an entity by key without reading the whole row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
