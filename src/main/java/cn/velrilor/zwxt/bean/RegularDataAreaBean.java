/*
 * Serializable group that pairs one Acronym string with a list of AreaCodeBean entries; it neither
 * sorts the list nor checks the acronym against the entries.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;
import java.util.List;

public class RegularDataAreaBean implements Serializable {

    private String Acronym;
    private List<AreaCodeBean> sipDataAreas;

    public String getAcronym() {
        return Acronym;
    }

    public void setAcronym(String acronym) {
        Acronym = acronym;
    }

    public List<AreaCodeBean> getSipDataAreas() {
        return sipDataAreas;
    }

    public void setSipDataAreas(List<AreaCodeBean> sipDataAreas) {
        this.sipDataAreas = sipDataAreas;
    }


}
