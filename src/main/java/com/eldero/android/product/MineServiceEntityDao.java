/*
 * Maps MineServiceEntity objects to rows of the SQLite table MineService through greenDAO's
 * AbstractDao. The long iid field is the primary key, stored in column _id. Each of the 51 fields
 * has one fixed ordinal, and that ordinal is used in several places: the Properties constants, the
 * column order in createTable, the 1-based bind slots (ordinal plus one) in both bindValues
 * methods, and the cursor positions (offset plus ordinal) in readKey and both readEntity methods.
 * On insert, values flow through bindValues and the new row id comes back through
 * updateKeyAfterInsert; on query, readEntity rebuilds entities. Adding, removing or reordering a
 * field means changing all of these places in step.
 */
package com.eldero.android.product;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.eldero.android.product.component.mine.MineServiceEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MineService".
 */
public class MineServiceEntityDao extends AbstractDao<MineServiceEntity, Long> {

    /**
     * Table name the base class works with. createTable and dropTable spell the same name as a
     * literal, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "MineService";

    /**
     * Properties of entity MineServiceEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal. That ordinal is the column's
         * position in createTable and the cursor offset used by readEntity, and plus one it is the
         * bind slot in bindValues. The last argument is the SQL column name used when queries are
         * built from these constants.
         */
        public final static Property ResourceId = new Property(0, String.class, "resourceId", false, "RESOURCE_ID");
        /**
         * Nullable string fields like this one map to TEXT columns without NOT NULL. bindValues
         * leaves their slot unbound when the value is null, so the column is stored as NULL and
         * readEntity turns it back into null.
         */
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        /**
         * A Java boolean has no SQLite type of its own. It is stored as INTEGER 1 or 0, and
         * readEntity reads any non-zero value back as true.
         */
        public final static Property BeDeleted = new Property(2, boolean.class, "beDeleted", false, "BE_DELETED");
        /**
         * Primitive int fields get NOT NULL columns because the entity cannot hold null for them.
         * ctime and utime are stored as plain integers, with no date conversion anywhere in this
         * DAO.
         */
        public final static Property Ctime = new Property(3, int.class, "ctime", false, "CTIME");
        public final static Property Utime = new Property(4, int.class, "utime", false, "UTIME");
        public final static Property Orderid = new Property(5, int.class, "orderid", false, "ORDERID");
        /**
         * The only property whose fourth argument is true, which marks it as the primary key. Its
         * Java name is iid but its column is _id. It sits at ordinal 6, not 0, so key reads use
         * offset plus 6 and the key binds to slot 7.
         */
        public final static Property Iid = new Property(6, long.class, "iid", true, "_id");
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Ename = new Property(8, String.class, "ename", false, "ENAME");
        public final static Property KeyValue = new Property(9, String.class, "keyValue", false, "KEY_VALUE");
        /**
         * Stored as plain TEXT like every other string column; nothing in this DAO transforms the
         * value on the way in or out.
         */
        public final static Property Secret = new Property(10, String.class, "secret", false, "SECRET");
        public final static Property UserId = new Property(11, String.class, "userId", false, "USER_ID");
        public final static Property UserName = new Property(12, String.class, "userName", false, "USER_NAME");
        /**
         * isIssue is an int with a NOT NULL column, while isRecommend and isHot below are strings.
         * Queries built from these constants must therefore compare isIssue with a number and
         * those two with text.
         */
        public final static Property IsIssue = new Property(13, int.class, "isIssue", false, "IS_ISSUE");
        public final static Property AppIssueUrl = new Property(14, String.class, "appIssueUrl", false, "APP_ISSUE_URL");
        public final static Property GroupId = new Property(15, String.class, "groupId", false, "GROUP_ID");
        public final static Property AppType = new Property(16, String.class, "appType", false, "APP_TYPE");
        public final static Property AppTypeName = new Property(17, String.class, "appTypeName", false, "APP_TYPE_NAME");
        public final static Property GroupName = new Property(18, String.class, "groupName", false, "GROUP_NAME");
        /**
         * languageType is the last int field. Every property after it, from ordinal 20 to 50, is a
         * nullable String.
         */
        public final static Property LanguageType = new Property(19, int.class, "languageType", false, "LANGUAGE_TYPE");
        public final static Property VersionNum = new Property(20, String.class, "versionNum", false, "VERSION_NUM");
        public final static Property IssueTime = new Property(21, String.class, "issueTime", false, "ISSUE_TIME");
        public final static Property AndroidTrench = new Property(22, String.class, "androidTrench", false, "ANDROID_TRENCH");
        public final static Property IosTrench = new Property(23, String.class, "iosTrench", false, "IOS_TRENCH");
        public final static Property WechatTrench = new Property(24, String.class, "wechatTrench", false, "WECHAT_TRENCH");
        public final static Property DingdingTrench = new Property(25, String.class, "dingdingTrench", false, "DINGDING_TRENCH");
        public final static Property QyWeChatTrench = new Property(26, String.class, "qyWeChatTrench", false, "QY_WE_CHAT_TRENCH");
        public final static Property PcTrench = new Property(27, String.class, "pcTrench", false, "PC_TRENCH");
        public final static Property WapTrench = new Property(28, String.class, "wapTrench", false, "WAP_TRENCH");
        public final static Property IconUrl = new Property(29, String.class, "iconUrl", false, "ICON_URL");
        /**
         * ZipType here (ordinal 30, column ZIP_TYPE) and Ziptype at ordinal 46 (column ZIPTYPE)
         * are separate fields with separate columns. Their names differ only in case and an
         * underscore.
         */
        public final static Property ZipType = new Property(30, String.class, "zipType", false, "ZIP_TYPE");
        public final static Property AppIssueState = new Property(31, String.class, "appIssueState", false, "APP_ISSUE_STATE");
        public final static Property IsRecommend = new Property(32, String.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property IsHot = new Property(33, String.class, "isHot", false, "IS_HOT");
        public final static Property IsNeedUserInfo = new Property(34, String.class, "isNeedUserInfo", false, "IS_NEED_USER_INFO");
        public final static Property Usernum = new Property(35, String.class, "usernum", false, "USERNUM");
        public final static Property Cardsource = new Property(36, String.class, "cardsource", false, "CARDSOURCE");
        public final static Property Cardservice = new Property(37, String.class, "cardservice", false, "CARDSERVICE");
        public final static Property Bgpicpath = new Property(38, String.class, "bgpicpath", false, "BGPICPATH");
        public final static Property AppNum = new Property(39, String.class, "appNum", false, "APP_NUM");
        public final static Property AppGroupNum = new Property(40, String.class, "appGroupNum", false, "APP_GROUP_NUM");
        public final static Property AppTypeNum = new Property(41, String.class, "appTypeNum", false, "APP_TYPE_NUM");
        public final static Property AppGroupName = new Property(42, String.class, "appGroupName", false, "APP_GROUP_NAME");
        /**
         * The three numbered group fields are declared in the order 2, 3, 1. Their ordinals 43, 44
         * and 45 follow that declaration order, not the digit in the name, so AppGroupNum1 binds
         * to slot 46.
         */
        public final static Property AppGroupNum2 = new Property(43, String.class, "appGroupNum2", false, "APP_GROUP_NUM2");
        public final static Property AppGroupNum3 = new Property(44, String.class, "appGroupNum3", false, "APP_GROUP_NUM3");
        public final static Property AppGroupNum1 = new Property(45, String.class, "appGroupNum1", false, "APP_GROUP_NUM1");
        public final static Property Ziptype = new Property(46, String.class, "ziptype", false, "ZIPTYPE");
        public final static Property Trench = new Property(47, String.class, "trench", false, "TRENCH");
        public final static Property Ping = new Property(48, String.class, "ping", false, "PING");
        public final static Property CreateUser = new Property(49, String.class, "createUser", false, "CREATE_USER");
        /**
         * Last property, at ordinal 50, so the table has 51 columns and bind slots run from 1 to
         * 51.
         */
        public final static Property Appid = new Property(50, String.class, "appid", false, "APPID");
    }


    /**
     * Receives the table metadata in config and the session that owns this DAO; both are passed
     * unchanged to AbstractDao.
     */
    public MineServiceEntityDao(DaoConfig config, ProductDaoSession daoSession) {
        // No further setup happens here; the table-specific behavior comes entirely from the
        // overrides below.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MineService"
        // (...) and does nothing when the table is already there. With false the clause is empty,
        // and creating an existing table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because every read goes by
        // position. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it is the row id SQLite assigns,
        // and the columns for primitive fields carry NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MineService\" (" + //
                "\"RESOURCE_ID\" TEXT," + // 0: resourceId
                "\"UID\" TEXT," + // 1: uid
                "\"BE_DELETED\" INTEGER NOT NULL ," + // 2: beDeleted
                "\"CTIME\" INTEGER NOT NULL ," + // 3: ctime
                "\"UTIME\" INTEGER NOT NULL ," + // 4: utime
                "\"ORDERID\" INTEGER NOT NULL ," + // 5: orderid
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 6: iid
                "\"NAME\" TEXT," + // 7: name
                "\"ENAME\" TEXT," + // 8: ename
                "\"KEY_VALUE\" TEXT," + // 9: keyValue
                "\"SECRET\" TEXT," + // 10: secret
                "\"USER_ID\" TEXT," + // 11: userId
                "\"USER_NAME\" TEXT," + // 12: userName
                "\"IS_ISSUE\" INTEGER NOT NULL ," + // 13: isIssue
                "\"APP_ISSUE_URL\" TEXT," + // 14: appIssueUrl
                "\"GROUP_ID\" TEXT," + // 15: groupId
                "\"APP_TYPE\" TEXT," + // 16: appType
                "\"APP_TYPE_NAME\" TEXT," + // 17: appTypeName
                "\"GROUP_NAME\" TEXT," + // 18: groupName
                "\"LANGUAGE_TYPE\" INTEGER NOT NULL ," + // 19: languageType
                "\"VERSION_NUM\" TEXT," + // 20: versionNum
                "\"ISSUE_TIME\" TEXT," + // 21: issueTime
                "\"ANDROID_TRENCH\" TEXT," + // 22: androidTrench
                "\"IOS_TRENCH\" TEXT," + // 23: iosTrench
                "\"WECHAT_TRENCH\" TEXT," + // 24: wechatTrench
                "\"DINGDING_TRENCH\" TEXT," + // 25: dingdingTrench
                "\"QY_WE_CHAT_TRENCH\" TEXT," + // 26: qyWeChatTrench
                "\"PC_TRENCH\" TEXT," + // 27: pcTrench
                "\"WAP_TRENCH\" TEXT," + // 28: wapTrench
                "\"ICON_URL\" TEXT," + // 29: iconUrl
                "\"ZIP_TYPE\" TEXT," + // 30: zipType
                "\"APP_ISSUE_STATE\" TEXT," + // 31: appIssueState
                "\"IS_RECOMMEND\" TEXT," + // 32: isRecommend
                "\"IS_HOT\" TEXT," + // 33: isHot
                "\"IS_NEED_USER_INFO\" TEXT," + // 34: isNeedUserInfo
                "\"USERNUM\" TEXT," + // 35: usernum
                "\"CARDSOURCE\" TEXT," + // 36: cardsource
                "\"CARDSERVICE\" TEXT," + // 37: cardservice
                "\"BGPICPATH\" TEXT," + // 38: bgpicpath
                "\"APP_NUM\" TEXT," + // 39: appNum
                "\"APP_GROUP_NUM\" TEXT," + // 40: appGroupNum
                "\"APP_TYPE_NUM\" TEXT," + // 41: appTypeNum
                "\"APP_GROUP_NAME\" TEXT," + // 42: appGroupName
                "\"APP_GROUP_NUM2\" TEXT," + // 43: appGroupNum2
                "\"APP_GROUP_NUM3\" TEXT," + // 44: appGroupNum3
                "\"APP_GROUP_NUM1\" TEXT," + // 45: appGroupNum1
                "\"ZIPTYPE\" TEXT," + // 46: ziptype
                "\"TRENCH\" TEXT," + // 47: trench
                "\"PING\" TEXT," + // 48: ping
                "\"CREATE_USER\" TEXT," + // 49: createUser
                "\"APPID\" TEXT);"); // 50: appid
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // the call has no effect in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MineService\"";
        // All rows of MineService are discarded along with the table; createTable must be called
        // again before this DAO can be used.
        db.execSQL(sql);
    }

    /**
     * Fills a greenDAO DatabaseStatement with the entity's 51 values in column order, using bind
     * slot ordinal plus one. The SQLiteStatement overload below is a parallel path and must bind
     * exactly the same slots, or rows would differ depending on which one runs.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MineServiceEntity entity) {
        // A statement can be reused for many entities, so old bindings are cleared first. Without
        // this, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // Each string follows the same pattern: bind only when non-null, otherwise the cleared
        // slot stays NULL. For example, resourceId "r1" goes to slot 1, while a null resourceId
        // leaves slot 1 as NULL.
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(1, resourceId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // For example, beDeleted true binds 1 into slot 3 and false binds 0.
        stmt.bindLong(3, entity.isBeDeleted() ? 1L: 0L);
        // The int is widened to long for bindLong without loss. There is no null check because a
        // primitive always has a value.
        stmt.bindLong(4, entity.getCtime());
        stmt.bindLong(5, entity.getUtime());
        stmt.bindLong(6, entity.getOrderid());
        // Because iid is a primitive long, slot 7 is bound on every call with whatever value the
        // entity currently holds. After an insert, updateKeyAfterInsert replaces it with the row
        // id.
        stmt.bindLong(7, entity.getIid());
 
        // From here to ordinal 12, the fields are strings in slots 8 through 13.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(9, ename);
        }
 
        String keyValue = entity.getKeyValue();
        if (keyValue != null) {
            stmt.bindString(10, keyValue);
        }
 
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(11, secret);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
        // An int between two runs of strings; it follows the same rule, ordinal 13 to slot 14.
        stmt.bindLong(14, entity.getIsIssue());
 
        String appIssueUrl = entity.getAppIssueUrl();
        if (appIssueUrl != null) {
            stmt.bindString(15, appIssueUrl);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(16, groupId);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(17, appType);
        }
 
        String appTypeName = entity.getAppTypeName();
        if (appTypeName != null) {
            stmt.bindString(18, appTypeName);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(19, groupName);
        }
        // languageType at ordinal 19 goes to slot 20, the last numeric slot in this method.
        stmt.bindLong(20, entity.getLanguageType());
 
        // Every field from versionNum (ordinal 20, slot 21) to appid (ordinal 50, slot 51) is a
        // nullable string. The rest of this method repeats the bind-if-non-null pattern.
        String versionNum = entity.getVersionNum();
        if (versionNum != null) {
            stmt.bindString(21, versionNum);
        }
 
        String issueTime = entity.getIssueTime();
        if (issueTime != null) {
            stmt.bindString(22, issueTime);
        }
 
        String androidTrench = entity.getAndroidTrench();
        if (androidTrench != null) {
            stmt.bindString(23, androidTrench);
        }
 
        String iosTrench = entity.getIosTrench();
        if (iosTrench != null) {
            stmt.bindString(24, iosTrench);
        }
 
        String wechatTrench = entity.getWechatTrench();
        if (wechatTrench != null) {
            stmt.bindString(25, wechatTrench);
        }
 
        String dingdingTrench = entity.getDingdingTrench();
        if (dingdingTrench != null) {
            stmt.bindString(26, dingdingTrench);
        }
 
        String qyWeChatTrench = entity.getQyWeChatTrench();
        if (qyWeChatTrench != null) {
            stmt.bindString(27, qyWeChatTrench);
        }
 
        String pcTrench = entity.getPcTrench();
        if (pcTrench != null) {
            stmt.bindString(28, pcTrench);
        }
 
        String wapTrench = entity.getWapTrench();
        if (wapTrench != null) {
            stmt.bindString(29, wapTrench);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(30, iconUrl);
        }
 
        String zipType = entity.getZipType();
        if (zipType != null) {
            stmt.bindString(31, zipType);
        }
 
        String appIssueState = entity.getAppIssueState();
        if (appIssueState != null) {
            stmt.bindString(32, appIssueState);
        }
 
        String isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindString(33, isRecommend);
        }
 
        String isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindString(34, isHot);
        }
 
        String isNeedUserInfo = entity.getIsNeedUserInfo();
        if (isNeedUserInfo != null) {
            stmt.bindString(35, isNeedUserInfo);
        }
 
        String usernum = entity.getUsernum();
        if (usernum != null) {
            stmt.bindString(36, usernum);
        }
 
        String cardsource = entity.getCardsource();
        if (cardsource != null) {
            stmt.bindString(37, cardsource);
        }
 
        String cardservice = entity.getCardservice();
        if (cardservice != null) {
            stmt.bindString(38, cardservice);
        }
 
        String bgpicpath = entity.getBgpicpath();
        if (bgpicpath != null) {
            stmt.bindString(39, bgpicpath);
        }
 
        String appNum = entity.getAppNum();
        if (appNum != null) {
            stmt.bindString(40, appNum);
        }
 
        String appGroupNum = entity.getAppGroupNum();
        if (appGroupNum != null) {
            stmt.bindString(41, appGroupNum);
        }
 
        String appTypeNum = entity.getAppTypeNum();
        if (appTypeNum != null) {
            stmt.bindString(42, appTypeNum);
        }
 
        String appGroupName = entity.getAppGroupName();
        if (appGroupName != null) {
            stmt.bindString(43, appGroupName);
        }
 
        String appGroupNum2 = entity.getAppGroupNum2();
        if (appGroupNum2 != null) {
            stmt.bindString(44, appGroupNum2);
        }
 
        String appGroupNum3 = entity.getAppGroupNum3();
        if (appGroupNum3 != null) {
            stmt.bindString(45, appGroupNum3);
        }
 
        String appGroupNum1 = entity.getAppGroupNum1();
        if (appGroupNum1 != null) {
            stmt.bindString(46, appGroupNum1);
        }
 
        String ziptype = entity.getZiptype();
        if (ziptype != null) {
            stmt.bindString(47, ziptype);
        }
 
        String trench = entity.getTrench();
        if (trench != null) {
            stmt.bindString(48, trench);
        }
 
        String ping = entity.getPing();
        if (ping != null) {
            stmt.bindString(49, ping);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(50, createUser);
        }
 
        // The last slot is 51 for ordinal 50. A new field would need slot 52 here and in the
        // overload, plus a new column in createTable and a new cursor offset in both readEntity
        // methods.
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(51, appid);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. Any
     * change to one method has to be copied into the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MineServiceEntity entity) {
        // Clearing matters here for the same reason as above: a leftover binding would stand in
        // for a null field.
        stmt.clearBindings();
 
        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(1, resourceId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Boolean to 1 or 0 in slot 3, matching the other overload.
        stmt.bindLong(3, entity.isBeDeleted() ? 1L: 0L);
        stmt.bindLong(4, entity.getCtime());
        stmt.bindLong(5, entity.getUtime());
        stmt.bindLong(6, entity.getOrderid());
        // Slot 7 carries the key here as well.
        stmt.bindLong(7, entity.getIid());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }
 
        String ename = entity.getEname();
        if (ename != null) {
            stmt.bindString(9, ename);
        }
 
        String keyValue = entity.getKeyValue();
        if (keyValue != null) {
            stmt.bindString(10, keyValue);
        }
 
        String secret = entity.getSecret();
        if (secret != null) {
            stmt.bindString(11, secret);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(12, userId);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(13, userName);
        }
        // isIssue to slot 14, as in the other overload.
        stmt.bindLong(14, entity.getIsIssue());
 
        String appIssueUrl = entity.getAppIssueUrl();
        if (appIssueUrl != null) {
            stmt.bindString(15, appIssueUrl);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(16, groupId);
        }
 
        String appType = entity.getAppType();
        if (appType != null) {
            stmt.bindString(17, appType);
        }
 
        String appTypeName = entity.getAppTypeName();
        if (appTypeName != null) {
            stmt.bindString(18, appTypeName);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(19, groupName);
        }
        stmt.bindLong(20, entity.getLanguageType());
 
        // From here on, every slot up to 51 holds a nullable string.
        String versionNum = entity.getVersionNum();
        if (versionNum != null) {
            stmt.bindString(21, versionNum);
        }
 
        String issueTime = entity.getIssueTime();
        if (issueTime != null) {
            stmt.bindString(22, issueTime);
        }
 
        String androidTrench = entity.getAndroidTrench();
        if (androidTrench != null) {
            stmt.bindString(23, androidTrench);
        }
 
        String iosTrench = entity.getIosTrench();
        if (iosTrench != null) {
            stmt.bindString(24, iosTrench);
        }
 
        String wechatTrench = entity.getWechatTrench();
        if (wechatTrench != null) {
            stmt.bindString(25, wechatTrench);
        }
 
        String dingdingTrench = entity.getDingdingTrench();
        if (dingdingTrench != null) {
            stmt.bindString(26, dingdingTrench);
        }
 
        String qyWeChatTrench = entity.getQyWeChatTrench();
        if (qyWeChatTrench != null) {
            stmt.bindString(27, qyWeChatTrench);
        }
 
        String pcTrench = entity.getPcTrench();
        if (pcTrench != null) {
            stmt.bindString(28, pcTrench);
        }
 
        String wapTrench = entity.getWapTrench();
        if (wapTrench != null) {
            stmt.bindString(29, wapTrench);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(30, iconUrl);
        }
 
        String zipType = entity.getZipType();
        if (zipType != null) {
            stmt.bindString(31, zipType);
        }
 
        String appIssueState = entity.getAppIssueState();
        if (appIssueState != null) {
            stmt.bindString(32, appIssueState);
        }
 
        String isRecommend = entity.getIsRecommend();
        if (isRecommend != null) {
            stmt.bindString(33, isRecommend);
        }
 
        String isHot = entity.getIsHot();
        if (isHot != null) {
            stmt.bindString(34, isHot);
        }
 
        String isNeedUserInfo = entity.getIsNeedUserInfo();
        if (isNeedUserInfo != null) {
            stmt.bindString(35, isNeedUserInfo);
        }
 
        String usernum = entity.getUsernum();
        if (usernum != null) {
            stmt.bindString(36, usernum);
        }
 
        String cardsource = entity.getCardsource();
        if (cardsource != null) {
            stmt.bindString(37, cardsource);
        }
 
        String cardservice = entity.getCardservice();
        if (cardservice != null) {
            stmt.bindString(38, cardservice);
        }
 
        String bgpicpath = entity.getBgpicpath();
        if (bgpicpath != null) {
            stmt.bindString(39, bgpicpath);
        }
 
        String appNum = entity.getAppNum();
        if (appNum != null) {
            stmt.bindString(40, appNum);
        }
 
        String appGroupNum = entity.getAppGroupNum();
        if (appGroupNum != null) {
            stmt.bindString(41, appGroupNum);
        }
 
        String appTypeNum = entity.getAppTypeNum();
        if (appTypeNum != null) {
            stmt.bindString(42, appTypeNum);
        }
 
        String appGroupName = entity.getAppGroupName();
        if (appGroupName != null) {
            stmt.bindString(43, appGroupName);
        }
 
        String appGroupNum2 = entity.getAppGroupNum2();
        if (appGroupNum2 != null) {
            stmt.bindString(44, appGroupNum2);
        }
 
        String appGroupNum3 = entity.getAppGroupNum3();
        if (appGroupNum3 != null) {
            stmt.bindString(45, appGroupNum3);
        }
 
        String appGroupNum1 = entity.getAppGroupNum1();
        if (appGroupNum1 != null) {
            stmt.bindString(46, appGroupNum1);
        }
 
        String ziptype = entity.getZiptype();
        if (ziptype != null) {
            stmt.bindString(47, ziptype);
        }
 
        String trench = entity.getTrench();
        if (trench != null) {
            stmt.bindString(48, trench);
        }
 
        String ping = entity.getPing();
        if (ping != null) {
            stmt.bindString(49, ping);
        }
 
        String createUser = entity.getCreateUser();
        if (createUser != null) {
            stmt.bindString(50, createUser);
        }
 
        // Slot 51 closes the list. The count of bound slots must equal the 51 columns of the
        // table.
        String appid = entity.getAppid();
        if (appid != null) {
            stmt.bindString(51, appid);
        }
    }

    /**
     * Reads only the primary key of the row at the cursor's current position, from column offset
     * plus 6, where _id sits. With offset 0 that is column 6. If this entity's columns follow 51
     * columns of another table in a joined query, offset is 51 and the key comes from column 57.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The long read from the cursor is boxed to Long on return.
        return cursor.getLong(offset + 6);
    }    

    /**
     * Builds a new entity from the current cursor row. It passes all 51 values positionally to the
     * MineServiceEntity constructor, whose parameter order must match the Properties ordinals
     * exactly.
     */
    @Override
    public MineServiceEntity readEntity(Cursor cursor, int offset) {
        // String columns are checked with isNull first, so a NULL cell becomes a Java null.
        // Primitive columns are read directly, because the NOT NULL columns from createTable
        // always hold a value.
        MineServiceEntity entity = new MineServiceEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // resourceId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getShort(offset + 2) != 0, // beDeleted
            cursor.getInt(offset + 3), // ctime
            cursor.getInt(offset + 4), // utime
            cursor.getInt(offset + 5), // orderid
            cursor.getLong(offset + 6), // iid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ename
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // keyValue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // secret
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // userName
            cursor.getInt(offset + 13), // isIssue
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // appIssueUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // groupId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // appType
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // appTypeName
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // groupName
            cursor.getInt(offset + 19), // languageType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // versionNum
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // issueTime
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // androidTrench
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // iosTrench
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // wechatTrench
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // dingdingTrench
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // qyWeChatTrench
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // pcTrench
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // wapTrench
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // iconUrl
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // zipType
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // appIssueState
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // isRecommend
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // isHot
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // isNeedUserInfo
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // usernum
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // cardsource
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // cardservice
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // bgpicpath
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // appNum
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // appGroupNum
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // appTypeNum
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // appGroupName
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // appGroupNum2
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // appGroupNum3
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // appGroupNum1
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // ziptype
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // trench
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // ping
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // createUser
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50) // appid
        );
        // The cursor is neither moved nor closed here; the caller positions it and keeps ownership
        // of it.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offsets and
     * null handling as the constructor version. This lets an instance be refreshed without
     * allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, MineServiceEntity entity, int offset) {
        // Every setter is called, so a NULL string column sets the field to null rather than
        // leaving the old value in place.
        entity.setResourceId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // getShort followed by != 0: a stored 1 gives true, 0 gives false, and any other non-zero
        // integer also gives true.
        entity.setBeDeleted(cursor.getShort(offset + 2) != 0);
        entity.setCtime(cursor.getInt(offset + 3));
        entity.setUtime(cursor.getInt(offset + 4));
        entity.setOrderid(cursor.getInt(offset + 5));
        // The key is overwritten too, so afterwards iid reflects the row that was read, not what
        // the entity held before.
        entity.setIid(cursor.getLong(offset + 6));
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEname(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setKeyValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSecret(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // int columns are read with getInt and set directly, with no null check, because their
        // columns are NOT NULL.
        entity.setIsIssue(cursor.getInt(offset + 13));
        entity.setAppIssueUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setGroupId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAppType(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setAppTypeName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLanguageType(cursor.getInt(offset + 19));
        entity.setVersionNum(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setIssueTime(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setAndroidTrench(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIosTrench(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setWechatTrench(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDingdingTrench(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setQyWeChatTrench(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setPcTrench(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setWapTrench(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIconUrl(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setZipType(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setAppIssueState(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setIsRecommend(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setIsHot(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setIsNeedUserInfo(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setUsernum(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setCardsource(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setCardservice(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setBgpicpath(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setAppNum(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setAppGroupNum(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.setAppTypeNum(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setAppGroupName(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setAppGroupNum2(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAppGroupNum3(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setAppGroupNum1(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setZiptype(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setTrench(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setPing(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setCreateUser(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        // Offset plus 50 is the last column read. The cursor must have at least offset plus 51
        // columns, or this read is out of range.
        entity.setAppid(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
     }
    
    /**
     * Called after an insert with the row id SQLite assigned. Since _id is declared INTEGER
     * PRIMARY KEY, the row id and the key are the same value, so it is stored into iid and also
     * returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(MineServiceEntity entity, long rowId) {
        // Writing the id back lets later update and delete calls on the same instance address its
        // row.
        entity.setIid(rowId);
        // For example, an insert that yields row id 42 sets iid to 42 and returns Long 42.
        return rowId;
    }
    
    /**
     * Returns the entity's key as a boxed Long, or null when the entity itself is null. Because
     * iid is primitive, a non-null entity never yields a null key; an unsaved entity yields
     * whatever iid holds.
     */
    @Override
    public Long getKey(MineServiceEntity entity) {
        // The null check covers only the argument; it says nothing about whether the entity has
        // been stored.
        if(entity != null) {
            return entity.getIid();
        } else {
            return null;
        }
    }

    /**
     * Every call throws UnsupportedOperationException, so callers cannot use this method to ask
     * whether an entity has a key.
     */
    @Override
    public boolean hasKey(MineServiceEntity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Tells AbstractDao that instances of this entity may be changed by the DAO, which both the
     * key write-back in updateKeyAfterInsert and the in-place readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // A constant true that does not depend on the entity or the table contents.
        return true;
    }
    
}
