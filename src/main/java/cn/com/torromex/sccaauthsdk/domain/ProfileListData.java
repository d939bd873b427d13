/*
 * Immutable row of the profile screen, set once through the constructor.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 个人中心的操作行: view id, title, value, arrow.
 */
public class ProfileListData {

    private int id;
    private String title;
    private String value;
    private boolean hasArrow;

    /**
     * All four values are fixed here, because the class has no setters.
     */
    public ProfileListData(int id, String title, String value, boolean hasArrow) {
        this.id = id;
        this.title = title;
        this.value = value;
        this.hasArrow = hasArrow;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }
}
