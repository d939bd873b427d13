/*
 * Getter-only response holder; its fields start null and are set only by whatever builds it, so
 * getPics may return null.
 */
package com.eldero.android.product.component.splash;

import java.util.List;

/**
 * 启动页接口返回：缓存标识、登录类型和图片
 */
public class SplashEntity {

    private String flag;
    private String logintype;
    private List<PicsBean> pics;

    public String getFlag() {
        return flag;
    }

    public String getLogintype() {
        return logintype;
    }

    public List<PicsBean> getPics() {
        return pics;
    }
}
