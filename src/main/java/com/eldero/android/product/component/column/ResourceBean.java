/*
 * Holds one column record: its ids, type codes, display flags kept as strings or ints, and two
 * child lists of InfoBean items and LightAppBean apps. It is filled through setters or the long
 * constructor, while bgpicpath, spec, topicId and displayName can only be set one at a time.
 * Because it is Parcelable, it can travel in an Intent or Bundle. writeToParcel flattens the
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order. Not every field is written to the parcel, so a rebuilt copy can differ from the
 * object that was written.
 */
package com.eldero.android.product.component.column;

import android.os.Parcel;
import android.os.Parcelable;

import com.eldero.android.product.component.infolist.InfoBean;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.ArrayList;
import java.util.List;

public class ResourceBean implements Parcelable {

    /**
     * Boxed Long so it can be null before it is assigned; it crosses the parcel with writeValue,
     * which keeps that null.
     */
    private Long id;//表id
    private String resourceId = "";//栏目id，主要用于区分栏目
    private String resourceName = "";//栏目名称
    /**
     * Differs from resourceName only by case and holds a separate value; the long constructor sets
     * it, but writeToParcel skips it, so a copy read from a parcel holds the initializer value
     * instead.
     */
    private String resourcename = ""; //广告页栏目名称;
    private String resourceType = "";//栏目类型
    private String commonType = "";//资料类型
    private String hudongType = "";//互动类型
    private String inventtype = "";//调查问卷类型
    private String hudongUrl = "";//互动连接
    private String lightapptype = "";//轻应用类型
    private String lightappurl = "";//轻应用地址
    private String showtype = "";//控制应用是否显示
    private String cateimgUrl = "";//应用的图片
    private String islogin = "";//应用是否需要登录后查看
    /**
     * These three are ints defaulting to 0, unlike the string flags below, and are parceled with
     * writeInt.
     */
    private int orderid;// 排序
    private int iscomment;// 是否可评论
    private int issearch;// 是否可搜索
    private String isShow = "1";// 是否显示，0：不显示，1：显示
    private String isshowtopview = "0";//是否全屏显示，0:否，1：是

    private String bannerid = "";//引用图片的父目录id
    private String parid = "";//资讯页的父目录id
    private String channelid = "";//最下面的显示栏目id
    private String cateid = "";// 父资源id

    private String weibotype = ""; // 微博类型

    /**
     * Has no initializer, so it is null until set; writeString and readString carry that null
     * through unchanged.
     */
    private String time;//控制应用资源是否更新

    /**
     * Parceled as a typed list and rebuilt with InfoBean.CREATOR, so the two sides must keep to
     * writeTypedList and createTypedArrayList.
     */
    private List<InfoBean> infos;//儿子

    /**
     * Parceled with writeList, which writes each element as a generic value, and read back with
     * LightAppBean's class loader.
     */
    private List<LightAppBean> apps;//儿子

    private String applayout;//控制应用的样式
    /**
     * Background picture of a service-area tile (mine page); not a column.
     */
    private String bgpicpath;
    /**
     * Set by the mine pages' parsers (spec, the topic of a service hall, the shown name); not columns.
     */
    private String spec;
    private String topicId;
    private String displayName;

    /**
     * Leaves the defaults in place: most strings are empty, isShow is "1" and isshowtopview is
     * "0", while id, time, applayout, the two lists and the mine-page fields are null.
     */
    public ResourceBean() {
    }

    public String getTime() {
        return time;
    }

    public String getWeibotype() {
        return weibotype;
    }

    public String getBgpicpath() {
        return bgpicpath;
    }

    public void setBgpicpath(String bgpicpath) {
        this.bgpicpath = bgpicpath;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getApplayout() {
        return applayout;
    }


    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setApplayout(String applayout) {
        this.applayout = applayout;
    }

    public void setApps(List<LightAppBean> apps) {
        this.apps = apps;
    }

    public List<LightAppBean> getApps() {
        return apps;
    }

    public void setIssearch(int issearch) {
        this.issearch = issearch;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public void setInfos(List<InfoBean> infos) {
        this.infos = infos;
    }

    public String getBannerid() {
        return bannerid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateimgUrl(String cateimgUrl) {
        this.cateimgUrl = cateimgUrl;
    }

    public String getCateimgUrl() {
        return cateimgUrl;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setCommonType(String commonType) {
        this.commonType = commonType;
    }

    public String getCommonType() {
        return commonType;
    }

    public void setHudongType(String hudongType) {
        this.hudongType = hudongType;
    }

    public String getHudongType() {
        return hudongType;
    }

    public void setHudongUrl(String hudongUrl) {
        this.hudongUrl = hudongUrl;
    }

    public String getHudongUrl() {
        return hudongUrl;
    }

    public void setInventtype(String inventtype) {
        this.inventtype = inventtype;
    }

    /**
     * Null when never set or when a null was parceled, so a caller that unboxes it to long would
     * throw.
     */
    public Long getId() {
        return id;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public List<InfoBean> getInfos() {
        return infos;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getInventtype() {
        return inventtype;
    }

    public void setIsshowtopview(String isshowtopview) {
        this.isshowtopview = isshowtopview;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setLightapptype(String lightapptype) {
        this.lightapptype = lightapptype;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setLightappurl(String lightappurl) {
        this.lightappurl = lightappurl;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setParid(String parid) {
        this.parid = parid;
    }

    public int getIssearch() {
        return issearch;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getIsshowtopview() {
        return isshowtopview;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getLightapptype() {
        return lightapptype;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getLightappurl() {
        return lightappurl;
    }

    public void setResourcename(String resourcename) {
        this.resourcename = resourcename;
    }

    public int getOrderid() {
        return orderid;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getParid() {
        return parid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setWeibotype(String weibotype) {
        this.weibotype = weibotype;
    }

    public String getResourceName() {
        return resourceName;
    }


    /**
     * Sets every column field except the two child lists and the mine-page fields, which stay
     * null. The parameters do not follow field order: iscomment and issearch come after weibotype,
     * far from orderid. A positional call that mixes up these three ints still compiles and stores
     * each one in the wrong field.
     */
    public ResourceBean(Long id, String resourceId, String resourceName,
                        String resourcename, String resourceType, String commonType, String hudongType,
                        String inventtype, String hudongUrl, String lightapptype, String lightappurl,
                        String showtype, String cateimgUrl, String islogin, int orderid, String bannerid,
                        String parid, String channelid, String cateid, String weibotype, int iscomment,
                        int issearch, String isShow, String isshowtopview, String time, String applayout) {
        this.id = id;
        this.resourceId = resourceId;
        this.resourceName = resourceName;
        this.resourcename = resourcename;
        this.resourceType = resourceType;
        this.commonType = commonType;
        this.hudongType = hudongType;
        this.inventtype = inventtype;
        this.hudongUrl = hudongUrl;
        this.lightapptype = lightapptype;
        this.lightappurl = lightappurl;
        this.showtype = showtype;
        this.cateimgUrl = cateimgUrl;
        this.islogin = islogin;
        this.orderid = orderid;
        this.bannerid = bannerid;
        this.parid = parid;
        this.channelid = channelid;
        this.cateid = cateid;
        this.weibotype = weibotype;
        this.iscomment = iscomment;
        this.issearch = issearch;
        this.isShow = isShow;
        this.isshowtopview = isshowtopview;
        this.time = time;
        this.applayout = applayout;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the flattened data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id survives; the reader must
        // use readValue to match.
        dest.writeValue(this.id);
        // The Parcel stores no field names: each write here pairs by position with a read in
        // ResourceBean(Parcel). Adding, dropping or reordering a field on one side shifts every
        // value after it.
        dest.writeString(this.resourceId);
        dest.writeString(this.resourceName);
        dest.writeString(this.resourceType);
        dest.writeString(this.commonType);
        dest.writeString(this.hudongType);
        dest.writeString(this.inventtype);
        dest.writeString(this.hudongUrl);
        dest.writeString(this.lightapptype);
        dest.writeString(this.lightappurl);
        dest.writeString(this.showtype);
        dest.writeString(this.cateimgUrl);
        dest.writeString(this.islogin);
        dest.writeInt(this.orderid);
        dest.writeString(this.bannerid);
        dest.writeString(this.parid);
        dest.writeString(this.channelid);
        dest.writeString(this.cateid);
        dest.writeString(this.weibotype);
        dest.writeInt(this.iscomment);
        dest.writeInt(this.issearch);
        dest.writeString(this.isShow);
        dest.writeString(this.isshowtopview);
        dest.writeString(this.time);
        dest.writeString(this.applayout);
        // The lists go last, apps first and then infos, matching the reader's order.
        dest.writeList(this.apps);
        dest.writeTypedList(this.infos);
    }

    /**
     * Field initializers run before this body, so fields the parcel does not carry (resourcename,
     * bgpicpath, spec, topicId, displayName) keep their initial values in the copy.
     */
    protected ResourceBean(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.resourceId = in.readString();
        this.resourceName = in.readString();
        this.resourceType = in.readString();
        this.commonType = in.readString();
        this.hudongType = in.readString();
        this.inventtype = in.readString();
        this.hudongUrl = in.readString();
        this.lightapptype = in.readString();
        this.lightappurl = in.readString();
        this.showtype = in.readString();
        this.cateimgUrl = in.readString();
        this.islogin = in.readString();
        this.orderid = in.readInt();
        this.bannerid = in.readString();
        this.parid = in.readString();
        this.channelid = in.readString();
        this.cateid = in.readString();
        this.weibotype = in.readString();
        this.iscomment = in.readInt();
        this.issearch = in.readInt();
        this.isShow = in.readString();
        this.isshowtopview = in.readString();
        this.time = in.readString();
        this.applayout = in.readString();
        // readList fills an existing list rather than returning one, so apps gets a fresh
        // ArrayList first and is not null in the copy.
        this.apps = new ArrayList<LightAppBean>();
        in.readList(this.apps, LightAppBean.class.getClassLoader());
        // createTypedArrayList builds the list itself from the count written by writeTypedList,
        // calling InfoBean.CREATOR for each element.
        this.infos = in.createTypedArrayList(InfoBean.CREATOR);
    }

    /**
     * Android calls this to rebuild instances; createFromParcel passes the parcel to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel source) {
            return new ResourceBean(source);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            return new ResourceBean[size];
        }
    };

    public String getResourceType() {
        return resourceType;
    }

    public String getResourcename() {
        return resourcename;
    }

    public String getShowtype() {
        return showtype;
    }
}
