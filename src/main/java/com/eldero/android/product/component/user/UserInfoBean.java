/*
 * Holds one signed-in user's profile and passes it between Android components as a Parcelable.
 * UserModel also stores and queries it through a greenDAO DAO, filtering on type. The Parcel
 * constructor and writeToParcel form a pair: both handle the same twenty values in the same order,
 * with usertype the only int. A change to one must be mirrored in the other, or every later field
 * is read into the wrong slot.
 */
package com.eldero.android.product.component.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class UserInfoBean implements Parcelable {

	private String loginname = "";//用户登录名
	private String name = "";//姓名
	private String headurl = "";//头像地址
	private String mobile = "";//手机号
	private String email = "";//邮箱
	private String uuid = "";//用户id
	/**
	 * Defaults to 0 and is the only int in the parcel, written with writeInt in the seventh slot.
	 */
	private int usertype = 0;//操作用户身份信息
	/**
	 * UserModel keys on this value: login_type "1" finds "1", "2" finds "0", "3" finds "2" to "5",
	 * and "4" finds "1" to "5". saveLoginUser writes only "0" or "1".
	 */
	private String type = "";//用户类型
	private String isauthuser = "";//是否实名认证用户
	private String authlevel = "";//认证等级
	private String papersnumber = "";//证件号码
	private String paperstype = "";//证件类型
	private String cortype = "";//企业类型
	/**
	 * From here, corrole, cornumber, corname and cardid start as null rather than "", so their
	 * getters can return null; Parcel strings carry null through unchanged.
	 */
	private String corrole;//企业角色
	private String cornumber;//企业注册号或统一社会信用代码
	private String corname;//企业名称
	private String corusercardid = "";//企业用户身份证号
	private String corusername = "";//企业用户名称
	private String corusermobile = "";//企业用户手机号
	private String cardid;

	public UserInfoBean() {}

	/**
	 * Used by CREATOR; every read replaces the default, so a null that was written comes back as
	 * null, not as the "" default.
	 */
	protected UserInfoBean(Parcel in) {
		loginname = in.readString();
		name = in.readString();
		headurl = in.readString();
		mobile = in.readString();
		email = in.readString();
		uuid = in.readString();
		usertype = in.readInt();
		type = in.readString();
		isauthuser = in.readString();
		authlevel = in.readString();
		papersnumber = in.readString();
		paperstype = in.readString();
		cortype = in.readString();
		corrole = in.readString();
		cornumber = in.readString();
		corname = in.readString();
		corusercardid = in.readString();
		corusername = in.readString();
		corusermobile = in.readString();
		cardid = in.readString();
	}

	/**
	 * Copies each argument as given, so null arguments override the "" defaults.
	 */
	public UserInfoBean(String loginname, String name, String headurl, String mobile, String email, String uuid, int usertype, String type, String isauthuser, String authlevel, String papersnumber, String paperstype, String cortype, String corrole, String cornumber, String corname, String corusercardid, String corusername, String corusermobile, String cardid) {
		this.loginname = loginname;
		this.name = name;
		this.headurl = headurl;
		this.mobile = mobile;
		this.email = email;
		this.uuid = uuid;
		this.usertype = usertype;
		this.type = type;
		this.isauthuser = isauthuser;
		this.authlevel = authlevel;
		this.papersnumber = papersnumber;
		this.paperstype = paperstype;
		this.cortype = cortype;
		this.corrole = corrole;
		this.cornumber = cornumber;
		this.corname = corname;
		this.corusercardid = corusercardid;
		this.corusername = corusername;
		this.corusermobile = corusermobile;
		this.cardid = cardid;
	}

	/**
	 * The accessors below only read and write the fields; they do not check for null or empty
	 * values.
	 */
	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsauthuser() {
		return isauthuser;
	}

	public void setIsauthuser(String isauthuser) {
		this.isauthuser = isauthuser;
	}

	public String getAuthlevel() {
		return authlevel;
	}

	public void setAuthlevel(String authlevel) {
		this.authlevel = authlevel;
	}

	public String getPapersnumber() {
		return papersnumber;
	}

	public void setPapersnumber(String papersnumber) {
		this.papersnumber = papersnumber;
	}

	public String getPaperstype() {
		return paperstype;
	}

	public void setPaperstype(String paperstype) {
		this.paperstype = paperstype;
	}

	public String getCortype() {
		return cortype;
	}

	public void setCortype(String cortype) {
		this.cortype = cortype;
	}

	public String getCorrole() {
		return corrole;
	}

	public void setCorrole(String corrole) {
		this.corrole = corrole;
	}

	public String getCornumber() {
		return cornumber;
	}

	public void setCornumber(String cornumber) {
		this.cornumber = cornumber;
	}

	public String getCorname() {
		return corname;
	}

	public void setCorname(String corname) {
		this.corname = corname;
	}

	public String getCorusercardid() {
		return corusercardid;
	}

	public void setCorusercardid(String corusercardid) {
		this.corusercardid = corusercardid;
	}

	public String getCorusername() {
		return corusername;
	}

	public void setCorusername(String corusername) {
		this.corusername = corusername;
	}

	public String getCorusermobile() {
		return corusermobile;
	}

	public void setCorusermobile(String corusermobile) {
		this.corusermobile = corusermobile;
	}

	public String getCardid() {
		return cardid;
	}

	public void setCardid(String cardid) {
		this.cardid = cardid;
	}

	/**
	 * Android finds this public static field by name to rebuild beans from a Parcel;
	 * createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
		@Override
		public UserInfoBean createFromParcel(Parcel in) {
			return new UserInfoBean(in);
		}

		@Override
		public UserInfoBean[] newArray(int size) {
			// Returns an array of the given size filled with nulls.
			return new UserInfoBean[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 means the contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
			// Each write pairs with the read at the same position in the Parcel constructor; with
			// twenty values, dropping or swapping one shifts all that follow.
			dest.writeString(loginname);
			dest.writeString(name);
			dest.writeString(headurl);
			dest.writeString(mobile);
			dest.writeString(email);
			dest.writeString(uuid);
			dest.writeInt(usertype);
			dest.writeString(type);
			dest.writeString(isauthuser);
			dest.writeString(authlevel);
			dest.writeString(papersnumber);
			dest.writeString(paperstype);
			dest.writeString(cortype);
			dest.writeString(corrole);
			dest.writeString(cornumber);
			dest.writeString(corname);
			dest.writeString(corusercardid);
			dest.writeString(corusername);
			dest.writeString(corusermobile);
			dest.writeString(cardid);
	}
}
