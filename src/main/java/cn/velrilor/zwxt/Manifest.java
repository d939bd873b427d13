/*
 * Declares the custom permission name that guards the channel for received push messages.
 */
package cn.velrilor.zwxt;

public final class Manifest {
    public static final class permission {
        /**
         * 极光推送自定义接收的通道权限
         */
        public static final String JPUSH_MESSAGE="cn.velrilor.zwxt.permission.JPUSH_MESSAGE";
    }
}
