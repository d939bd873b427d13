/*
 * Gson fills every field straight from the JSON that SccaAuthApi.keepAccount builds, so each field
 * name must match a key in the login reply's base object. Keys the class lacks are ignored, and
 * fields missing from the reply stay null.
 */
package cn.com.torromex.sccaauthsdk.domain;

/**
 * 个人登录用户信息: the "base" object of the login and user-search replies (Gson), with the session's jwtToken.
 */
public class LoginUserInfo {

    private String username;
    private String phoneNumber;
    private String realName;
    private String idNumber;
    private String idType;
    private String nation;
    private String baseAuth;
    /**
     * Authentication levels are kept as the strings the server sent and are not parsed to numbers.
     */
    private String faceLevel;
    private String housingFundLevel;
    private String socialLevel;
    private String driverLevel;
    private String bankLevel;
    private String telecomLevel;
    private String displaySensitiveName;
    private String displaySensitiveIdCard;
    private String displaySensitivePhone;
    /**
     * This is not part of the server's base object: keepAccount adds it before Gson parses the
     * JSON, taking the login reply's top-level token, or the cached token when a search refreshes
     * the account.
     */
    private String jwtToken;

    public String getUsername() {
        return username;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Only realName, idNumber and baseAuth have setters; the other fields change only when a new
     * reply is parsed.
     */
    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public String getNation() {
        return nation;
    }

    public String getBaseAuth() {
        return baseAuth;
    }

    public void setBaseAuth(String baseAuth) {
        this.baseAuth = baseAuth;
    }

    public String getFaceLevel() {
        return faceLevel;
    }

    public String getHousingFundLevel() {
        return housingFundLevel;
    }

    public String getSocialLevel() {
        return socialLevel;
    }

    public String getDriverLevel() {
        return driverLevel;
    }

    public String getBankLevel() {
        return bankLevel;
    }

    public String getTelecomLevel() {
        return telecomLevel;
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
