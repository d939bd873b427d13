/*
 * One row of the registration or recovery method list, read by OrgRegisterListAdaptor to fill the
 * row's picture, texts and button.
 */
package cn.com.torromex.sccaauthsdk.domain;

import android.view.View;

/**
 * 注册/找回方式列表的一行.
 */
public class OrgRegisterListViewInfo {

    private String title;
    /**
     * The adapter parses this as HTML, so tags in it are rendered rather than shown literally.
     */
    private String desc;
    private int imageResourceId;
    /**
     * The adapter sets this as the button's view id, so the click listener sees it on the clicked
     * view.
     */
    private int btnId;
    /**
     * Null or empty makes the adapter show its default button label.
     */
    private String btnText;
    private View.OnClickListener btnOnClick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getImageResourceId() {
        return imageResourceId;
    }

    public void setImageResourceId(int imageResourceId) {
        this.imageResourceId = imageResourceId;
    }

    public int getBtnId() {
        return btnId;
    }

    public void setBtnId(int btnId) {
        this.btnId = btnId;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public View.OnClickListener getBtnOnClick() {
        return btnOnClick;
    }

    public void setBtnOnClick(View.OnClickListener btnOnClick) {
        this.btnOnClick = btnOnClick;
    }
}
