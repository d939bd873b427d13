/*
 * Plain data holder for one light app entry, with a no-argument and an all-fields constructor plus
 * a getter and setter for each of its twelve fields. Nothing is validated or converted: flags such
 * as isopen and isshowtopview are kept as raw strings, so any caller-supplied value is stored and
 * returned unchanged.
 */
package com.eldero.android.product.component.lightapp;

public class LightAppBean {

    /**
     * Boxed Long, so it stays null until set through the all-fields constructor or setId.
     */
    private Long id;
    //应用id
    private String appid;
    //资源id
    private String resourceid;
    //应用名称
    private String appname;
    //应用url
    private String url;
    //图标
    private String iconpath;

    /**
     * Stored as a String rather than a boolean, so readers must compare against whatever string
     * values the producer of the data uses.
     */
    private String isopen;
    //是否在topview显示
    private String isshowtopview;
    //交互类型
    private String hudongtype;
    //轻应用类型
    private String lightapptype;
    //记录时间
    private String collectionTime;

    /**
     * Free-form marker string; the class puts no restriction on its value.
     */
    private String mark;

    /**
     * Leaves every field null, to be filled afterwards through the setters.
     */
    public LightAppBean() {
    }

    /**
     * Arguments follow the field declaration order; since eleven of the twelve are Strings,
     * swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public LightAppBean(Long id, String appid, String resourceid, String appname, String url, String iconpath, String isopen, String isshowtopview, String hudongtype, String lightapptype, String collectionTime,String mark) {
        this.id = id;
        this.appid = appid;
        this.resourceid = resourceid;
        this.appname = appname;
        this.url = url;
        this.iconpath = iconpath;
        this.isopen = isopen;
        this.isshowtopview = isshowtopview;
        this.hudongtype = hudongtype;
        this.lightapptype = lightapptype;
        this.collectionTime = collectionTime;
        this.mark = mark;
    }

    public String getAppid() {
        return this.appid;
    }

    public void setId(Long id)
    {
        this.id = id;
    }
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return this.appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getCollectionTime() {
        return this.collectionTime;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    public String getHudongtype() {
        return this.hudongtype;
    }

    public void setHudongtype(String hudongtype) {
        this.hudongtype = hudongtype;
    }

    public String getIconpath() {
        return this.iconpath;
    }

    public void setIconpath(String iconpath) {
        this.iconpath = iconpath;
    }


    public Long getId() {
        return this.id;
    }

    public void setIsopen(String isopen) {
        this.isopen = isopen;
    }
    public String getIsopen() {
        return this.isopen;
    }
    public void setIsshowtopview(String isshowtopview) {
        this.isshowtopview = isshowtopview;
    }
    public String getIsshowtopview() {
        return this.isshowtopview;
    }
    public void setLightapptype(String lightapptype) {
        this.lightapptype = lightapptype;
    }
    public String getLightapptype() {
        return this.lightapptype;
    }
    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getMark() {
        return this.mark;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }
    public String getResourceid() {
        return this.resourceid;
    }
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

}
