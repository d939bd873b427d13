/*
 * Serializable record of one service event with 33 String fields covering its identity, names,
 * area, departments, directory, flags, online-handling types, URLs and counters. Each field has a
 * matching getter and setter, and no method parses or combines fields, so numeric-looking values
 * such as eventCount stay text and any conversion happens in the caller.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class HotServiceListBean implements Serializable {

    /**
     * eventId and eventCode are separate fields; nothing here keeps them consistent with each
     * other.
     */
    private String eventId;
    private String appoveObject;
    private String eventCode;
    private String eventName;
    private String eventType;
    private String onlineItemType;
    private String certificationLevels;
    /**
     * areaCode and areaName are stored independently, so changing one through its setter does not
     * update the other.
     */
    private String areaCode;
    private String areaName;
    /**
     * deptCode sits beside performDeptCode and performDeptName; the three are set separately and
     * no method relates them.
     */
    private String deptCode;
    private String shardKey;
    private String dirId;
    private String dirName;
    private String distinctKey;
    private String shownName;
    private String searchKey;
    /**
     * deleteFlag is text, not a boolean, so a caller must compare it against whatever string
     * values the data uses.
     */
    private String deleteFlag;
    private String performDeptCode;
    private String performDeptName;
    private String doThingType;
    /**
     * The field, getter and setter all use the spelling isStringegration; keep all three aligned
     * if the name is changed.
     */
    private String isStringegration;
    private String applyObject;
    private String lifeEventType;
    private String specialObjectType;
    /**
     * specialObjectType and poorObjectType are kept as text, and no list of allowed values is
     * enforced.
     */
    private String poorObjectType;
    private String onlineType;
    /**
     * Held as a String; parsing it with Integer.parseInt throws NumberFormatException on null or
     * non-numeric text.
     */
    private String percenceTimesOnline;
    private String isUniteAccept;
    /**
     * applyUrl, appoStringmenUrl and workGuideUrl are plain strings with no format check, so an
     * empty or null value reaches whatever code opens it.
     */
    private String applyUrl;
    /**
     * appoStringmenUrl is used with this exact spelling by its getter and setter.
     */
    private String appoStringmenUrl;
    /**
     * eventCount and clickStatistics are Strings, so sorting by them compares text: "10" sorts
     * before "9".
     */
    private String eventCount;
    private String clickStatistics;
    /**
     * workGuideUrl is declared last but its accessors come first in the class; member order has no
     * effect on behaviour.
     */
    private String workGuideUrl;

    /**
     * Getters return the stored reference and apply no default, so any field that was never set
     * reads back as null.
     */
    public String getWorkGuideUrl() {
        return workGuideUrl;
    }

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

    /**
     * appoveObject and applyObject are two distinct fields with separate accessors; reading one
     * never falls back to the other.
     */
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

    public String getDirId() {
        return dirId;
    }

    public void setDirId(String dirId) {
        this.dirId = dirId;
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

    public String getIsStringegration() {
        return isStringegration;
    }

    public void setIsStringegration(String isStringegration) {
        this.isStringegration = isStringegration;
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

    public String getIsUniteAccept() {
        return isUniteAccept;
    }

    public void setIsUniteAccept(String isUniteAccept) {
        this.isUniteAccept = isUniteAccept;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public String getAppoStringmenUrl() {
        return appoStringmenUrl;
    }

    public void setAppoStringmenUrl(String appoStringmenUrl) {
        this.appoStringmenUrl = appoStringmenUrl;
    }

    public String getEventCount() {
        return eventCount;
    }

    public void setEventCount(String eventCount) {
        this.eventCount = eventCount;
    }

    public String getClickStatistics() {
        return clickStatistics;
    }

    public void setClickStatistics(String clickStatistics) {
        this.clickStatistics = clickStatistics;
    }
}
