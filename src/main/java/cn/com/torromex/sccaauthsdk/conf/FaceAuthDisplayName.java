package cn.com.torromex.sccaauthsdk.conf;

/**
 * 人脸比对的业务场景: its display name goes with the similarity check and the failure log.
 */
public enum FaceAuthDisplayName {
    PERSON_AUTH("个人实名认证"),
    ORG_AUTH("企业实名认证"),
    ORG_REGISTER("企业注册"),
    PERSON_CLOSE_ACCOUNT("个人账户注销"),
    ORG_CLOSE_ACCOUNT("企业账户注销"),
    PERSON_SCAN_FACE_LOGON("个人刷脸登录");

    private final String displayName;

    FaceAuthDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
