/*
 * Plain holder for one authentication method on the authentication-centre screen, set and read
 * only through its accessors.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 认证中心的一项认证方式.
 */
public class AuthCenterData {

    private String title;
    private String subTitle;
    /**
     * False until setAuth(true) is called.
     */
    private boolean auth;
    private String authType;
    /**
     * Stays 0 until it is set, and 0 is never a valid Android resource id.
     */
    private int imgResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }
}
