/*
 * Mutable holder for one subscribeinfo row, plus a subscribed mark. The full constructor takes
 * every stored field but not subscribed, so a bean built with it, or built empty, reads false
 * there until setSubscribed is called. Most fields are Strings, islogin and issearch included, and
 * none of their values are interpreted in this class. topid and orderid are ints, so they default
 * to 0 rather than null.
 */
package com.eldero.android.product.component.subscribe.bean;

/**
 * 可订阅的栏目（subscribeinfo 表）；subscribed 只在界面上标记是否已订阅，不入库
 */
public class SubscribeInfoBean {

    /**
     * Boxed so that it can be null for a row that has not been stored yet.
     */
    private Long id;
    private String resourceid;
    private String resourcename;
    private String resourcetype;
    private String commontype;
    private String hudongtype;
    private String hudongurl;
    private String islogin;
    private String bannerid;
    private String weibotype;
    private String issearch;
    private String cateimgurl;
    /**
     * Primitive, so it reads 0 when never set; the same holds for orderid below.
     */
    private int topid;
    private String classid;
    private int orderid;
    /**
     * Not one of the constructor's parameters, so it starts false on every bean and changes only
     * through setSubscribed.
     */
    private boolean subscribed;

    public SubscribeInfoBean() {
    }

    /**
     * Takes the fifteen stored fields in their declaration order, from id through orderid;
     * subscribed is left at false.
     */
    public SubscribeInfoBean(Long id, String resourceid, String resourcename, String resourcetype, String commontype, String hudongtype, String hudongurl, String islogin, String bannerid, String weibotype, String issearch, String cateimgurl, int topid, String classid, int orderid) {
        this.id = id;
        this.resourceid = resourceid;
        this.resourcename = resourcename;
        this.resourcetype = resourcetype;
        this.commontype = commontype;
        this.hudongtype = hudongtype;
        this.hudongurl = hudongurl;
        this.islogin = islogin;
        this.bannerid = bannerid;
        this.weibotype = weibotype;
        this.issearch = issearch;
        this.cateimgurl = cateimgurl;
        this.topid = topid;
        this.classid = classid;
        this.orderid = orderid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getResourceid() {
        return resourceid;
    }

    public void setResourceid(String resourceid) {
        this.resourceid = resourceid;
    }

    public String getResourcename() {
        return resourcename;
    }

    public void setResourcename(String resourcename) {
        this.resourcename = resourcename;
    }

    public String getResourcetype() {
        return resourcetype;
    }

    public void setResourcetype(String resourcetype) {
        this.resourcetype = resourcetype;
    }

    public String getCommontype() {
        return commontype;
    }

    public void setCommontype(String commontype) {
        this.commontype = commontype;
    }

    public String getHudongtype() {
        return hudongtype;
    }

    public void setHudongtype(String hudongtype) {
        this.hudongtype = hudongtype;
    }

    public String getHudongurl() {
        return hudongurl;
    }

    public void setHudongurl(String hudongurl) {
        this.hudongurl = hudongurl;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getWeibotype() {
        return weibotype;
    }

    public void setWeibotype(String weibotype) {
        this.weibotype = weibotype;
    }

    public String getIssearch() {
        return issearch;
    }

    public void setIssearch(String issearch) {
        this.issearch = issearch;
    }

    public String getCateimgurl() {
        return cateimgurl;
    }

    public void setCateimgurl(String cateimgurl) {
        this.cateimgurl = cateimgurl;
    }

    public int getTopid() {
        return topid;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    /**
     * An int here but a String in SubscribeClassifyBean, so comparing the two orderid values needs
     * one of them converted first.
     */
    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}
