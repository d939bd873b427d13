/*
 * Serializable pair of a department name and a social credit code, each a String with a plain
 * getter and setter; the code's format is not validated.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class LegalsListBean implements Serializable {

    private String deptName;
    private String socialCreditCode;


    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }
}
