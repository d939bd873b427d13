/*
 * Names each server endpoint the SDK calls as an enum constant, and each constant holds one
 * relative path in its url field. The paths have no host and no leading slash. The H5_ entries
 * point to .jsp pages, most other entries sit under services/rest/, and SAVE_NODE_AUDIT_URL,
 * ORG_FACE_SCANQR and ORG_FACE_SCANQR_OVER use neither prefix. Callers choose a constant and read
 * its url, so the path string for each endpoint is kept in this one place.
 */
package cn.com.torromex.sccaauthsdk.conf;

/**
 * Some constants share a path and differ only in name: PHONE_SMS_CODE_VALIDATE_URL and
 * PHONE_SMS_CODE_SEND both hold sendOrAuthSms, ORG_LOGIN_SENDSMS_URL and ORG_SMS_LOGIN_URL both
 * hold managerLogonBySms, and PERSON_FACE_LOGIN_GET_UUID_URL and PERSON_FACE_LOGIN_URL both hold
 * authenFaceLogonSdk. Code that tells these calls apart cannot rely on the url value, and editing
 * one of these paths leaves its twin unchanged. The declaration order sets ordinal() and the order
 * of values(), so inserting a constant in the middle shifts the ordinal of every constant after
 * it.
 */
public enum RequestUrlConfig {
    /**
     *企业修改密码
     */
    H5_ORG_CHANGEPASSWORD_URL("portal/newOrg/changeManagerPassH5_Step1_V1.jsp"),

    /**
     *注销账户
     */
    H5_LOGOUT_URL("portal/newPerson/personDeleteH5_Step1_V1.jsp"),

    /**
     *个人修改手机号
     */
    H5_PERSON_CHANGE_PHONE_URL("portal/newPerson/changePersonPhoneH5_Step1_V1.jsp"),

    /**
     *企业修改手机号
     */
    H5_ORG_CHANGE_PHONE_URL("portal/newOrg/changeManagerPhoneH5_Step1_V1.jsp"),

    /**
     * 企业认证
     */
    COMPANY_CHANGE_AUTHEN_LEVEL_URL("services/rest/scca/app/companyChangeAuthenLevel"),

    /**
     * 人脸识别成功注册
     */
    AUTHEN_FACE_SUCCESS_PHOTO("services/rest/token/authenFaceSuccessOnlyPersonPhoto"),

    /**
     * 全国人像特征比对
     */
    NATIONAL_FACE_AUTH_URL("services/rest/scca/app/nationImmiFaceSdk"),

    /**
     * 电子签名
     */
    SAVE_NODE_AUDIT_URL("saveNodeAudit"),

    /**
     * 查询企业加密Code
     */
    SEARCH_ENC_ORG("services/rest/scca/app/searchCompanyByFullForPasswordReset"),

    /**
     * 查询加密用户
     */
    SEARCH_ENC_USER("services/rest/scca/app/searchNodeEncInfoByUserNameIdNumberEmail"),

    /**
     * SDK获取token
     */
    FETCH_TOKEN_URL("services/rest/scca/app/getTokenByJwt"),

    /**
     * 企业实名认证校验
     */
    BUSINESS_CHECK_URL("services/rest/scca/app/companyRealAuthenNew"),

    /**
     * 港澳台通行证实名认证
     */
    PASSPORT_AUTH_URL("services/rest/scca/app/registHMTPassByPeople"),

    /**
     * 企业线下办注册
     */
    OFFLINE_REGISTER_URL("services/rest/scca/app/registCompanyByPeopleV2"),

    /**
     * 个人账户注销
     */
    REMOVE_PERSON_ACCOUNT_URL("services/rest/token/manageNodeSdk"),
    /**
     * 企业账户注销
     */
    REMOVE_ORG_ACCOUNT_URL("services/rest/token/manageCompanySdk"),

    /**
     * 营业执照扫码登录
     */
    BUSINESS_LOGIN_URL("services/rest/c/app/auth/businessLicenseCodeLogon"),

    /**
     * 企业扫码自助注册
     */
    FETCH_BUSINESS_CODE_URL("services/rest/c/app/auth/enrollBusinessLicenseCode"),

    /**
     * 支付宝一键登录
     */
    ALIPAY_LOGIN_URL("services/rest/scca/app/alipayLogonByAuthCodeSdk"),

    /**
     * 境外人员国籍
     */
    FETCH_COUNTRY_LIST_URL("services/rest/scca/app/ganCountryDictionary"),

    /**
     * 手机号二要素认证实名认证
     */
    TELCOM_AUTH_URL("services/rest/scca/app/phoneNumberRealAuthenSdk"),

    /**
     * 银行卡实名认证
     */
    BANK_AUTH_URL("services/rest/scca/app/bankCardAuthenNew"),


    /**
     * 驾照实名认证
     */
    DRIVER_AUTH_URL("services/rest/scca/app/drivingLicenseRealAuthenNew"),

    /**
     * 社保实名认证
     */
    SB_AUTH_URL("services/rest/scca/app/socialSecurityNumberRealAuthenNew"),

    /**
     * 公积金地区列表
     */
    GJJ_AREA_CODE_URL("services/rest/scca/app/getProvidentFundCenters"),

    /**
     * 公积金实名认证
     */
    GJJ_AUTH_URL("services/rest/scca/app/accumulationFundRealAuthenNew"),

    /**
     * 个人用户查询
     */
    PERSON_USER_SEARCH_URL("services/rest/scca/app/userSearch"),

    /**
     * 企业法人人脸比对
     */
    PERSON_FACE_CHECK_URL("services/rest/token/authenFaceSuccessNew"),

    /**
     * 个人修改密码
     */
    PERSON_CHANGE_PASSWORD("services/rest/scca/app/changePersonPassword"),

    /**
     * 短信验证码验证
     */
    PHONE_SMS_CODE_VALIDATE_URL("services/rest/scca/app/sendOrAuthSms"),

    /**
     * 短信验证码发送
     */
    PHONE_SMS_CODE_SEND("services/rest/scca/app/sendOrAuthSms"),
    /**
     * 短信验证码发送
     */
    PHONE_SMS_CODE_SEND_LOGIN_URL("services/rest/scca/app/userRegisterBySms"),
    /**
     * 个人账号密码登录
     */
    PERSON_ACCOUNT_LOGIN_URL("services/rest/scca/app/userLogon"),
    /**
     * 个人找回密码
     */
    PERSON_RESET_PASSWORD_URL("services/rest/scca/app/restPasswordSdk"),

    /**
     * 个人注册
     * */
    PERSON_REGISTER_URL("services/rest/scca/app/saveUserRegisterSMSV2"),

    /**
     * 企业查询
     * */
    QUERY_ORG_INFO_URL("services/rest/scca/app/genCompanyLogonInfo"),
    /**
     * 企业账号密码登录
     * */
    ORG_ACCOUNT_LOGIN_URL("services/rest/scca/app/verifyPasswordForAndSnoCompanyManager"),
    /**
     * 企业修改密码
     * */
    ORG_CHANGE_PASSWORD_URL("services/rest/scca/app/changeManagerPassword"),
    /**
     * 企业登录短信
     * */
    ORG_LOGIN_SENDSMS_URL("services/rest/scca/app/managerLogonBySms"),

    /**
     * 企业短信登录
     * */
    ORG_SMS_LOGIN_URL("services/rest/scca/app/managerLogonBySms"),

    /**
     * 企业查询
     * */
    ORG_SEARCH_COMPANY_URL("services/rest/scca/app/searchCompany"),

    /**
     * 企业法人查询
     * */
    ORG_SEARCH_COMPANY_MANAGER("services/rest/scca/app/searchCompanyManager"),

    /**
     * 企业注册
     * */
    ORG_REGISTER_COMPANY_URL("services/rest/scca/app/saveCompanyRegisterSmsWithFaceSdk"),
    /**
     * 人脸登录获取扫码信息
     * */
    PERSON_FACE_LOGIN_GET_UUID_URL("services/rest/scca/app/authenFaceLogonSdk"),
    /**
     * 人脸登录
     * */
    PERSON_FACE_LOGIN_URL("services/rest/scca/app/authenFaceLogonSdk"),
    /**
     * 企业重置密码
     * */
    ORG_RESET_PASSWORD_URL("services/rest/scca/app/restManagerPasswordSdk"),
    /**
     * 个人基础认证
     * */
    PERSON_BASE_AUTH_URL("services/rest/scca/app/publicRealAuthenByAll"),
    /**
     * 个人人脸认证
     * */
    PERSON_FACE_AUTH_URL("services/rest/token/authenFaceSuccessSdk"),

    /**
     * 更新jwtToken
     * */
    REFRESH_JWT_TOKEN_URL("services/rest/scca/app/refreshJwtToken"),

    /**
     * 企业线上实名认证
     * */
    REGIST_COMPANY_BY_PEOPLE("services/rest/scca/app/registCompanyByPeople"),

    /**
     * 商业用户电子签名认证
     * */
    ESSC_AUTHEN("services/rest/token/esscAuthen"),

    /**
     * 电子签名扫码认证信息
     */
    ESSC_AUTH_INFO("services/rest/token/getEsscAuthInfo"),

    /**
     * 电子签名扫码完成认证
     */
    ESSC_BIND_AUTH("services/rest/token/esscBindAuthen"),

    /**
     * 刷脸认证扫码
     */
    ORG_FACE_SCANQR("faceAuthQR/scanQR"),

    /**
     * 刷脸认证扫码完成
     */
    ORG_FACE_SCANQR_OVER("faceAuthQR/qRScanOver"),

    /**
     * 获取激活企业信息
     */
    GET_ORG_COMPANY_INFO("services/rest/scca/app/genCompanyActivationInfo"),

    /**
     * 人脸比对场景图上传
     */
    AUTHENFACE_IMG_UPLOAD("services/rest/token/authenFaceImgUpload");

    /**
     * The constructor stores the literal argument as it is and adds no host, prefix or slash, so
     * url holds exactly the string written beside each constant above.
     */
    RequestUrlConfig(String configUrl) {
        this.url = configUrl;
    }

    /**
     * The field is public and not final, so any code can reassign a constant's url at runtime.
     * Each enum constant is a single shared instance, so the new value is seen by every later
     * reader in the process until the field is set again.
     */
    public String url;
}
