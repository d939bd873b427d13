package cn.com.torromex.sccaauthsdk.domain;

/**
 * 身份证OCR结果的缓存 (CacheUtils keeps it as JSON between the OCR screen and IdCardShowActivity).
 */
public class MyOcrIdCardData {

    private String name;
    private String gender;
    private String nation;
    private String birthday;
    private String address;
    private String idNum;
    private String authority;
    private String startTime;
    private String timeLimit;
    private String frontBitmap;
    private String backBitmap;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(String timeLimit) {
        this.timeLimit = timeLimit;
    }

    public String getFrontBitmap() {
        return frontBitmap;
    }

    public void setFrontBitmap(String frontBitmap) {
        this.frontBitmap = frontBitmap;
    }

    public String getBackBitmap() {
        return backBitmap;
    }

    public void setBackBitmap(String backBitmap) {
        this.backBitmap = backBitmap;
    }
}
