/*
 * Serializable wrapper for one licenseList value, held as a single String rather than as a list.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class CommBaseBean implements Serializable {

    private String licenseList;

    public String getLicenseList() {
        return licenseList;
    }

    public void setLicenseList(String licenseList) {
        this.licenseList = licenseList;
    }
}
