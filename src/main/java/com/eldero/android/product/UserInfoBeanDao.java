/*
 * Maps UserInfoBean objects to rows of the userinfo table, keyed by the text column LOGINNAME.
 * Properties gives each of the twenty fields an ordinal and a column name. createTable, both
 * bindValues methods and both readEntity methods list the columns in that same order, and the base
 * AbstractDao relies on it when building its statements and reading cursor rows. Writes go through
 * bindValues and reads through readKey and readEntity, while the key methods tell the base class
 * that the login name, not the SQLite row id, identifies an entity.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.user.UserInfoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "userinfo".
*/
public class UserInfoBeanDao extends AbstractDao<UserInfoBean, String> {

    /**
     * The base class uses this name in its statements; the quoted table name in createTable and
     * dropTable must match it.
     */
    public static final String TABLENAME = "userinfo";

    /**
     * Properties of entity UserInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and loginname is the only property with true;
         * ordinal 0 makes it the first column and the first bound parameter.
         */
        public final static Property Loginname = new Property(0, String.class, "loginname", true, "LOGINNAME");
        /**
         * Unlike the others, this column is named username in lower case rather than NAME, so raw
         * SQL must use username while code refers to the field as name.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "username");
        public final static Property Headurl = new Property(2, String.class, "headurl", false, "HEADURL");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property Uuid = new Property(5, String.class, "uuid", false, "UUID");
        /**
         * A primitive int has no null state. It pairs with the NOT NULL column and is bound and
         * read without null checks.
         */
        public final static Property Usertype = new Property(6, int.class, "usertype", false, "USERTYPE");
        public final static Property Type = new Property(7, String.class, "type", false, "TYPE");
        public final static Property Isauthuser = new Property(8, String.class, "isauthuser", false, "ISAUTHUSER");
        public final static Property Authlevel = new Property(9, String.class, "authlevel", false, "AUTHLEVEL");
        public final static Property Papersnumber = new Property(10, String.class, "papersnumber", false, "PAPERSNUMBER");
        public final static Property Paperstype = new Property(11, String.class, "paperstype", false, "PAPERSTYPE");
        public final static Property Cortype = new Property(12, String.class, "cortype", false, "CORTYPE");
        public final static Property Corrole = new Property(13, String.class, "corrole", false, "CORROLE");
        public final static Property Cornumber = new Property(14, String.class, "cornumber", false, "CORNUMBER");
        public final static Property Corname = new Property(15, String.class, "corname", false, "CORNAME");
        public final static Property Corusercardid = new Property(16, String.class, "corusercardid", false, "CORUSERCARDID");
        public final static Property Corusername = new Property(17, String.class, "corusername", false, "CORUSERNAME");
        public final static Property Corusermobile = new Property(18, String.class, "corusermobile", false, "CORUSERMOBILE");
        public final static Property Cardid = new Property(19, String.class, "cardid", false, "CARDID");
    }


    /**
     * Receives the session's cloned config, which carries that session's identity scope.
     */
    public UserInfoBeanDao(DaoConfig config, ProductDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "userinfo" (...), which leaves an
        // existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in Property ordinal order 0 to 19. Because LOGINNAME is a TEXT PRIMARY
        // KEY NOT NULL, rows are identified by login name, and a second row with the same login
        // name violates the key.
        db.execSQL("CREATE TABLE " + constraint + "\"userinfo\" (" +
                "\"LOGINNAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: loginname
                "\"username\" TEXT," + // 1: name
                "\"HEADURL\" TEXT," + // 2: headurl
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"EMAIL\" TEXT," + // 4: email
                "\"UUID\" TEXT," + // 5: uuid
                "\"USERTYPE\" INTEGER NOT NULL ," + // 6: usertype
                "\"TYPE\" TEXT," + // 7: type
                "\"ISAUTHUSER\" TEXT," + // 8: isauthuser
                "\"AUTHLEVEL\" TEXT," + // 9: authlevel
                "\"PAPERSNUMBER\" TEXT," + // 10: papersnumber
                "\"PAPERSTYPE\" TEXT," + // 11: paperstype
                "\"CORTYPE\" TEXT," + // 12: cortype
                "\"CORROLE\" TEXT," + // 13: corrole
                "\"CORNUMBER\" TEXT," + // 14: cornumber
                "\"CORNAME\" TEXT," + // 15: corname
                "\"CORUSERCARDID\" TEXT," + // 16: corusercardid
                "\"CORUSERNAME\" TEXT," + // 17: corusername
                "\"CORUSERMOBILE\" TEXT," + // 18: corusermobile
                "\"CARDID\" TEXT);"); // 19: cardid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"userinfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfoBean entity) {
        // Statements are reused across entities, so clearing removes the previous entity's values.
        // A field skipped below for being null then stays unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, one above the Property ordinal: loginname (ordinal 0)
        // binds at 1 and cardid (ordinal 19) at 20. A null loginname stays unbound and therefore
        // fails the NOT NULL primary key on insert.
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(1, loginname);
        }
 
        // Bound at index 2, which is the username column in the table.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String headurl = entity.getHeadurl();
        if (headurl != null) {
            stmt.bindString(3, headurl);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }
        // Bound on every call because the getter returns a primitive int; bindLong widens it to
        // the 64-bit INTEGER binding.
        stmt.bindLong(7, entity.getUsertype());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String isauthuser = entity.getIsauthuser();
        if (isauthuser != null) {
            stmt.bindString(9, isauthuser);
        }
 
        String authlevel = entity.getAuthlevel();
        if (authlevel != null) {
            stmt.bindString(10, authlevel);
        }
 
        String papersnumber = entity.getPapersnumber();
        if (papersnumber != null) {
            stmt.bindString(11, papersnumber);
        }
 
        String paperstype = entity.getPaperstype();
        if (paperstype != null) {
            stmt.bindString(12, paperstype);
        }
 
        String cortype = entity.getCortype();
        if (cortype != null) {
            stmt.bindString(13, cortype);
        }
 
        String corrole = entity.getCorrole();
        if (corrole != null) {
            stmt.bindString(14, corrole);
        }
 
        String cornumber = entity.getCornumber();
        if (cornumber != null) {
            stmt.bindString(15, cornumber);
        }
 
        String corname = entity.getCorname();
        if (corname != null) {
            stmt.bindString(16, corname);
        }
 
        String corusercardid = entity.getCorusercardid();
        if (corusercardid != null) {
            stmt.bindString(17, corusercardid);
        }
 
        String corusername = entity.getCorusername();
        if (corusername != null) {
            stmt.bindString(18, corusername);
        }
 
        String corusermobile = entity.getCorusermobile();
        if (corusermobile != null) {
            stmt.bindString(19, corusermobile);
        }
 
        String cardid = entity.getCardid();
        if (cardid != null) {
            // Index 20 is the last parameter and matches the twentieth column in createTable.
            stmt.bindString(20, cardid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfoBean entity) {
        // Performs the same binding as the DatabaseStatement overload for when the base class
        // holds a raw Android SQLiteStatement; both overloads must use identical indexes.
        stmt.clearBindings();
 
        String loginname = entity.getLoginname();
        if (loginname != null) {
            stmt.bindString(1, loginname);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String headurl = entity.getHeadurl();
        if (headurl != null) {
            stmt.bindString(3, headurl);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(6, uuid);
        }
        // As in the other overload, the int is bound with bindLong because it cannot be null.
        stmt.bindLong(7, entity.getUsertype());
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(8, type);
        }
 
        String isauthuser = entity.getIsauthuser();
        if (isauthuser != null) {
            stmt.bindString(9, isauthuser);
        }
 
        String authlevel = entity.getAuthlevel();
        if (authlevel != null) {
            stmt.bindString(10, authlevel);
        }
 
        String papersnumber = entity.getPapersnumber();
        if (papersnumber != null) {
            stmt.bindString(11, papersnumber);
        }
 
        String paperstype = entity.getPaperstype();
        if (paperstype != null) {
            stmt.bindString(12, paperstype);
        }
 
        String cortype = entity.getCortype();
        if (cortype != null) {
            stmt.bindString(13, cortype);
        }
 
        String corrole = entity.getCorrole();
        if (corrole != null) {
            stmt.bindString(14, corrole);
        }
 
        String cornumber = entity.getCornumber();
        if (cornumber != null) {
            stmt.bindString(15, cornumber);
        }
 
        String corname = entity.getCorname();
        if (corname != null) {
            stmt.bindString(16, corname);
        }
 
        String corusercardid = entity.getCorusercardid();
        if (corusercardid != null) {
            stmt.bindString(17, corusercardid);
        }
 
        String corusername = entity.getCorusername();
        if (corusername != null) {
            stmt.bindString(18, corusername);
        }
 
        String corusermobile = entity.getCorusermobile();
        if (corusermobile != null) {
            stmt.bindString(19, corusermobile);
        }
 
        String cardid = entity.getCardid();
        if (cardid != null) {
            stmt.bindString(20, cardid);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them; a NULL cell gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserInfoBean readEntity(Cursor cursor, int offset) {
        // Builds a fresh bean through its twenty-argument constructor, in column order. With
        // offset 0, loginname comes from column 0 and cardid from 19. With offset 5, for example
        // when other columns precede these in a joined query, they come from 5 and 24.
        UserInfoBean entity = new UserInfoBean(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // loginname
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // headurl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uuid
            cursor.getInt(offset + 6), // usertype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // type
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isauthuser
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // authlevel
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // papersnumber
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // paperstype
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cortype
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // corrole
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cornumber
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // corname
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // corusercardid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // corusername
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // corusermobile
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // cardid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfoBean entity, int offset) {
        // Overwrites every field of an existing bean in place, for example when refresh reloads
        // it, so callers holding that reference see the current row.
        entity.setLoginname(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHeadurl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUuid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // getInt is used with no isNull check because the column is NOT NULL and the field is a
        // primitive int.
        entity.setUsertype(cursor.getInt(offset + 6));
        entity.setType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsauthuser(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAuthlevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setPapersnumber(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPaperstype(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCortype(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCorrole(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCornumber(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCorname(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCorusercardid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCorusername(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCorusermobile(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCardid(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserInfoBean entity, long rowId) {
        // Returns the login name and ignores rowId, since the key is the text primary key rather
        // than SQLite's row id; the base class uses this value as the key for the identity scope.
        return entity.getLoginname();
    }
    
    @Override
    public String getKey(UserInfoBean entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getLoginname();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfoBean entity) {
        // Reads the login name from the bean directly, so it needs a non-null bean; a null login
        // name counts as having no key.
        return entity.getLoginname() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run UPDATE statements on this table, matching rows by
        // LOGINNAME.
        return true;
    }
    
}
