/*
 * A named section with its list of services. Each service carries the link and flags needed to
 * open it, plus a subscription mark that can be changed on the object through setSubscription.
 */
package cn.velrilor.zwxt.bean;

import java.util.List;

/** A section of the convenience catalogue (convenience/getConveniencesList). */
public class ConveniencesListBean {
    private String name;
    private List<ItemsBean> items;

    public String getName() {
        return name;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /** A service; isSubscription is "1" when the user subscribed to it, else "2". */
    public static class ItemsBean {
        private String id;
        private String name;
        private String smartIconImage;
        private String appId;
        private String url;
        private String isLogin;
        private String isAuth;
        private String isSubscription;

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

        /**
         * Returns a String despite the "is" prefix, so compare it with "1" using equals rather
         * than testing it as a boolean.
         */
        public String isSubscription() {
            return isSubscription;
        }

        /**
         * The only setter in this file; it changes this object's mark and nothing else, and
         * nothing here sends the change anywhere.
         */
        public void setSubscription(String isSubscription) {
            this.isSubscription = isSubscription;
        }
    }
}
