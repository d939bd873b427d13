/*
 * Serializable search result holding two independent lists, one of ThImplementListListBean and one
 * of ThirdPartyAddrconfigListBean; either may be null until its setter runs.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;
import java.util.List;

public class SearchResultBean implements Serializable {
    private List<ThImplementListListBean> ThImplementListList;
    private List<ThirdPartyAddrconfigListBean> thirdPartyAddrconfigList;

    public List<ThImplementListListBean> getThImplementListList() {
        return ThImplementListList;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getThImplementListList.
     */
    public void setThImplementListList(List<ThImplementListListBean> list) {
        ThImplementListList = list;
    }

    public List<ThirdPartyAddrconfigListBean> getThirdPartyAddrconfigList() {
        return thirdPartyAddrconfigList;
    }

    public void setThirdPartyAddrconfigList(List<ThirdPartyAddrconfigListBean> thirdPartyAddrconfigList) {
        this.thirdPartyAddrconfigList = thirdPartyAddrconfigList;
    }

}
