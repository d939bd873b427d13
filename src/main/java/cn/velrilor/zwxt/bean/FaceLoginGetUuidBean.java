package cn.velrilor.zwxt.bean;

/**
 * The answer to a face-login request: whose face to compare and the uuid that the login then sends.
 */
public class FaceLoginGetUuidBean {
    private String realName;
    private String idNumber;
    private String uuid;

    public String getRealName() {
        return realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getUuid() {
        return uuid;
    }
}
