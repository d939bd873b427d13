/*
 * Maps each login-type enum name to a Resource that pairs an icon with a label string. There are
 * two tables, one for persons and one for organizations, and both are filled once by the static
 * initializer. Lookups take the enum's name() string and return null for any key that was not put
 * here.
 */
package cn.com.torromex.sccaauthsdk.conf;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.Resource;

import java.util.HashMap;
import java.util.Map;

public class OtherLoginResource {
    private static Map<String, Resource> otherPersonLoginMap = null;
    private static Map<String, Resource> otherOrgLoginMap = new HashMap<>();

    static {
        otherPersonLoginMap = new HashMap<>();
        otherPersonLoginMap.put(PersonLoginType.ACCOUNT_LOGIN.name(), new Resource(R.drawable.scca_icon_user, R.string.account_login));
        otherPersonLoginMap.put(PersonLoginType.PHONE_SMS_LOGIN.name(), new Resource(R.drawable.scca_icon_message, R.string.sms_login));
        otherPersonLoginMap.put(PersonLoginType.SCAN_FACE_LOGIN.name(), new Resource(R.drawable.scca_icon_scan_face, R.string.scan_face));
        otherPersonLoginMap.put(PersonLoginType.ALIPAY_LOGIN.name(), new Resource(R.drawable.scca_icon_alipay, R.string.alipay_login));
        otherPersonLoginMap.put(PersonLoginType.SBK_LOGIN.name(), new Resource(R.mipmap.icon_social, R.string.sbk_login));
        // This replaces the map built in the field initializer, so only the entries added below
        // are present.
        otherOrgLoginMap = new HashMap<>();
        otherOrgLoginMap.put(OrgLoginType.BUSINESS_TYPE_LOGIN.name(), new Resource(R.drawable.scca_icon_licence, R.string.business_license_login));
        otherOrgLoginMap.put(OrgLoginType.ACCOUNT_LOGIN.name(), new Resource(R.drawable.scca_icon_user, R.string.account_login));
        otherOrgLoginMap.put(OrgLoginType.PHONE_SMS_LOGIN.name(), new Resource(R.drawable.scca_icon_message, R.string.sms_login));

    }

    /**
     * 企业其他登录方式
     */
    public static Resource getOrgOtherLoginType(String key) {
        // The key is a plain string, so ACCOUNT_LOGIN and PHONE_SMS_LOGIN resolve to the same icon
        // and label in both tables even though they come from different enums.
        return otherOrgLoginMap.get(key);
    }

    /**
     * 个人其他登录方式
     */
    public static Resource getPersonOtherLoginType(String key) {
        return otherPersonLoginMap.get(key);
    }
}
