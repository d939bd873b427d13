package cn.velrilor.zwxt.entity;

import java.io.Serializable;

/** How the user last signed in: account type and user name (or token). */
public class LoginUserEntity implements Serializable {

    private int userType;
    private String userName;

    public LoginUserEntity(int userType, String userName) {
        this.userType = userType;
        this.userName = userName;
    }

    public int getUserType() {
        return userType;
    }

    public String getUserName() {
        return userName;
    }
}
