/*
 * Carries one service item as a flat set of text fields, each read and written through its own
 * getter and setter pair. No value is converted, checked or defaulted: every field stays a String
 * and is null until its setter runs, including the numeric and Y/N codes. The class declares no
 * constructor, so instances come from the implicit no-argument one and are filled field by field.
 * It implements Serializable without a serialVersionUID, so Java derives the version from the
 * class shape. Adding, removing or retyping a field therefore makes older serialized copies
 * unreadable.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class ThImplementListListBean implements Serializable {
    /**
     * Kept as text, so a code with leading zeros keeps them; compare it with equals rather than by
     * parsing it to a number.
     */
    private String areaCode;  //   String    行政区划代码
    private String areaName;//  String    行政区划名称
    private String deptCode;  //   String    实施主体
    /**
     * Nothing here keeps shardKey unique or non-null; two instances may share one value, and any
     * grouping on it must allow for null.
     */
    private String shardKey; //  String    分组键（用于匹配后续更权问题）
    private String dirName; //  String    权力名称
    /**
     * The class does not enforce uniqueness of distinctKey; two instances may hold the same value.
     */
    private String distinctKey;//    String    业务去重键（用于更权删除）

    private String shownName;//  String    展示名称（市/区/县/部门名称）
    private String searchKey;//   String    名称组合键（名称组合 包含 indent="o" eventId信息）
    /**
     * Because deleteFlag is a String, a deleted check should be "1".equals(getDeleteFlag()), which
     * also yields false for null instead of throwing.
     */
    private String deleteFlag; //   String    删除状态 （ 0 正常  1删除）
    /**
     * This flag, isApplyProvince and isProvinceAcquisition are case-sensitive strings; to an
     * equals test, "y" or null is neither Y nor N.
     */
    private String isOnlineSubscribe;//     String    是否支持在线申请（Y:是，N:否）
    private String performDeptCode;//     String    承办单位部门code
    private String performDeptName; //     String    承办单位部门名称
    private String doThingType; //   String    办理类型
    private String isIntegration;   //String    是否集成
    /**
     * A value of "3" stands for both kinds of applicant, so a test for natural persons has to
     * accept "1" or "3", not just "1".
     */
    private String applyObject; //     String    申请对象  0：未知；1：自然人；2：法人；3：自然人/法人；
    private String lifeEventType;   //String    生活事件;1：准入准营；2：投资建设；3：市场监管；4：出国（境）旅游；5：婚育收养；6：入学升学；7：参军复员；8：户口居留；9：就业创业；10：变更继承；11：证件办理；12：纳税缴费；13：法律保障；14：公用设施；15：生老病死
    /**
     * Codes mix one-digit and three-digit forms, so prefix tests confuse them:
     * "101".startsWith("1") is true although 101 and 1 are separate groups; compare whole values
     * with equals.
     */
    private String specialObjectType;//     String    特殊群体；1：老幼病残孕；2：军人（含军烈属）；3：残疾人；4：老年人；101：老人；201：儿童；301：孕妇；401：产妇；501：困难群体；6：微型企业；7：中小企业；8：大中型企业；10：鼓励类企业；11：一级市场监督管理；12：二级市场监督管理
    private String poorObjectType;  //   String    贫困对象；2：个体工商户；4：就业困难；5：残疾
    /**
     * Values 0 to 3 all describe full online handling in some form, while 4 does not, so testing
     * for full online handling means matching any of those four strings.
     */
    private String onlineType;  //   String    实现情况；0：可全程网办；1：可全程网办（发证除外）；2：可全程网办（部分环节）；3：可全程网办（少量费用）；4：其它（网上预受理，缴纳费用，邮递证件等）；
    private String percenceTimesOnline; //     String    减材料快办
    private String isApplyProvince; //     String    是否省厅申报（Y（是）、N(否)）
    private String isProvinceAcquisition;// String    是否根据省厅规范申报采集（Y（是）、N(否)）
    /**
     * eventCode and eventId are separate strings with no link kept between them; setting one
     * leaves the other unchanged.
     */
    private String eventCode;
    private String eventId; //    String    基础事项编码（省级code）
    private String eventType;
    private String eventName;
    /**
     * appoveObject, onlineItemType and certificationLevels carry no code list here, so their
     * values pass through exactly as set.
     */
    private String appoveObject;
    private String onlineItemType;
    private String certificationLevels;
    private String commonSaying;//办事常用语
    /**
     * applyUrl, appointmenUrl and workGuideUrl are plain strings; nothing checks that they parse
     * as URLs, and an empty or null value stays as it is.
     */
    private String applyUrl;//申请入口
    private String appointmenUrl;//预约入口
    private String workGuideUrl;//办事攻略接口参数

    public String getWorkGuideUrl() {
        return workGuideUrl;
    }

    /**
     * Like every setter in this class, it stores the given reference directly and accepts null or
     * empty text without complaint.
     */
    public void setWorkGuideUrl(String workGuideUrl) {
        this.workGuideUrl = workGuideUrl;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getAppoveObject() {
        return appoveObject;
    }

    public void setAppoveObject(String appoveObject) {
        this.appoveObject = appoveObject;
    }

    public String getOnlineItemType() {
        return onlineItemType;
    }

    public void setOnlineItemType(String onlineItemType) {
        this.onlineItemType = onlineItemType;
    }

    public String getCertificationLevels() {
        return certificationLevels;
    }

    public void setCertificationLevels(String certificationLevels) {
        this.certificationLevels = certificationLevels;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getShardKey() {
        return shardKey;
    }

    public void setShardKey(String shardKey) {
        this.shardKey = shardKey;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getDistinctKey() {
        return distinctKey;
    }

    public void setDistinctKey(String distinctKey) {
        this.distinctKey = distinctKey;
    }

    public String getShownName() {
        return shownName;
    }

    public void setShownName(String shownName) {
        this.shownName = shownName;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public String getIsOnlineSubscribe() {
        return isOnlineSubscribe;
    }

    public void setIsOnlineSubscribe(String isOnlineSubscribe) {
        this.isOnlineSubscribe = isOnlineSubscribe;
    }

    public String getPerformDeptCode() {
        return performDeptCode;
    }

    public void setPerformDeptCode(String performDeptCode) {
        this.performDeptCode = performDeptCode;
    }

    public String getPerformDeptName() {
        return performDeptName;
    }

    public void setPerformDeptName(String performDeptName) {
        this.performDeptName = performDeptName;
    }

    public String getDoThingType() {
        return doThingType;
    }

    public void setDoThingType(String doThingType) {
        this.doThingType = doThingType;
    }

    public String getIsIntegration() {
        return isIntegration;
    }

    public void setIsIntegration(String isIntegration) {
        this.isIntegration = isIntegration;
    }

    public String getApplyObject() {
        return applyObject;
    }

    public void setApplyObject(String applyObject) {
        this.applyObject = applyObject;
    }

    public String getLifeEventType() {
        return lifeEventType;
    }

    public void setLifeEventType(String lifeEventType) {
        this.lifeEventType = lifeEventType;
    }

    public String getSpecialObjectType() {
        return specialObjectType;
    }

    public void setSpecialObjectType(String specialObjectType) {
        this.specialObjectType = specialObjectType;
    }

    public String getPoorObjectType() {
        return poorObjectType;
    }

    public void setPoorObjectType(String poorObjectType) {
        this.poorObjectType = poorObjectType;
    }

    public String getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(String onlineType) {
        this.onlineType = onlineType;
    }

    public String getPercenceTimesOnline() {
        return percenceTimesOnline;
    }

    public void setPercenceTimesOnline(String percenceTimesOnline) {
        this.percenceTimesOnline = percenceTimesOnline;
    }

    public String getIsApplyProvince() {
        return isApplyProvince;
    }

    public void setIsApplyProvince(String isApplyProvince) {
        this.isApplyProvince = isApplyProvince;
    }

    public String getIsProvinceAcquisition() {
        return isProvinceAcquisition;
    }

    public void setIsProvinceAcquisition(String isProvinceAcquisition) {
        this.isProvinceAcquisition = isProvinceAcquisition;
    }

    public String getCommonSaying() {
        return commonSaying;
    }

    public void setCommonSaying(String commonSaying) {
        this.commonSaying = commonSaying;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getAppointmenUrl() {
        return appointmenUrl;
    }

    public void setAppointmenUrl(String appointmenUrl) {
        this.appointmenUrl = appointmenUrl;
    }
}
