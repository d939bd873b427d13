/*
 * Immutable pair of an icon drawable id and a label string id, both set only in the constructor.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 登录方式的图标和文字资源.
 */
public class Resource {

    private int imageResId;
    private int textResId;

    public Resource(int imageResId, int textResId) {
        this.imageResId = imageResId;
        this.textResId = textResId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
