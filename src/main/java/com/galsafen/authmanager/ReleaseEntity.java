package com.galsafen.authmanager;

/**
 * 身份核验结果 (Gson): errorcode "0" = the name and ID number belong together.
 */
public class ReleaseEntity {

    private String errorcode;

    public String getErrorcode() {
        return errorcode;
    }
}
