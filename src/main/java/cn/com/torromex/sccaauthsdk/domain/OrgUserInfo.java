/*
 * Gson parses this from the organisation JSON that SccaAuthApi.keepAccount builds. Field names
 * must match the reply's keys and absent keys stay null; there are no setters, so any change means
 * parsing a new reply.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 企业(法人)登录用户信息: the "base" object of the organisation login and search replies (Gson), with the jwtToken.
 */
public class OrgUserInfo {

    private String username;
    private String socialCreditCode;
    private String deptName;
    private String deptPerson;
    private String deptPersonCode;
    private String deptPersonCodeType;
    /**
     * Kept as the string the server sent.
     */
    private String level;
    private String faceLevel;
    private String displaySensitiveName;
    private String displaySensitiveIdCard;
    private String displaySensitivePhone;
    /**
     * keepAccount adds this to the base object before parsing: the login reply's token, or the
     * cached one when a company search refreshes the account.
     */
    private String jwtToken;

    public String getUsername() {
        return username;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptPerson() {
        return deptPerson;
    }

    public String getDeptPersonCode() {
        return deptPersonCode;
    }

    public String getDeptPersonCodeType() {
        return deptPersonCodeType;
    }

    public String getLevel() {
        return level;
    }

    public String getFaceLevel() {
        return faceLevel;
    }

    public String getDisplaySensitiveName() {
        return displaySensitiveName;
    }

    public String getDisplaySensitiveIdCard() {
        return displaySensitiveIdCard;
    }

    public String getDisplaySensitivePhone() {
        return displaySensitivePhone;
    }

    public String getJwtToken() {
        return jwtToken;
    }
}
