/*
 * Getter-only holder of a flag and the resource list; both stay null unless filled in by whatever
 * builds it.
 */
package com.eldero.android.product.component.subscribe.bean;

import java.util.List;

/**
 * bookcateslist.do 返回：缓存标识与可订阅栏目
 */
public class SubscribeEntity {

    private String flag;
    private List<SubscribeInfoBean> resource;

    public String getFlag() {
        return flag;
    }

    public List<SubscribeInfoBean> getResource() {
        return resource;
    }
}
