/*
 * Holds one parsed column response: the server's flag and its resource list. The list stays null
 * when the response has none.
 */
package com.eldero.android.product.component.column;

import java.util.List;

public class ColumnEntity {
    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private List<ResourceBean> resource;

    public String getFlag() {
        return flag;
    }

    public void setResource(List<ResourceBean> resource) {
        this.resource = resource;
    }

    public List<ResourceBean> getResource() {
        return resource;
    }


}
