/*
 * Getter-only holder pairing a flag with the list of classes; both stay null unless whatever
 * builds it sets them.
 */
package com.eldero.android.product.component.subscribe.bean;

import java.util.List;

/**
 * bookcatesdimension.do 返回：缓存标识与订阅分类
 */
public class SubscribeClassifyEntity {

    private String flag;
    private List<SubscribeClassifyBean> classes;

    public String getFlag() {
        return flag;
    }

    public List<SubscribeClassifyBean> getClasses() {
        return classes;
    }
}
