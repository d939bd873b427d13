/*
 * Serializable carrier for one session's values: a number, access and refresh tokens, a temporary
 * id, WeChat code, name and image URL, and two further tokens. All fields are independent strings
 * with plain accessors; nothing here ties one token to another or checks them.
 */
package cn.velrilor.zwxt.bean;

import java.io.Serializable;

public class CommonBean implements Serializable {

    private String number;
    /**
     * Token values sit in plain fields and travel with the bean wherever it is serialized, so
     * every copy made that way contains them.
     */
    private String accessToken;
    private String refreshToken;
    private String tempId;
    private String weChatCode;
    private String weChatName;
    private String weChatImgUrl;
    /**
     * Every field starts null and stays null until its setter runs; the getters supply no
     * defaults.
     */
    private String caToken;
    private String tgtToken;

    public String getTgtToken() {
        return tgtToken;
    }

    public void setTgtToken(String tgtToken) {
        this.tgtToken = tgtToken;
    }

    public String getCaToken() {
        return caToken;
    }

    public void setCaToken(String caToken) {
        this.caToken = caToken;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getTempId() {
        return tempId;
    }

    public void setTempId(String tempId) {
        this.tempId = tempId;
    }

    public String getWeChatCode() {
        return weChatCode;
    }

    public void setWeChatCode(String weChatCode) {
        this.weChatCode = weChatCode;
    }

    public String getWeChatName() {
        return weChatName;
    }

    public void setWeChatName(String weChatName) {
        this.weChatName = weChatName;
    }

    public String getWeChatImgUrl() {
        return weChatImgUrl;
    }

    public void setWeChatImgUrl(String weChatImgUrl) {
        this.weChatImgUrl = weChatImgUrl;
    }
}
