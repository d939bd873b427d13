/*
 * Mutable holder for one subscribeclassify row, keyed by the classid string rather than by a
 * numeric id. Every field is a String, orderid and classbgcolor included, so a caller must parse
 * them to sort by orderid or to use classbgcolor as a colour. An empty bean has all four fields
 * null.
 */
package com.eldero.android.product.component.subscribe.bean;

/**
 * 订阅分类（subscribeclassify 表，classid 为主键）
 */
public class SubscribeClassifyBean {

    private String classid;
    private String classname;
    private String orderid;
    private String classbgcolor;

    public SubscribeClassifyBean() {
    }

    public SubscribeClassifyBean(String classid, String classname, String orderid, String classbgcolor) {
        this.classid = classid;
        this.classname = classname;
        this.orderid = orderid;
        this.classbgcolor = classbgcolor;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getClassbgcolor() {
        return classbgcolor;
    }

    public void setClassbgcolor(String classbgcolor) {
        this.classbgcolor = classbgcolor;
    }
}
