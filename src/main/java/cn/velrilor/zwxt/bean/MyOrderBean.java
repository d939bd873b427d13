/*
 * A subscribed service with its link and access flags, plus a local edit flag.
 */
package cn.velrilor.zwxt.bean;

/** A service the user subscribed to (convenience/getSubscription); edit marks the manage mode. */
public class MyOrderBean {
    private String id;
    private String name;
    private String smartIconImage;
    private String appId;
    private String url;
    private String isLogin;
    private String isAuth;
    /**
     * The only field with a setter and the only one that is not a string; it starts false, so
     * every item begins outside manage mode.
     */
    private boolean edit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSmartIconImage() {
        return smartIconImage;
    }

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }

    public String getIsLogin() {
        return isLogin;
    }

    public String getIsAuth() {
        return isAuth;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
