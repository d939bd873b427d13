/*
 * Maps legal-type codes "1" to "4" to Chinese organization-type labels; any other code, including
 * null, falls back to the enterprise label.
 */
package cn.velrilor.zwxt.utils;

public class AuthenticationUtils {

    public static String getLegalType(String legalType) {
        if ("1".equals(legalType)) {
            return "企业";
        } else if ("2".equals(legalType)) {
            return "其他机构";
        } else if ("3".equals(legalType)) {
            return "社会组织";
        } else if ("4".equals(legalType)) {
            return "事业单位";
        }
        return "企业";
    }

}
