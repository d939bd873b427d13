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
    private String level;
    private String faceLevel;
    private String displaySensitiveName;
    private String displaySensitiveIdCard;
    private String displaySensitivePhone;
    private String jwtToken;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptPerson() {
        return deptPerson;
    }

    public void setDeptPerson(String deptPerson) {
        this.deptPerson = deptPerson;
    }

    public String getDeptPersonCode() {
        return deptPersonCode;
    }

    public void setDeptPersonCode(String deptPersonCode) {
        this.deptPersonCode = deptPersonCode;
    }

    public String getDeptPersonCodeType() {
        return deptPersonCodeType;
    }

    public void setDeptPersonCodeType(String deptPersonCodeType) {
        this.deptPersonCodeType = deptPersonCodeType;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFaceLevel() {
        return faceLevel;
    }

    public void setFaceLevel(String faceLevel) {
        this.faceLevel = faceLevel;
    }

    public String getDisplaySensitiveName() {
        return displaySensitiveName;
    }

    public void setDisplaySensitiveName(String displaySensitiveName) {
        this.displaySensitiveName = displaySensitiveName;
    }

    public String getDisplaySensitiveIdCard() {
        return displaySensitiveIdCard;
    }

    public void setDisplaySensitiveIdCard(String displaySensitiveIdCard) {
        this.displaySensitiveIdCard = displaySensitiveIdCard;
    }

    public String getDisplaySensitivePhone() {
        return displaySensitivePhone;
    }

    public void setDisplaySensitivePhone(String displaySensitivePhone) {
        this.displaySensitivePhone = displaySensitivePhone;
    }

    public String getJwtToken() {
        return jwtToken;
    }

    public void setJwtToken(String jwtToken) {
        this.jwtToken = jwtToken;
    }
}
