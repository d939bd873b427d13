/*
 * Maps ChannelBean objects to rows of one table of 22 text columns, keyed by a string id the
 * caller supplies. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues and the cursor offsets in both readEntity methods describe the same column list and
 * must change together. greenDAO's AbstractDao calls bindValues when it inserts or updates, and
 * the read methods when it queries, using getKey and hasKey to locate rows by id.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.channel.ChannelBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "channel": the bottom-bar channels of the last channelfirst reply. Written by hand in the form of the other DAOs of
 * ProductDaoMaster (no generator); column i is bound at i + 1 and read at offset + i.
 */
public class ChannelBeanDao extends AbstractDao<ChannelBean, String> {

    /**
     * DaoConfig looks this static field up by name, so it must keep its name and stay equal to the
     * quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "channel";

    /**
     * Properties of entity ChannelBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must equal the column's position in
         * createTable and readEntity; only Id passes true, marking it as the primary key stored in
         * column ID.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Havenew = new Property(1, String.class, "havenew", false, "HAVENEW");
        public final static Property Channeltype = new Property(2, String.class, "channeltype", false, "CHANNELTYPE");
        public final static Property Firstpic = new Property(3, String.class, "firstpic", false, "FIRSTPIC");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Orderid = new Property(5, String.class, "orderid", false, "ORDERID");
        public final static Property Coltype = new Property(6, String.class, "coltype", false, "COLTYPE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Islogin = new Property(8, String.class, "islogin", false, "ISLOGIN");
        public final static Property Hudongtype = new Property(9, String.class, "hudongtype", false, "HUDONGTYPE");
        public final static Property Hudongurl = new Property(10, String.class, "hudongurl", false, "HUDONGURL");
        public final static Property Inventtype = new Property(11, String.class, "inventtype", false, "INVENTTYPE");
        public final static Property Hudongname = new Property(12, String.class, "hudongname", false, "HUDONGNAME");
        public final static Property Remark = new Property(13, String.class, "remark", false, "REMARK");
        public final static Property Cateimgurl = new Property(14, String.class, "cateimgurl", false, "CATEIMGURL");
        public final static Property Lightappurl = new Property(15, String.class, "lightappurl", false, "LIGHTAPPURL");
        public final static Property Issearch = new Property(16, String.class, "issearch", false, "ISSEARCH");
        public final static Property Bannerid = new Property(17, String.class, "bannerid", false, "BANNERID");
        public final static Property Weibotype = new Property(18, String.class, "weibotype", false, "WEIBOTYPE");
        public final static Property Commontype = new Property(19, String.class, "commontype", false, "COMMONTYPE");
        /**
         * The only property whose column name differs from it by more than case: weexOffline
         * becomes WEEX_OFFLINE.
         */
        public final static Property WeexOffline = new Property(20, String.class, "weexOffline", false, "WEEX_OFFLINE");
        /**
         * Last ordinal, 21, so one ChannelBean row spans 22 cursor columns.
         */
        public final static Property Weexurl = new Property(21, String.class, "weexurl", false, "WEEXURL");
    }

    /**
     * Takes the table config and the owning session; all state lives in the base class.
     */
    public ChannelBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds when the table already exists; with false
        // it fails in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is the only NOT NULL column; every other column is nullable TEXT, so a null field is
        // stored and read back as SQL NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"channel\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL," + // 0: id
                "\"HAVENEW\" TEXT," + // 1: havenew
                "\"CHANNELTYPE\" TEXT," + // 2: channeltype
                "\"FIRSTPIC\" TEXT," + // 3: firstpic
                "\"NAME\" TEXT," + // 4: name
                "\"ORDERID\" TEXT," + // 5: orderid
                "\"COLTYPE\" TEXT," + // 6: coltype
                "\"TYPE\" TEXT," + // 7: type
                "\"ISLOGIN\" TEXT," + // 8: islogin
                "\"HUDONGTYPE\" TEXT," + // 9: hudongtype
                "\"HUDONGURL\" TEXT," + // 10: hudongurl
                "\"INVENTTYPE\" TEXT," + // 11: inventtype
                "\"HUDONGNAME\" TEXT," + // 12: hudongname
                "\"REMARK\" TEXT," + // 13: remark
                "\"CATEIMGURL\" TEXT," + // 14: cateimgurl
                "\"LIGHTAPPURL\" TEXT," + // 15: lightappurl
                "\"ISSEARCH\" TEXT," + // 16: issearch
                "\"BANNERID\" TEXT," + // 17: bannerid
                "\"WEIBOTYPE\" TEXT," + // 18: weibotype
                "\"COMMONTYPE\" TEXT," + // 19: commontype
                "\"WEEX_OFFLINE\" TEXT," + // 20: weexOffline
                "\"WEEXURL\" TEXT);"); // 21: weexurl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there succeeds instead of failing.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"channel\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChannelBean entity) {
        // greenDAO reuses the statement across rows, so old values are cleared first; any field
        // skipped below for being null is then stored as SQL NULL, not as the previous row's
        // value.
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, and the NOT NULL primary key then rejects the
        // insert, so each entity needs its id set before it is saved.
        String idValue = entity.getId();
        if (idValue != null) {
            stmt.bindString(1, idValue);
        }
        String havenewValue = entity.getHavenew();
        if (havenewValue != null) {
            stmt.bindString(2, havenewValue);
        }
        String channeltypeValue = entity.getChanneltype();
        if (channeltypeValue != null) {
            stmt.bindString(3, channeltypeValue);
        }
        String firstpicValue = entity.getFirstpic();
        if (firstpicValue != null) {
            stmt.bindString(4, firstpicValue);
        }
        String nameValue = entity.getName();
        if (nameValue != null) {
            stmt.bindString(5, nameValue);
        }
        String orderidValue = entity.getOrderid();
        if (orderidValue != null) {
            stmt.bindString(6, orderidValue);
        }
        String coltypeValue = entity.getColtype();
        if (coltypeValue != null) {
            stmt.bindString(7, coltypeValue);
        }
        String typeValue = entity.getType();
        if (typeValue != null) {
            stmt.bindString(8, typeValue);
        }
        String isloginValue = entity.getIslogin();
        if (isloginValue != null) {
            stmt.bindString(9, isloginValue);
        }
        String hudongtypeValue = entity.getHudongtype();
        if (hudongtypeValue != null) {
            stmt.bindString(10, hudongtypeValue);
        }
        String hudongurlValue = entity.getHudongurl();
        if (hudongurlValue != null) {
            stmt.bindString(11, hudongurlValue);
        }
        String inventtypeValue = entity.getInventtype();
        if (inventtypeValue != null) {
            stmt.bindString(12, inventtypeValue);
        }
        String hudongnameValue = entity.getHudongname();
        if (hudongnameValue != null) {
            stmt.bindString(13, hudongnameValue);
        }
        String remarkValue = entity.getRemark();
        if (remarkValue != null) {
            stmt.bindString(14, remarkValue);
        }
        String cateimgurlValue = entity.getCateimgurl();
        if (cateimgurlValue != null) {
            stmt.bindString(15, cateimgurlValue);
        }
        String lightappurlValue = entity.getLightappurl();
        if (lightappurlValue != null) {
            stmt.bindString(16, lightappurlValue);
        }
        String issearchValue = entity.getIssearch();
        if (issearchValue != null) {
            stmt.bindString(17, issearchValue);
        }
        String banneridValue = entity.getBannerid();
        if (banneridValue != null) {
            stmt.bindString(18, banneridValue);
        }
        String weibotypeValue = entity.getWeibotype();
        if (weibotypeValue != null) {
            stmt.bindString(19, weibotypeValue);
        }
        String commontypeValue = entity.getCommontype();
        if (commontypeValue != null) {
            stmt.bindString(20, commontypeValue);
        }
        String weexOfflineValue = entity.getWeexOffline();
        if (weexOfflineValue != null) {
            stmt.bindString(21, weexOfflineValue);
        }
        String weexurlValue = entity.getWeexurl();
        if (weexurlValue != null) {
            // Fields not bound here are not stored; a field added to ChannelBean needs a column, a
            // Properties entry, a bind here and a read in both readEntity methods.
            stmt.bindString(22, weexurlValue);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChannelBean entity) {
        // Wraps the platform statement so both statement types go through the one binding routine
        // and its index order.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final String updateKeyAfterInsert(ChannelBean entity, long rowId) {
        // The key is the string id the caller set, so the SQLite rowid is ignored and the entity
        // is left unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(ChannelBean entity) {
        // A null entity gives null, as does an entity whose id was never set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChannelBean entity) {
        // Unlike getKey this dereferences entity directly, so it must be called with a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ChannelBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the ChannelBean constructor's order, which must match the column order;
        // each SQL NULL becomes a Java null. The offset lets a row start mid-cursor, e.g. with
        // offset 5 id is read from column 5 and weexurl from column 26.
        return new ChannelBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // havenew
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channeltype
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // firstpic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // orderid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // coltype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // islogin
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hudongtype
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // hudongurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inventtype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // hudongname
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // remark
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cateimgurl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lightappurl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // issearch
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // bannerid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // weibotype
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // commontype
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // weexOffline
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // weexurl
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChannelBean entity, int offset) {
        // Refills an existing ChannelBean in place, id included, with the same offsets and
        // NULL-to-null rule as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHavenew(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChanneltype(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFirstpic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOrderid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColtype(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIslogin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHudongtype(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHudongurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInventtype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHudongname(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRemark(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCateimgurl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLightappurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIssearch(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBannerid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWeibotype(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCommontype(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setWeexOffline(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setWeexurl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, null when it is SQL NULL; greenDAO uses this to look
        // up an entity by key without reading the whole row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }
}
