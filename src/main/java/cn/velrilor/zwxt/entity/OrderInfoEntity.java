/*
 * Wraps a list of MyOrderBean orders; getBeanList returns null until setBeanList stores a list,
 * which is kept by reference.
 */
package cn.velrilor.zwxt.entity;

import cn.velrilor.zwxt.bean.MyOrderBean;

import java.io.Serializable;
import java.util.List;

//订单实体类
public class OrderInfoEntity implements Serializable {
    private List<MyOrderBean> beanList;

    public List<MyOrderBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<MyOrderBean> beanList) {
        this.beanList = beanList;
    }
}
