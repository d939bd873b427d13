package com.galsafen.authmanager;

/**
 * 身份核验结果: onAuthSuccess when the check server answered (its errorcode says whether the name and
 * ID number match), onAuthFail when it could not be asked.
 */
public interface ReleaseAuthListener {

    void onAuthSuccess(ReleaseEntity entity);

    void onAuthFail(String message);
}
