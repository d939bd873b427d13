/*
 * Getter-only response holder: a result string, a message and the MySubscribeBean list, each null
 * until whatever builds it sets them; result is a String, not a boolean.
 */
package com.eldero.android.product.component.subscribe.bean;

import java.util.List;

/**
 * mybookcateslist.do 返回：结果、提示和我的订阅
 */
public class SubscribeMyEntity {

    private String result;
    private String message;
    private List<MySubscribeBean> resource;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<MySubscribeBean> getResource() {
        return resource;
    }
}
