/*
 * Holds one service record as flat string, int, long and boolean fields, and carries it between
 * Android components inside a Parcel. A value can be built three ways: the no-arg constructor
 * followed by setters, the positional all-fields constructor, or the Parcel constructor that
 * CREATOR calls. writeToParcel is the matching way out. writeToParcel and the Parcel constructor
 * share one fixed field order, which is also the declaration order, so the two must always be
 * changed together. Getters and setters only read and store fields, with no checking or
 * conversion.
 */
package com.eldero.android.product.component.mine;

import android.os.Parcel;
import android.os.Parcelable;

public class MineServiceEntity implements Parcelable {

    /**
     * Each String field is "" only when the no-arg constructor is used. The full constructor, the
     * setters and the Parcel constructor store whatever they receive, null included, because
     * Parcel.writeString and readString carry null through unchanged.
     */
    private String resourceId = "";
    private String uid = "";
    /**
     * Crosses the Parcel as a single byte. true is written as 1 and false as 0, and on reading any
     * nonzero byte becomes true.
     */
    private boolean beDeleted;
    /**
     * ctime, utime and orderid are plain ints that default to 0. They are parcelled with writeInt
     * and readInt at fixed positions.
     */
    private int ctime;
    private int utime;
    private int orderid;
    /**
     * The only long field. It must be written with writeLong and read with readLong; mixing in an
     * int call at this slot would shift every later read.
     */
    private long iid;

    private String name = "";
    private String ename = "";
    private String keyValue = "";
    private String secret = "";
    private String userId = "";
    private String userName = "";
    private int isIssue;
    private String appIssueUrl = "";
    private String groupId = "";
    private String appType = "";
    private String appTypeName = "";
    private String groupName = "";
    /**
     * Stored as an int, while most other type and flag values in this class are Strings. An unset
     * value reads 0.
     */
    private int languageType;
    private String versionNum = "";
    private String issueTime = "";
    private String androidTrench = "";
    private String iosTrench = "";
    private String wechatTrench = "";
    private String dingdingTrench = "";
    private String qyWeChatTrench = "";
    private String pcTrench = "";
    private String wapTrench = "";
    private String iconUrl = "";
    /**
     * zipType and the later ziptype are two separate fields, with separate accessors and separate
     * Parcel slots. Setting one leaves the other unchanged.
     */
    private String zipType = "";
    private String appIssueState = "";
    private String isRecommend = "";
    private String isHot = "";
    private String isNeedUserInfo = "";
    private String usernum = "";
    private String cardsource = "";
    private String cardservice = "";
    private String bgpicpath = "";
    private String appNum = "";
    private String appGroupNum = "";
    private String appTypeNum = "";
    private String appGroupName = "";
    /**
     * These three are declared, constructed and parcelled in the order 2, 3, 1. Any reordering
     * must be applied in the declaration, the full constructor, the Parcel constructor and
     * writeToParcel alike.
     */
    private String appGroupNum2 = "";
    private String appGroupNum3 = "";
    private String appGroupNum1 = "";
    private String ziptype = "";
    private String trench = "";
    private String ping = "";
    private String createUser = "";
    private String appid = "";



    /**
     * Leaves every field at its declared default: "" for Strings, 0 for numbers and false for
     * beDeleted. Callers then fill the fields through setters.
     */
    public MineServiceEntity() {
    }

    /**
     * Copies each argument straight into the field of the same name, in declaration order, with no
     * null check. Because most parameters are adjacent Strings, swapping two arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public MineServiceEntity(String resourceId, String uid, boolean beDeleted, int ctime, int utime, int orderid, long iid,
                             String name, String ename, String keyValue, String secret, String userId,
                             String userName, int isIssue, String appIssueUrl, String groupId, String appType, String appTypeName,
                             String groupName, int languageType, String versionNum, String issueTime, String androidTrench,
                             String iosTrench, String wechatTrench, String dingdingTrench, String qyWeChatTrench, String pcTrench,
                             String wapTrench, String iconUrl, String zipType, String appIssueState, String isRecommend, String isHot,
                             String isNeedUserInfo, String usernum, String cardsource, String cardservice, String bgpicpath, String appNum,
                             String appGroupNum, String appTypeNum, String appGroupName, String appGroupNum2, String appGroupNum3, String appGroupNum1,
                             String ziptype, String trench, String ping, String createUser, String appid) {
        this.resourceId = resourceId;
        this.uid = uid;
        this.beDeleted = beDeleted;
        this.ctime = ctime;
        this.utime = utime;
        this.orderid = orderid;
        this.iid = iid;
        this.name = name;
        this.ename = ename;
        this.keyValue = keyValue;
        this.secret = secret;
        this.userId = userId;
        this.userName = userName;
        this.isIssue = isIssue;
        this.appIssueUrl = appIssueUrl;
        this.groupId = groupId;
        this.appType = appType;
        this.appTypeName = appTypeName;
        this.groupName = groupName;
        this.languageType = languageType;
        this.versionNum = versionNum;
        this.issueTime = issueTime;
        this.androidTrench = androidTrench;
        this.iosTrench = iosTrench;
        this.wechatTrench = wechatTrench;
        this.dingdingTrench = dingdingTrench;
        this.qyWeChatTrench = qyWeChatTrench;
        this.pcTrench = pcTrench;
        this.wapTrench = wapTrench;
        this.iconUrl = iconUrl;
        this.zipType = zipType;
        this.appIssueState = appIssueState;
        this.isRecommend = isRecommend;
        this.isHot = isHot;
        this.isNeedUserInfo = isNeedUserInfo;
        this.usernum = usernum;
        this.cardsource = cardsource;
        this.cardservice = cardservice;
        this.bgpicpath = bgpicpath;
        this.appNum = appNum;
        this.appGroupNum = appGroupNum;
        this.appTypeNum = appTypeNum;
        this.appGroupName = appGroupName;
        this.appGroupNum2 = appGroupNum2;
        this.appGroupNum3 = appGroupNum3;
        this.appGroupNum1 = appGroupNum1;
        this.ziptype = ziptype;
        this.trench = trench;
        this.ping = ping;
        this.createUser = createUser;
        this.appid = appid;
    }


    /**
     * Rebuilds an entity by reading values in exactly the order writeToParcel wrote them. Parcel
     * reads are positional, so one missing, extra or moved read makes every later field take its
     * neighbour's value or fail.
     */
    protected MineServiceEntity(Parcel in) {
        resourceId = in.readString();
        uid = in.readString();
        beDeleted = in.readByte() != 0;
        ctime = in.readInt();
        utime = in.readInt();
        orderid = in.readInt();
        iid = in.readLong();
        name = in.readString();
        ename = in.readString();
        keyValue = in.readString();
        secret = in.readString();
        userId = in.readString();
        userName = in.readString();
        isIssue = in.readInt();
        appIssueUrl = in.readString();
        groupId = in.readString();
        appType = in.readString();
        appTypeName = in.readString();
        groupName = in.readString();
        languageType = in.readInt();
        versionNum = in.readString();
        issueTime = in.readString();
        androidTrench = in.readString();
        iosTrench = in.readString();
        wechatTrench = in.readString();
        dingdingTrench = in.readString();
        qyWeChatTrench = in.readString();
        pcTrench = in.readString();
        wapTrench = in.readString();
        iconUrl = in.readString();
        zipType = in.readString();
        appIssueState = in.readString();
        isRecommend = in.readString();
        isHot = in.readString();
        isNeedUserInfo = in.readString();
        usernum = in.readString();
        cardsource = in.readString();
        cardservice = in.readString();
        bgpicpath = in.readString();
        appNum = in.readString();
        appGroupNum = in.readString();
        appTypeNum = in.readString();
        appGroupName = in.readString();
        appGroupNum2 = in.readString();
        appGroupNum3 = in.readString();
        appGroupNum1 = in.readString();
        ziptype = in.readString();
        trench = in.readString();
        ping = in.readString();
        createUser = in.readString();
        appid = in.readString();
    }

    /**
     * Android looks up this public static final field by the name CREATOR when unparcelling, so
     * the name must stay. createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<MineServiceEntity> CREATOR = new Creator<MineServiceEntity>() {
        @Override
        public MineServiceEntity createFromParcel(Parcel in) {
            return new MineServiceEntity(in);
        }

        @Override
        public MineServiceEntity[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The caller fills
            // the entries afterwards.
            return new MineServiceEntity[size];
        }
    };

    /**
     * isHot, isRecommend and isNeedUserInfo are Strings, not booleans, and are returned exactly as
     * stored. An unset value is therefore "" or null rather than false.
     */
    public String getIsHot() {
        return isHot;
    }

    public void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }

    /**
     * isIssue is an int, unlike the other is-prefixed fields, which are Strings. A never-set value
     * reads 0.
     */
    public int getIsIssue() {
        return isIssue;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }

    public String getIsNeedUserInfo() {
        return isNeedUserInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setPcTrench(String pcTrench) {
        this.pcTrench = pcTrench;
    }

    public String getIssueTime() {
        return issueTime;
    }

    public void setPing(String ping) {
        this.ping = ping;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setQyWeChatTrench(String qyWeChatTrench) {
        this.qyWeChatTrench = qyWeChatTrench;
    }

    public int getLanguageType() {
        return languageType;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setTrench(String trench) {
        this.trench = trench;
    }

    public String getPcTrench() {
        return pcTrench;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPing() {
        return ping;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getQyWeChatTrench() {
        return qyWeChatTrench;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setUsernum(String usernum) {
        this.usernum = usernum;
    }

    public String getSecret() {
        return secret;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getTrench() {
        return trench;
    }

    public void setWapTrench(String wapTrench) {
        this.wapTrench = wapTrench;
    }

    public String getUid() {
        return uid;
    }

    public void setWechatTrench(String wechatTrench) {
        this.wechatTrench = wechatTrench;
    }

    public String getUserId() {
        return userId;
    }

    public void setZipType(String zipType) {
        this.zipType = zipType;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Sets only the lower-case ziptype field; setZipType writes to a different field.
     */
    public void setZiptype(String ziptype) {
        this.ziptype = ziptype;

    }

    public String getUsernum() {
        return usernum;
    }

    public int getUtime() {
        return utime;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public String getWapTrench() {
        return wapTrench;
    }

    public String getWechatTrench() {
        return wechatTrench;
    }

    /**
     * Returns the camel-case zipType. getZiptype reads the other field, and the two values can
     * differ.
     */
    public String getZipType() {
        return zipType;
    }

    public String getZiptype() {
        return ziptype;
    }

    public String getAndroidTrench() {
        return androidTrench;
    }

    public void setCtime(int ctime) {
        this.ctime = ctime;
    }

    public void setIid(long iid) {
        this.iid = iid;
    }

    public void setAndroidTrench(String androidTrench) {
        this.androidTrench = androidTrench;
    }

    public void setBeDeleted(boolean beDeleted) {
        this.beDeleted = beDeleted;
    }

    public String getAppGroupName() {
        return appGroupName;
    }

    public void setIsIssue(int isIssue) {
        this.isIssue = isIssue;
    }

    public void setAppGroupName(String appGroupName) {
        this.appGroupName = appGroupName;
    }

    public String getAppGroupNum() {
        return appGroupNum;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setAppGroupNum(String appGroupNum) {
        this.appGroupNum = appGroupNum;
    }

    public String getAppGroupNum1() {
        return appGroupNum1;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setAppGroupNum1(String appGroupNum1) {
        this.appGroupNum1 = appGroupNum1;
    }

    /**
     * Returns 0 because no field written here is a file descriptor. The CONTENTS_FILE_DESCRIPTOR
     * bit would be needed only if one were written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppGroupNum2() {
        return appGroupNum2;
    }

    public void setUtime(int utime) {
        this.utime = utime;
    }

    public void setAppGroupNum2(String appGroupNum2) {
        this.appGroupNum2 = appGroupNum2;
    }

    public String getAppGroupNum3() {
        return appGroupNum3;
    }

    public void setAppGroupNum3(String appGroupNum3) {
        this.appGroupNum3 = appGroupNum3;
    }

    public String getAppIssueState() {
        return appIssueState;
    }

    public void setAppIssueState(String appIssueState) {
        this.appIssueState = appIssueState;
    }

    public String getAppIssueUrl() {
        return appIssueUrl;
    }

    public void setAppIssueUrl(String appIssueUrl) {
        this.appIssueUrl = appIssueUrl;
    }

    public String getAppNum() {
        return appNum;
    }

    public void setAppNum(String appNum) {
        this.appNum = appNum;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public void setAppTypeName(String appTypeName) {
        this.appTypeName = appTypeName;
    }

    public String getAppTypeNum() {
        return appTypeNum;
    }

    public void setAppTypeNum(String appTypeNum) {
        this.appTypeNum = appTypeNum;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBgpicpath(String bgpicpath) {
        this.bgpicpath = bgpicpath;
    }

    /**
     * Follows the boolean getter convention, so the accessor for beDeleted is isBeDeleted, not
     * getBeDeleted.
     */
    public boolean isBeDeleted() {
        return beDeleted;
    }

    public String getBgpicpath() {
        return bgpicpath;
    }

    public void setCardservice(String cardservice) {
        this.cardservice = cardservice;
    }

    public String getCardservice() {
        return cardservice;
    }

    public void setCardsource(String cardsource) {
        this.cardsource = cardsource;
    }

    public String getCardsource() {
        return cardsource;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setDingdingTrench(String dingdingTrench) {
        this.dingdingTrench = dingdingTrench;
    }

    public int getCtime() {
        return ctime;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getDingdingTrench() {
        return dingdingTrench;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getEname() {
        return ename;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setIosTrench(String iosTrench) {
        this.iosTrench = iosTrench;
    }

    /**
     * Writes every field in declaration order, matching the Parcel constructor read for read.
     * flags is not consulted, so the output is the same whether or not the Parcel is a return
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeString(uid);
        // beDeleted has no direct boolean write here, so it is sent as byte 1 for true and 0 for
        // false.
        dest.writeByte((byte) (beDeleted ? 1 : 0));
        dest.writeInt(ctime);
        dest.writeInt(utime);
        dest.writeInt(orderid);
        dest.writeLong(iid);
        dest.writeString(name);
        dest.writeString(ename);
        dest.writeString(keyValue);
        dest.writeString(secret);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeInt(isIssue);
        dest.writeString(appIssueUrl);
        dest.writeString(groupId);
        dest.writeString(appType);
        dest.writeString(appTypeName);
        dest.writeString(groupName);
        dest.writeInt(languageType);
        dest.writeString(versionNum);
        dest.writeString(issueTime);
        dest.writeString(androidTrench);
        dest.writeString(iosTrench);
        dest.writeString(wechatTrench);
        dest.writeString(dingdingTrench);
        dest.writeString(qyWeChatTrench);
        dest.writeString(pcTrench);
        dest.writeString(wapTrench);
        dest.writeString(iconUrl);
        dest.writeString(zipType);
        dest.writeString(appIssueState);
        dest.writeString(isRecommend);
        dest.writeString(isHot);
        dest.writeString(isNeedUserInfo);
        dest.writeString(usernum);
        dest.writeString(cardsource);
        dest.writeString(cardservice);
        dest.writeString(bgpicpath);
        dest.writeString(appNum);
        dest.writeString(appGroupNum);
        dest.writeString(appTypeNum);
        dest.writeString(appGroupName);
        dest.writeString(appGroupNum2);
        dest.writeString(appGroupNum3);
        // appGroupNum1 goes after appGroupNum3, mirroring the read order rather than numeric
        // order.
        dest.writeString(appGroupNum1);
        // ziptype is written separately from zipType, which already went out between iconUrl and
        // appIssueState.
        dest.writeString(ziptype);
        dest.writeString(trench);
        dest.writeString(ping);
        dest.writeString(createUser);
        dest.writeString(appid);
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    /**
     * Returns the full 64-bit value as stored; nothing in this class narrows it to int.
     */
    public long getIid() {
        return iid;
    }

    public void setIsNeedUserInfo(String isNeedUserInfo) {
        this.isNeedUserInfo = isNeedUserInfo;
    }

    public String getIosTrench() {
        return iosTrench;
    }

    /**
     * Accepts any string, since nothing here restricts the value to a fixed set. Callers decide
     * what each value means.
     */
    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }
}
