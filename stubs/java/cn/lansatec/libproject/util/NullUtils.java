/*
 * Stand-in for the CloudWalk SDK's null/empty checks (renamed here).
 */
package cn.lansatec.libproject.util;

public class NullUtils {

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
