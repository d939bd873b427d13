/*
 * Holds one information item of a column list: InfoListParser fills it from the server JSON,
 * InfoBeanDao stores and reads it back in the local cache, and the list and banner views show it.
 * Apart from getters and setters, it is Parcelable. writeToParcel and the Parcel constructor walk
 * the same fields in the same order, and CREATOR rebuilds items from a parcel. String fields stay
 * null until set, while the parser turns missing JSON keys into empty strings, so parsed items
 * rarely carry null text.
 */
package com.eldero.android.product.component.infolist;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoBean implements Parcelable {
    /**
     * Boxed Long, so an item can exist without an id; a parsed item leaves it null, and
     * writeValue/readValue carry that null through a parcel where writeLong could not.
     */
    private Long id;

    private String infoId;//信息编号
    private String resourceId;//信息对应的栏目Id
    private String resName;//信息对应的栏目名称，例如：新闻、公告等
    /**
     * Banner titles are taken from this field, one per item, in list order.
     */
    private String infotitle;//信息标题
    private String titleSubtext;//信息副标题
    private String subTilte;//信息子标题，栏目中显示的
    /**
     * After parsing, any "_source" in the URL has become "_middle"; the presenter may also find
     * several URLs joined by commas here and keeps only the first for banners.
     */
    private String imageurl;//信息图片
    private String source;//信息来源
    private String time;//信息发布时间
    private String url;//信息链接
    private String contentUrl;//信息内容页链接
    private String downUrl;//信息内容页的原始地址
    /**
     * The cache queries sort by this descending, so an item with a larger topId comes first
     * whatever its orderId.
     */
    private int topId;//信息置顶ID
    /**
     * Second sort key of the cache queries, ascending, among items with the same topId.
     */
    private int orderId;//信息排序
    private String poitype;//地址类型
    private String poiLocation;//经纬度
    private String address;//地址名称
    private String infoType;// infotype信息类型
    private String listType;//listtype列表类型
    private String ztid;//专题id
    private String zname;//专题名字
    private int commentcount;//评论数量
    /**
     * The parser defaults this to 1 when the JSON has no iscomment key, while commentcount
     * defaults to 0.
     */
    private int iscomment;
    private String sendtime;
    private String collectionTime;//收藏时间
    private boolean isRead = false;//false表示未读 true表示已读
    /**
     * The parser sets "c" on every item, and every cache query and cache delete filters on that
     * value, so rows with any other mark are never read or removed by them.
     */
    private String mark;//c表示列表缓存数据
    private boolean isCollection;//true 表示已收藏
    private String tagid;//标签id
    private String audiourl;//音频
    private String audiotime;//音频时间
    private String tagcolor;//标签背景色
    private String tagname;//标签名称
    /**
     * Public and set directly rather than through accessors; it is parcelled last but is not an
     * argument of the full constructor.
     */
    public boolean isVideoShow = false;
    /**
     * Article template of the reader (1..4); not a column. Unset means the default template.
     */
    private String viewType;

    public String getViewType() {
        return viewType;
    }

    public String getTime() {
        return time;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public String getTitleSubtext() {
        return titleSubtext;
    }

    public int getTopId() {
        return topId;
    }

    public String getUrl() {
        return url;
    }

    public String getZname() {
        return zname;
    }

    public String getZtid() {
        return ztid;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getAddress() {
        return address;
    }

    public void setCommentcount(int commentcount) {
        this.commentcount = commentcount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Leaves every field at its default; the parser uses this and then sets the fields one at a
     * time.
     */
    public InfoBean() {
    }

    public String getAudiotime() {
        return audiotime;
    }

    public void setIscomment(int iscomment) {
        this.iscomment = iscomment;
    }

    public void setAudiotime(String audiotime) {
        this.audiotime = audiotime;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getCollectionTime() {
        return collectionTime;
    }

    public void setTopId(int topId) {
        this.topId = topId;
    }

    public void setCollectionTime(String collectionTime) {
        this.collectionTime = collectionTime;
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    public int getCommentcount() {
        return commentcount;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public Long getId() {
        return id;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfotitle(String infotitle) {
        this.infotitle = infotitle;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getInfotitle() {
        return infotitle;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getIscomment() {
        return iscomment;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public String getListType() {
        return listType;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public String getMark() {
        return mark;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getPoiLocation() {
        return poiLocation;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getPoitype() {
        return poitype;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getResName() {
        return resName;
    }

    public void setSubTilte(String subTilte) {
        this.subTilte = subTilte;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setTagcolor(String tagcolor) {
        this.tagcolor = tagcolor;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getSource() {
        return source;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getSubTilte() {
        return subTilte;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTagcolor() {
        return tagcolor;
    }

    public void setTitleSubtext(String titleSubtext) {
        this.titleSubtext = titleSubtext;
    }

    public String getTagid() {
        return tagid;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTagname() {
        return tagname;
    }

    public void setZname(String zname) {
        this.zname = zname;
    }

    /**
     * Sets every field except isRead, isCollection, isVideoShow and viewType, which keep false,
     * false, false and null.
     */
    public InfoBean(Long id, String infoId, String resourceId, String resName, String infotitle, String titleSubtext, String subTilte, String imageurl, String source, String time, String url, String contentUrl, String downUrl, int topId, int orderId, String poitype, String poiLocation, String address, String infoType, String listType, String ztid, String zname, int commentcount, int iscomment, String sendtime, String collectionTime, String mark, String tagid, String audiourl, String audiotime, String tagcolor, String tagname) {
        this.id = id;
        this.infoId = infoId;
        this.resourceId = resourceId;
        this.resName = resName;
        this.infotitle = infotitle;
        this.titleSubtext = titleSubtext;
        this.subTilte = subTilte;
        this.imageurl = imageurl;
        this.source = source;
        this.time = time;
        this.url = url;
        this.contentUrl = contentUrl;
        this.downUrl = downUrl;
        this.topId = topId;
        this.orderId = orderId;
        this.poitype = poitype;
        this.poiLocation = poiLocation;
        this.address = address;
        this.infoType = infoType;
        this.listType = listType;
        this.ztid = ztid;
        this.zname = zname;
        this.commentcount = commentcount;
        this.iscomment = iscomment;
        this.sendtime = sendtime;
        this.collectionTime = collectionTime;
        this.mark = mark;
        this.tagid = tagid;
        this.audiourl = audiourl;
        this.audiotime = audiotime;
        this.tagcolor = tagcolor;
        this.tagname = tagname;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a parcel holds no field names,
     * so adding, removing or moving a field on one side only shifts every later value into the
     * wrong field.
     */
    protected InfoBean(Parcel in) {
        // Pairs with writeValue in writeToParcel, so a null id comes back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        infoId = in.readString();
        resourceId = in.readString();
        resName = in.readString();
        infotitle = in.readString();
        titleSubtext = in.readString();
        subTilte = in.readString();
        imageurl = in.readString();
        source = in.readString();
        time = in.readString();
        url = in.readString();
        contentUrl = in.readString();
        downUrl = in.readString();
        topId = in.readInt();
        orderId = in.readInt();
        poitype = in.readString();
        poiLocation = in.readString();
        address = in.readString();
        infoType = in.readString();
        listType = in.readString();
        ztid = in.readString();
        zname = in.readString();
        commentcount = in.readInt();
        iscomment = in.readInt();
        sendtime = in.readString();
        collectionTime = in.readString();
        mark = in.readString();
        tagid = in.readString();
        audiourl = in.readString();
        audiotime = in.readString();
        tagcolor = in.readString();
        tagname = in.readString();
        // Each boolean comes back from one byte, and any non-zero byte means true.
        isRead = in.readByte() != 0;
        isCollection = in.readByte() != 0;
        isVideoShow = in.readByte() != 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them; viewType is the one field not
     * written, so a copy rebuilt from a parcel has it null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(infoId);
        dest.writeString(resourceId);
        dest.writeString(resName);
        dest.writeString(infotitle);
        dest.writeString(titleSubtext);
        dest.writeString(subTilte);
        dest.writeString(imageurl);
        dest.writeString(source);
        dest.writeString(time);
        dest.writeString(url);
        dest.writeString(contentUrl);
        dest.writeString(downUrl);
        dest.writeInt(topId);
        dest.writeInt(orderId);
        dest.writeString(poitype);
        dest.writeString(poiLocation);
        dest.writeString(address);
        dest.writeString(infoType);
        dest.writeString(listType);
        dest.writeString(ztid);
        dest.writeString(zname);
        dest.writeInt(commentcount);
        dest.writeInt(iscomment);
        dest.writeString(sendtime);
        dest.writeString(collectionTime);
        dest.writeString(mark);
        dest.writeString(tagid);
        dest.writeString(audiourl);
        dest.writeString(audiotime);
        dest.writeString(tagcolor);
        dest.writeString(tagname);
        // Booleans go out as one byte each, 1 for true and 0 for false.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isCollection ? 1 : 0));
        dest.writeByte((byte) (isVideoShow ? 1 : 0));
    }

    /**
     * Android finds this public static field by its name when unparcelling; newArray lets typed
     * InfoBean arrays be created from a parcel.
     */
    public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
        @Override
        public InfoBean createFromParcel(Parcel in) {
            return new InfoBean(in);
        }

        @Override
        public InfoBean[] newArray(int size) {
            return new InfoBean[size];
        }
    };
}
