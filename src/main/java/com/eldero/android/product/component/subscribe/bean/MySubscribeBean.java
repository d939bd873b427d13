/*
 * Mutable holder for one mysubscribe row: the subscribed column's resourceid, an int topid and
 * oprtime, which is kept as text and never parsed here. The boxed Long id can stay null until the
 * row is stored. topid is a primitive, so an empty bean holds 0 there, not null.
 */
package com.eldero.android.product.component.subscribe.bean;

/**
 * 我的订阅（mysubscribe 表）：订阅的栏目、置顶序号和订阅时间
 */
public class MySubscribeBean {

    private Long id;
    private String resourceid;
    private int topid;
    private String oprtime;

    public MySubscribeBean() {
    }

    public MySubscribeBean(Long id, String resourceid, int topid, String oprtime) {
        this.id = id;
        this.resourceid = resourceid;
        this.topid = topid;
        this.oprtime = oprtime;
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

    public int getTopid() {
        return topid;
    }

    public void setTopid(int topid) {
        this.topid = topid;
    }

    public String getOprtime() {
        return oprtime;
    }

    public void setOprtime(String oprtime) {
        this.oprtime = oprtime;
    }
}
