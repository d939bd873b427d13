/*
 * Stand-in for AndPermission's Action (com.yanzhenjie.permission.Action, copied under this obfuscated
 * name by the ESSC SDK): told the permissions that were granted or denied.
 */
package essclib.esscpermission;

public interface a_2<T> {
    void onAction(T data);
}
