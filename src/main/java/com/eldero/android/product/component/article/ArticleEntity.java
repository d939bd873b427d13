/*
 * Parcelable holder for one article's detail data: strings for title, text, source, links, counts
 * and location, plus a list of picture entities. Setters fill it, and writeToParcel and the Parcel
 * constructor move it across an Intent or Bundle. Those two must walk the fields in the same
 * order.
 */
package com.eldero.android.product.component.article;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 详情页实体类
 */
public class ArticleEntity implements Parcelable {
    private String message;
    private String titleId;
    private String title;
    private String titleSubText;
    private String time;
    private String source;
    private String content;
    private String url;
    private String downUrl;
    private String subtitle;
    /**
     * Counts such as commentnum and readnum stay strings, so nothing here parses or checks them as
     * numbers.
     */
    private String commentnum;//评论数
    private String readnum;
    private String poitype;
    private String poiLocation;
    private String address;
    private ArrayList<ArticlePicsEntity> picsList;

    /**
     * Reads each field in the exact order writeToParcel writes it. Reordering one side without the
     * other shifts every later value into the wrong field.
     */
    protected ArticleEntity(Parcel in) {
        message = in.readString();
        titleId = in.readString();
        title = in.readString();
        titleSubText = in.readString();
        time = in.readString();
        source = in.readString();
        content = in.readString();
        url = in.readString();
        downUrl = in.readString();
        subtitle = in.readString();
        commentnum = in.readString();
        readnum = in.readString();
        poitype = in.readString();
        poiLocation = in.readString();
        address = in.readString();
        // The list is created before readList fills it, so a rebuilt entity always has a non-null
        // picsList, even if no pictures were written.
        picsList = new ArrayList<>();
        // The ArticlePicsEntity class loader lets readList rebuild the picture items.
        in.readList(picsList, ArticlePicsEntity.class.getClassLoader());
    }

    public ArticleEntity() {
    }

    /**
     * Parcel and Intent extras look up this static field by name to rebuild instances, so it must
     * stay public and named CREATOR.
     */
    public static final Creator<ArticleEntity> CREATOR = new Creator<ArticleEntity>() {
        @Override
        public ArticleEntity createFromParcel(Parcel in) {
            return new ArticleEntity(in);
        }

        @Override
        public ArticleEntity[] newArray(int size) {
            return new ArticleEntity[size];
        }
    };

    public String getContent() {
        return content;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCommentnum(String commentnum) {
        this.commentnum = commentnum;
    }

    public String getSource() {
        return source;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents hold no file descriptors.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setPoiLocation(String poiLocation) {
        this.poiLocation = poiLocation;
    }

    public String getTitleSubText() {
        return titleSubText;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public void setReadnum(String readnum) {
        this.readnum = readnum;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleSubText(String titleSubText) {
        this.titleSubText = titleSubText;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the Parcel constructor reads back: fifteen strings,
        // then the picture list.
        dest.writeString(message);
        dest.writeString(titleId);
        dest.writeString(title);
        dest.writeString(titleSubText);
        dest.writeString(time);
        dest.writeString(source);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(downUrl);
        dest.writeString(subtitle);
        dest.writeString(commentnum);
        dest.writeString(readnum);
        dest.writeString(poitype);
        dest.writeString(poiLocation);
        dest.writeString(address);
        // writeList writes each element by its own runtime type, so every item in picsList must be
        // a type Parcel can write.
        dest.writeList(picsList);
    }
}
