/*
 * Plain serializable record of one collected item: who saved it, when, under which category and
 * area, its title, and the URLs for the item, its web page and its work guide. It has only getters
 * and setters; no method computes or checks anything.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class ColletListBean implements Serializable{

    private String areaName;
    private String collectCategory;
    /**
     * Boxed Long rather than long, so an unset date stays null instead of 0; unboxing a null value
     * into a long throws NullPointerException.
     */
    private Long collectDate;
    private String collectTitle;
    private String collectUrl;
    private String collectWebUrl;
    private String id;
    /**
     * State is free text; the bean imposes no set of allowed values.
     */
    private String state;
    private String thImplementId;
    private String userId;
    private String workGuideUrl;

    public String getWorkGuideUrl() {
        return workGuideUrl;
    }

    public void setWorkGuideUrl(String workGuideUrl) {
        this.workGuideUrl = workGuideUrl;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCollectCategory() {
        return collectCategory;
    }

    public void setCollectCategory(String collectCategory) {
        this.collectCategory = collectCategory;
    }

    /**
     * Returns the boxed value, so callers should test for null before doing arithmetic with it.
     */
    public Long getCollectDate() {
        return collectDate;
    }

    public void setCollectDate(Long collectDate) {
        this.collectDate = collectDate;
    }

    public String getCollectTitle() {
        return collectTitle;
    }

    public void setCollectTitle(String collectTitle) {
        this.collectTitle = collectTitle;
    }

    public String getCollectUrl() {
        return collectUrl;
    }

    public void setCollectUrl(String collectUrl) {
        this.collectUrl = collectUrl;
    }

    public String getCollectWebUrl() {
        return collectWebUrl;
    }

    public void setCollectWebUrl(String collectWebUrl) {
        this.collectWebUrl = collectWebUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getThImplementId() {
        return thImplementId;
    }

    public void setThImplementId(String thImplementId) {
        this.thImplementId = thImplementId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
