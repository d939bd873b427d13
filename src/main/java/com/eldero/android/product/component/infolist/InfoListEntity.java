/*
 * Holds one parsed block of an info-list response: a flag, its item list, an item count kept as
 * text and a message, through plain getters and setters.
 */
package com.eldero.android.product.component.infolist;

import java.util.List;

public class InfoListEntity {
    private String flag;
    private List<InfoBean> info;
    /**
     * Count as text; the presenter parses it only when it is non-null and non-empty.
     */
    private String infonum;
    private String message;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfonum(String infonum) {
        this.infonum = infonum;
    }

    public String getInfonum() {
        return infonum;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
    
}
