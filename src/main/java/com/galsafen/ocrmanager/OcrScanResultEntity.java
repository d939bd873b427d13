/*
 * A Parcelable holder for the card fields and both pictures, so that a scan result can travel in
 * an Intent or Bundle. Every field is a String, written and read in one fixed order; the getters
 * and setters only return and store.
 */
package com.galsafen.ocrmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 身份证识别结果: the fields read from the front and back of the card, and both pictures (base64 JPEG).
 */
public class OcrScanResultEntity implements Parcelable {

    private String name;
    private String gender;
    private String nation;
    private String birthday;
    private String address;
    private String idNum;
    private String authority;
    /**
     * In OcrManager, startTime and timeLimit take the back side's validdate1 and validdate2
     * values.
     */
    private String startTime;
    private String timeLimit;
    /**
     * Base64 JPEG text as OcrManager fills it, not a Bitmap. With both pictures, this object can
     * be large when it is parcelled.
     */
    private String frontBitmap;
    private String backBitmap;

    /**
     * OcrManager uses this constructor and fills the fields through the setters.
     */
    public OcrScanResultEntity() {
    }

    /**
     * Reads in exactly the order that writeToParcel writes. Adding, removing or reordering a field
     * in only one of the two shifts every later value into the wrong field.
     */
    protected OcrScanResultEntity(Parcel in) {
        name = in.readString();
        gender = in.readString();
        nation = in.readString();
        birthday = in.readString();
        address = in.readString();
        idNum = in.readString();
        authority = in.readString();
        startTime = in.readString();
        timeLimit = in.readString();
        frontBitmap = in.readString();
        backBitmap = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields survive, because writeString and readString carry null through.
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(nation);
        dest.writeString(birthday);
        dest.writeString(address);
        dest.writeString(idNum);
        dest.writeString(authority);
        dest.writeString(startTime);
        dest.writeString(timeLimit);
        dest.writeString(frontBitmap);
        dest.writeString(backBitmap);
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing in the parcel is a file descriptor.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances when reading this type from a Parcel; newArray
     * only sizes an empty array.
     */
    public static final Creator<OcrScanResultEntity> CREATOR = new Creator<OcrScanResultEntity>() {
        @Override
        public OcrScanResultEntity createFromParcel(Parcel in) {
            return new OcrScanResultEntity(in);
        }

        @Override
        public OcrScanResultEntity[] newArray(int size) {
            return new OcrScanResultEntity[size];
        }
    };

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
