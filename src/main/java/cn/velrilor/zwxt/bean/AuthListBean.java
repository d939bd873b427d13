/*
 * Groups named lists of authentication entries: the outer bean carries a name and a list of
 * ListBean items, and each item holds an id, icon, code, name, memo, remarks and an isAuth flag as
 * strings. Both levels are Serializable, so a whole group can be passed as one object.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;
import java.util.List;

public class AuthListBean implements Serializable {

    private String name;
    /**
     * Null until setList is called; getList returns this same list, so a caller that changes the
     * returned list changes the bean.
     */
    private List<ListBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean is a non-static inner class, so each instance holds a reference to an enclosing
     * AuthListBean and must be created from one; serializing an item also serializes that outer
     * object.
     */
    public class ListBean implements Serializable {

        private String id;
        private String imgIcon;
        private String authenticationMemo;
        private String authenticationCode;
        private String authenticationName;
        private String defaultRemark;
        private String authenticationRemark;
        /**
         * Kept as a String rather than a boolean, so its value is whatever the source supplied and
         * nothing here parses it.
         */
        private String isAuth;

        public String getDefaultRemark() {
            return defaultRemark;
        }

        public void setDefaultRemark(String defaultRemark) {
            this.defaultRemark = defaultRemark;
        }

        public String getAuthenticationCode() {
            return authenticationCode;
        }

        public void setAuthenticationCode(String authenticationCode) {
            this.authenticationCode = authenticationCode;
        }

        public String getAuthenticationMemo() {
            return authenticationMemo;
        }

        public void setAuthenticationMemo(String authenticationMemo) {
            this.authenticationMemo = authenticationMemo;
        }

        public String getAuthenticationName() {
            return authenticationName;
        }

        public void setAuthenticationName(String authenticationName) {
            this.authenticationName = authenticationName;
        }

        public String getAuthenticationRemark() {
            return authenticationRemark;
        }

        public void setAuthenticationRemark(String authenticationRemark) {
            this.authenticationRemark = authenticationRemark;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgIcon() {
            return imgIcon;
        }

        public void setImgIcon(String imgIcon) {
            this.imgIcon = imgIcon;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }

    }
}
