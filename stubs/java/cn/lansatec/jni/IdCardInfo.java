/*
 * Stand-in for the CloudWalk OCR SDK's ID-card result (cn.cloudwalk.jni.IdCardInfo, renamed here): the
 * fields read from one side of the card and the card's picture (JPEG).
 */
package cn.lansatec.jni;

import android.os.Parcel;
import android.os.Parcelable;

public class IdCardInfo implements Parcelable {

    private String name = "";
    private String gender = "";
    private String race = "";
    private String id = "";
    private String birth = "";
    private String address = "";
    private String authority = "";
    private String validdate1 = "";
    private String validdate2 = "";
    private byte[] jpgdata = new byte[0];

    public IdCardInfo(String name, String gender, String race, String id, String birth, String address,
                      String authority, String validdate1, String validdate2, byte[] jpgdata) {
        this.name = name;
        this.gender = gender;
        this.race = race;
        this.id = id;
        this.birth = birth;
        this.address = address;
        this.authority = authority;
        this.validdate1 = validdate1;
        this.validdate2 = validdate2;
        this.jpgdata = jpgdata;
    }

    protected IdCardInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.createByteArray());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(gender);
        dest.writeString(race);
        dest.writeString(id);
        dest.writeString(birth);
        dest.writeString(address);
        dest.writeString(authority);
        dest.writeString(validdate1);
        dest.writeString(validdate2);
        dest.writeByteArray(jpgdata);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IdCardInfo> CREATOR = new Creator<IdCardInfo>() {
        @Override
        public IdCardInfo createFromParcel(Parcel in) {
            return new IdCardInfo(in);
        }

        @Override
        public IdCardInfo[] newArray(int size) {
            return new IdCardInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getRace() {
        return race;
    }

    public String getId() {
        return id;
    }

    public String getBirth() {
        return birth;
    }

    public String getAddress() {
        return address;
    }

    public String getAuthority() {
        return authority;
    }

    public String getValiddate1() {
        return validdate1;
    }

    public String getValiddate2() {
        return validdate2;
    }

    public byte[] getJpgdata() {
        return jpgdata;
    }
}
