package com.galsafen.facemanager;

/**
 * 人脸比对服务地址: the compare server's base URL and the paths (tokens) of its compare services.
 * The base URL starts from the system property "facecomp.base.url" (none by default); the host may
 * set it with FaceCompManager.setBaseUrl.
 */
public class FaceCompNetConstant {

    private static final FaceCompNetConstant INSTANCE = new FaceCompNetConstant();

    private String baseUrl = System.getProperty("facecomp.base.url", "");
    private String faceToken = "";
    private String ytFaceToken = "";

    public static FaceCompNetConstant getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getFaceToken() {
        return faceToken;
    }

    public void setFaceToken(String faceToken) {
        this.faceToken = faceToken;
    }

    public String getYtFaceToken() {
        return ytFaceToken;
    }

    public void setYtFaceToken(String ytFaceToken) {
        this.ytFaceToken = ytFaceToken;
    }
}
