package cn.velrilor.zwxt.bean;

import java.util.List;

/** A topic of the work guide with its first services (thImplementList/*ServicesHome). */
public class ServicesHomeBean {
    private String title;
    private String imgUrl;
    private String onlineItemType;
    private List<HotServiceListBean> list;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getOnlineItemType() {
        return onlineItemType;
    }

    public List<HotServiceListBean> getList() {
        return list;
    }
}
