/*
 * Read-only model of the home tab: the outer class holds one list per section plus a single
 * hot-news object, and each section has its own nested item type. Every field starts null and has
 * only a getter, so a section missing from the data stays null rather than empty, and callers must
 * check before iterating. The getters return the stored lists themselves, not copies, so a caller
 * that changes a list changes this bean.
 */
package cn.velrilor.zwxt.bean;

import java.util.List;

/** The home tab's data for one area (convenience/getIndexData). */
public class CarouselAddConfigBean {
    /**
     * Banners are nested two levels deep: each IndexBannerBean holds its own list of ItemsBean.
     */
    private List<IndexBannerBean> indexBanner;
    private List<IndexConvenientBean> indexConvenient;
    private List<ElectronicLicenseListBean> electronicLicenseList;
    private List<NewConvenientBean> newConvenient;
    private List<ThemeConvenientBean> themeConvenient;
    private List<SpecialConvenientBean> specialConvenient;
    /**
     * The business and work-guide sections share the GroupBean type, so the same reading code
     * serves both lists.
     */
    private List<GroupBean> businessConvenient;
    private List<GroupBean> workGuideConvenient;
    /**
     * A single object rather than a list; it holds the pinned and latest news lists.
     */
    private HotAttentionBean hotAttention;

    public List<IndexBannerBean> getIndexBanner() {
        return indexBanner;
    }

    public List<IndexConvenientBean> getIndexConvenient() {
        return indexConvenient;
    }

    public List<ElectronicLicenseListBean> getElectronicLicenseList() {
        return electronicLicenseList;
    }

    public List<NewConvenientBean> getNewConvenient() {
        return newConvenient;
    }

    public List<ThemeConvenientBean> getThemeConvenient() {
        return themeConvenient;
    }

    public List<SpecialConvenientBean> getSpecialConvenient() {
        return specialConvenient;
    }

    public List<GroupBean> getBusinessConvenient() {
        return businessConvenient;
    }

    public List<GroupBean> getWorkGuideConvenient() {
        return workGuideConvenient;
    }

    public HotAttentionBean getHotAttention() {
        return hotAttention;
    }

    /** A banner group; the first one is shown. */
    public static class IndexBannerBean {
        /**
         * Same shape as GroupBean, but a separate type, so a method written for one does not
         * accept the other.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }
    }

    /** A group of services; the first one is shown. */
    public static class GroupBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }
    }

    /** A service in a banner or group. */
    public static class ItemsBean {
        /**
         * Has no shortName or id; name is its only label.
         */
        private String name;
        private String bigIconImage;
        private String appId;
        private String url;
        /**
         * isLogin and isAuth are strings, not booleans, and their values are not checked here.
         */
        private String isLogin;
        private String isAuth;

        public String getName() {
            return name;
        }

        public String getBigIconImage() {
            return bigIconImage;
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

    /** A convenience tile. */
    public static class IndexConvenientBean {
        private String name;
        private String shortName;
        /**
         * Unlike ItemsBean, a tile carries a shortName as well as its full name.
         */
        private String bigIconImage;
        private String appId;
        private String url;
        private String isLogin;
        private String isAuth;

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getBigIconImage() {
            return bigIconImage;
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

    /** An electronic licence card. */
    public static class ElectronicLicenseListBean {
        private String name;
        private String shortName;
        /**
         * Licence cards carry smartIconImage and licenseMark and have no appId, unlike the service
         * types above.
         */
        private String smartIconImage;
        private String licenseMark;
        private String url;
        private String isLogin;
        private String isAuth;

        public String getName() {
            return name;
        }

        public String getShortName() {
            return shortName;
        }

        public String getSmartIconImage() {
            return smartIconImage;
        }

        public String getLicenseMark() {
            return licenseMark;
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

    /** A newly added service. */
    public static class NewConvenientBean {
        /**
         * Of the item types here, this is the only one with no icon field.
         */
        private String name;
        private String appId;
        private String url;
        private String isLogin;
        private String isAuth;

        public String getName() {
            return name;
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

    /** A theme picture. */
    public static class ThemeConvenientBean {
        private String id;
        private String iconImage;
        private String url;
        /**
         * isTheme is a string flag too, like isLogin and isAuth.
         */
        private String isTheme;
        private String isLogin;
        private String isAuth;
        private String descriptionRemark;

        public String getId() {
            return id;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getUrl() {
            return url;
        }

        public String getIsTheme() {
            return isTheme;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public String getDescriptionRemark() {
            return descriptionRemark;
        }
    }

    /** A special service. */
    public static class SpecialConvenientBean {
        /**
         * Has the same fields as ThemeConvenientBean plus a name.
         */
        private String id;
        private String name;
        private String descriptionRemark;
        private String iconImage;
        private String url;
        private String isTheme;
        private String isLogin;
        private String isAuth;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescriptionRemark() {
            return descriptionRemark;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getUrl() {
            return url;
        }

        public String getIsTheme() {
            return isTheme;
        }

        public String getIsLogin() {
            return isLogin;
        }

        public String getIsAuth() {
            return isAuth;
        }
    }

    /** Hot news: pinned and latest. */
    public static class HotAttentionBean {
        /**
         * Either list can be null when the other is not.
         */
        private List<TopBean> top;
        private List<DynamicBean> dynamic;

        public List<TopBean> getTop() {
            return top;
        }

        public List<DynamicBean> getDynamic() {
            return dynamic;
        }

        /** A pinned news item. */
        public static class TopBean {
            /**
             * TopBean and DynamicBean have the same four fields; the link is in openUrl, not url,
             * and each item carries its own areaCode.
             */
            private String id;
            private String title;
            private String openUrl;
            private String areaCode;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getOpenUrl() {
                return openUrl;
            }

            public String getAreaCode() {
                return areaCode;
            }
        }

        /** A latest news item. */
        public static class DynamicBean {
            private String id;
            private String title;
            private String openUrl;
            private String areaCode;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getOpenUrl() {
                return openUrl;
            }

            public String getAreaCode() {
                return areaCode;
            }
        }
    }
}
