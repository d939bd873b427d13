/*
 * A serializable holder of the four share fields, each with a getter and setter, so it can be put
 * in a Bundle and filled or changed by hand.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

/** What the app shares of itself (action/share): title, link, picture and text. */
public class ShareBean implements Serializable {
    private String title;
    private String appUrl;
    private String imgUrl;
    private String constant;

    public String getTitle() {
        return title;
    }

    /**
     * The setters store values unchecked, so null stays null.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getConstant() {
        return constant;
    }

    public void setConstant(String constant) {
        this.constant = constant;
    }
}
