/*
 * A serializable holder of eight ID-card text fields, each with a plain getter and setter, so the
 * whole card can be put in a Bundle and changed field by field after reading.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

/** The ID card read by OCR and checked by the user, sent with a face verification. */
public class AuthenticationEntity implements Serializable {
    /**
     * Every field is a String: birthday and validity are kept in whatever text form they were set
     * with, and nothing here parses, trims or checks them.
     */
    private String name;
    private String number;
    private String sex;
    private String nation;
    private String birthday;
    private String address;
    private String authority;
    private String timelimit;

    public String getName() {
        return name;
    }

    /**
     * Setters store what they are given, null or empty included, without changing any other field.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }
}
