/*
 * Parcelable medal record passed between components as a Parcel; of its fields, only the picture
 * has a getter. writeToParcel and the Parcel constructor handle the same twelve fields in the same
 * order. A field added or moved must change both together, or every value after it is read into
 * the wrong field.
 */
package com.eldero.android.product.component.mine;

import android.os.Parcel;
import android.os.Parcelable;

public class WearingMedalBean implements Parcelable {
    private String uid; // 勋章id
    private boolean beDeleted; // 是否被删除
    private long ctime; // 创建时间（时间戳）
    private long utime; // 修改时间（时间戳）
    private int orderid; // 排序号
    private String name; // 勋章名称
    private String medalpic; // 勋章图片
    private int costcredits; // 所需积分分值
    private int haspeople; // 已获取数量
    private String conditions; // 获取条件名称
    private int type; // 获取条件类型
    private int state; // 勋章状态

    public WearingMedalBean() {
    }


    protected WearingMedalBean(Parcel in) {
        uid = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel; any
        // non-zero byte reads as true.
        beDeleted = in.readByte() != 0;
        ctime = in.readLong();
        utime = in.readLong();
        orderid = in.readInt();
        name = in.readString();
        medalpic = in.readString();
        costcredits = in.readInt();
        haspeople = in.readInt();
        conditions = in.readString();
        type = in.readInt();
        state = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<WearingMedalBean> CREATOR = new Creator<WearingMedalBean>() {
        @Override
        public WearingMedalBean createFromParcel(Parcel in) {
            return new WearingMedalBean(in);
        }

        @Override
        public WearingMedalBean[] newArray(int size) {
            return new WearingMedalBean[size];
        }
    };

    public String getMedalPic() {
        return medalpic;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uid);
        parcel.writeByte((byte) (beDeleted ? 1 : 0));
        parcel.writeLong(ctime);
        parcel.writeLong(utime);
        parcel.writeInt(orderid);
        parcel.writeString(name);
        parcel.writeString(medalpic);
        parcel.writeInt(costcredits);
        parcel.writeInt(haspeople);
        parcel.writeString(conditions);
        parcel.writeInt(type);
        parcel.writeInt(state);
    }
}
