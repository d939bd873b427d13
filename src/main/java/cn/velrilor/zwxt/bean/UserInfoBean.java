/*
 * Serializable profile of the signed-in user: a numeric id and type, names and ID and phone
 * numbers each in plain and hidden form, and account details. Five fields have setters: nickName,
 * realName, idNumber, email and iconId.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

/** The signed-in user (userEdit/getUserInfo); userType 0 is a person, else a legal entity. */
public class UserInfoBean implements Serializable {
    /**
     * A primitive long, so it reads 0 when unset; getIdForStr returns its decimal text, e.g. 1024
     * becomes "1024".
     */
    private long id;
    private String accountType;
    /**
     * An int, so an unset value reads 0 and counts as a person.
     */
    private int userType;
    private String nickName;
    private String realName;
    /**
     * The hidden forms are separate fields, not built from the plain ones: setting realName or
     * idNumber leaves them as they were, and the phone number has no setter.
     */
    private String hideRealName;
    private String idNumber;
    private String hideIdNumber;
    private String phoneNumber;
    private String hidePhoneNumber;
    private String email;
    private String iconId;
    private String levelName;
    private String providerName;
    private String legalType;
    private String setupCode;

    public long getId() {
        return id;
    }

    public String getIdForStr() {
        return String.valueOf(id);
    }

    public String getAccountType() {
        return accountType;
    }

    public int getUserType() {
        return userType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHideRealName() {
        return hideRealName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getHideIdNumber() {
        return hideIdNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getHidePhoneNumber() {
        return hidePhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIconId() {
        return iconId;
    }

    public void setIconId(String iconId) {
        this.iconId = iconId;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getLegalType() {
        return legalType;
    }

    public String getSetupCode() {
        return setupCode;
    }
}
