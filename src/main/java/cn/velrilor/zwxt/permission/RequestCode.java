/*
 * Holds the integer request codes passed when asking for runtime permissions.
 */
package cn.velrilor.zwxt.permission;

/** 权限申请的代码 */

public interface RequestCode {

    int PHONE = 0;
    int LOCATION = 1;
    int CAMERA = 2;
    int AUDIO= 4;
    int EXTERNAL = 8;
    int MORE = 16;

}
