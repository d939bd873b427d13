/*
 * Carries one channel's settings, all as strings, between the JSON response, the channel store and
 * Android Parcels. Gson fills it by field name through the no-argument constructor when
 * FirstEntity is parsed, and the all-field constructor builds it directly. writeToParcel and the
 * Parcel constructor handle the 22 strings in one fixed order that differs from the declaration
 * order. The two must list the same fields in the same order, or values land in the wrong fields
 * after unparceling. @Keep stops code shrinking from removing or renaming members, which Gson's
 * name-based mapping relies on.
 */
package com.eldero.android.product.component.channel;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * 功能 : 栏目数据
 */
@Keep
public class ChannelBean implements Parcelable {

    private String id;
    private String name;
    private String weibotype;
    private String issearch;
    private String type;
    private String coltype;
    private String commontype;
    private String channeltype;
    private String hudongtype;
    private String hudongurl;
    private String hudongname;
    private String inventtype;
    private String remark;
    private String firstpic;
    private String cateimgurl;
    private String havenew;
    private String bannerid;
    private String lightappurl;
    private String orderid;
    private String islogin;

    /**
     * These two are parceled last, after commontype.
     */
    private String weexOffline;
    private String weexurl;
    /**
     * Gson creates instances through this; keys missing from the JSON leave their fields null.
     */
    public ChannelBean(){

    }
    /**
     * Reads the strings back in exactly the order writeToParcel writes them, from id and havenew
     * through to weexurl; a null written there reads back as null.
     */
    protected ChannelBean(Parcel in) {
        id = in.readString();
        havenew = in.readString();
        channeltype  = in.readString();
        firstpic  = in.readString();
        name  = in.readString();
        orderid  = in.readString();
        coltype  = in.readString();
        type  = in.readString();
        islogin  = in.readString();
        hudongtype  = in.readString();
        hudongurl  = in.readString();
        inventtype  = in.readString();
        hudongname  = in.readString();
        remark  = in.readString();
        cateimgurl  = in.readString();
        lightappurl  = in.readString();
        issearch  = in.readString();
        bannerid  = in.readString();
        weibotype  = in.readString();
        commontype  = in.readString();
        weexOffline  = in.readString();
        weexurl  = in.readString();
    }

    /**
     * Required by Parcelable so Intents and Bundles can rebuild ChannelBean and arrays of it.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel in) {
            return new ChannelBean(in);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };

    /**
     * Takes its arguments in parcel order, not declaration order, so callers must follow this
     * list; all 22 are plain strings, so a swapped pair still compiles.
     */
    public ChannelBean(String id, String havenew, String channeltype, String firstpic, String name, String orderid, String coltype, String type, String islogin, String hudongtype, String hudongurl, String inventtype, String hudongname, String remark, String cateimgurl, String lightappurl, String issearch, String bannerid, String weibotype, String commontype, String weexOffline, String weexurl) {
        this.id = id;
        this.havenew = havenew;
        this.channeltype = channeltype;
        this.firstpic = firstpic;
        this.name = name;
        this.orderid = orderid;
        this.coltype = coltype;
        this.type = type;
        this.islogin = islogin;
        this.hudongtype = hudongtype;
        this.hudongurl = hudongurl;
        this.inventtype = inventtype;
        this.hudongname = hudongname;
        this.remark = remark;
        this.cateimgurl = cateimgurl;
        this.lightappurl = lightappurl;
        this.issearch = issearch;
        this.bannerid = bannerid;
        this.weibotype = weibotype;
        this.commontype = commontype;
        this.weexOffline = weexOffline;
        this.weexurl = weexurl;
    }

    /**
     * The getters and setters below read and write single fields with no checks or conversion.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIssearch() {
        return issearch;
    }

    public String getType() {
        return type;
    }

    public String getWeibotype() {
        return weibotype;
    }

    public void setIssearch(String issearch) {
        this.issearch = issearch;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWeibotype(String weibotype) {
        this.weibotype = weibotype;
    }

    public String getColtype() {
        return coltype;
    }

    public void setColtype(String coltype) {
        this.coltype = coltype;
    }

    public String getChanneltype() {
        return channeltype;
    }

    public void setChanneltype(String channeltype) {
        this.channeltype = channeltype;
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

    public String getHudongname() {
        return hudongname;
    }

    public void setHudongname(String hudongname) {
        this.hudongname = hudongname;
    }

    public String getInventtype() {
        return inventtype;
    }

    public void setInventtype(String inventtype) {
        this.inventtype = inventtype;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getFirstpic() {
        return firstpic;
    }

    public void setFirstpic(String firstpic) {
        this.firstpic = firstpic;
    }

    public String getCateimgurl() {
        return cateimgurl;
    }

    public void setCateimgurl(String cateimgurl) {
        this.cateimgurl = cateimgurl;
    }

    public String getHavenew() {
        return havenew;
    }

    public void setHavenew(String havenew) {
        this.havenew = havenew;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public String getLightappurl() {
        return lightappurl;
    }

    public void setLightappurl(String lightappurl) {
        this.lightappurl = lightappurl;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getCommontype() {
        return commontype;
    }

    public void setCommontype(String commontype) {
        this.commontype = commontype;
    }

    public String getWeexOffline() {
        return weexOffline;
    }

    public String getWeexurl() {
        return weexurl;
    }

    public void setWeexOffline(String weexOffline) {
        this.weexOffline = weexOffline;
    }

    public void setWeexurl(String weexurl) {
        this.weexurl = weexurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns 0 because only strings are written, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 22 fields in the fixed order the Parcel constructor reads, and the flags argument
     * is not consulted. A new field must go in at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(havenew);
        parcel.writeString(channeltype);
        parcel.writeString(firstpic);
        parcel.writeString(name);
        parcel.writeString(orderid);
        parcel.writeString(coltype);
        parcel.writeString(type);
        parcel.writeString(islogin);
        parcel.writeString(hudongtype);
        parcel.writeString(hudongurl);
        parcel.writeString(inventtype);
        parcel.writeString(hudongname);
        parcel.writeString(remark);
        parcel.writeString(cateimgurl);
        parcel.writeString(lightappurl);
        parcel.writeString(issearch);
        parcel.writeString(bannerid);
        parcel.writeString(weibotype);
        parcel.writeString(commontype);
        parcel.writeString(weexOffline);
        parcel.writeString(weexurl);
    }
}
