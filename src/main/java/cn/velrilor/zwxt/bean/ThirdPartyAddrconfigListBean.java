/*
 * A search hit: the service name and area, the appId and url used to open it, and login and auth
 * flags kept as strings.
 */
package cn.velrilor.zwxt.bean;

/** A service found by a search. */
public class ThirdPartyAddrconfigListBean {
    private String name;
    private String areaName;
    private String appId;
    private String url;
    private String isLogin;
    private String isAuth;

    public String getName() {
        return name;
    }

    public String getAreaName() {
        return areaName;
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
}
