/*
 * Holds the server base addresses and the request paths the app calls, as public static strings.
 * Most entries are relative paths that request code joins to a base address; a few already start
 * with API_URLRelease or a full address and are used as complete URLs. The fields are not final,
 * so they can be reassigned at run time, but each value built by concatenation is computed once
 * when the class initializes and does not follow later changes to API_URLRelease.
 */
package cn.velrilor.zwxt.api;

public class HttpApi {

    /**
     * Alternative base address to API_URLRelease; every concatenated field in this class is built
     * from API_URLRelease, so selecting this base has to happen in the code that joins relative
     * paths.
     */
    public static String API_URLTest="http://203.0.113.1:8081/mobileApi/";


    /**
     * Must stay above the fields that concatenate it, since Java rejects a simple-name forward
     * reference inside a static field initializer.
     */
    public static String API_URLRelease="http://api.service.example/mobileApi/";


    //获取手机验证码
    public static String getSmsCode="users/userAuth/getSmsCode";
    //校验手机号和验证码是否正确
    public static String verifyPhone="users/userAuth/verifyPhone";
    //获取社保卡信息
    public static String socialCards="users/userAuth/socialCards";
    //上传身份证信息
    public static String iDCard="users/userAuth/iDCard";
    //社保信息账户认证
    public static String accumulation="users/userAuth/accumulation";
    //上传人脸照片
    public static String face="users/userAuth/face";
    /**
     * Sits in the users/userAuth group with the other verification steps such as face and driving,
     * and like most of that group has no /release suffix.
     */
    public static String unionpay="users/userAuth/unionpay";
    //获取驾驶证信息
    public static String driving="users/userAuth/driving";

    //修改手机号码，并更新token
    public static String updateUser="users/userEdit/updateUser";
    //修改密码
    public static String resetPwd="users/userEdit/resetPwd/release";
    //重置密码
    public static String resetManagerPwd="users/userEdit/resetManagerPwd/release";
    //注册
    public static String register="users/userInfo/register/release";
    //注册-获取验证码
    public static String check="users/sendMsg/check/release";
    //注册-获取验证码
    public static String normal="users/sendMsg/normal/release";
    //注册-获取验证码
    public static String caLegal="users/sendMsg/caLegal/release";
    //注册-获取验证码
    public static String caAccount="users/sendMsg/caAccount/release";
    //修改头像
    public static String headImg="users/userEdit/headImg";
    //获取用户详情
    public static String getUserInfo="users/userEdit/getUserInfo";
    //自动登录
    public static String refresh="users/userInfo/refresh/release";
    //登录
    public static String loginByPwd="users/userInfo/loginByPwd/release";
    //登录
    public static String loginBySms="users/userInfo/loginBySms/release";
    //人脸登录上传人脸图片
    public static String loginByFaceIdentify="users/userInfo/loginByFace/release";
    //人脸登录，获取人脸登录的Uuid
    public static String loginGetFaceUuid="users/userInfo/getFaceUuid/release";
    //检查手机号是否注册
    public static String isRegister="users/userInfo/isRegister/release";
    //删除文件
    public static String deleteById="mongo/file/deleteById";
    //下载文件
    public static String downLoad=API_URLRelease+"mongo/file/downLoad";

    //个人服务首页
    public static String personServicesHome="workguide/thImplementList/personServicesHome/release";

    //绑定手机号
    public static String bindPhoneNumber="users/userInfo/bindPhoneNumber/release";

    //删除单挑消息
    public static String deleteMsg="users/myMsg/deleteMsg";
    //设置消息为已读
    public static String makeIsRead="users/myMsg/makeIsRead";
    //设置全部消息为已读
    public static String makeAllIsRead="users/myMsg/makeAllIsRead";
    //获取已读和未读消息的数量
    public static String getIsReadCount="users/myMsg/getIsReadCount";
    //删除全部消息
    public static String deleteAllMsg="users/myMsg/deleteAllMsg";

    //获得消息列表
    public static String getMsg="users/myMsg/getMsg";
    //获得申请列表
    public static String getApplyList="users/myBusiness/getApplyList";
    //授权服务列表
    public static String getAuthList="users/myBusiness/getAuthList";
    //获得收藏列表
    public static String getColletList="users/myBusiness/getColletList";
    //获得证明列表
    public static String getMyCertificatesList="users/myBusiness/getMyCertificatesList";
    //获得证明列表
    public static String getMyCertificates="users/myBusiness/getMyCertificates";
    //删除收藏
    public static String delCollet="users/myBusiness/delCollet";
    //查看我的物流
    public static String getMyLogistics="users/myBusiness/getMyLogistics";
    //查看我的申请
    public static String getMyTrack="users/myBusiness/getMyTrack";
    //用户设置查看个人设置必要信息
    public static String getMyProfile="users/myBusiness/getMyProfile";
    //获取搜索接口
    public static String getConveniencesList="index/convenience/getConveniencesList/release";
    //获取首页信息
    public static String getIndexData="index/convenience/getIndexData/release";
    //获取轮播图
    public static String carouselAddconfig="index/carouselAddconfig/getCarousel/release";
    //获取版本升级
    public static String checkUpDate="index/action/checkUpDate/release";
    //分享
    public static String share="index/action/share/release";
    //特色服务，当前城市对应
    public static String getSpecialService="index/carouselAddconfig/getSpecialService/release";
    //获取基金列表
    public static String accumulationList="index/funds/getList/release";
    //法人登录
    public static String loginByPwdLegal="users/legal/loginByPwd/release";
    //法人登录
    public static String loginBySmsCodeLegal="users/legal/loginBySmsCode/release";
    //法人注册页面，统一机构代码校验及用户名校验
    public static String isLegalRegister="users/legal/isRegister/release";
    //法人注册页面，信息提交注册
    public static String registerLegal ="users/legal/register/release";
    //法人校验
    public static String verify ="users/legal/verify/release";
    //法人营业执照登录
    public static String loginByLicense ="users/legal/loginByLicense/release";
    //热门服务
    public static String getPersonalHotServiceList="workguide/thImplementList/getPersonalHotServiceList/release";
    /**
     * Same workguide/thImplementList group as getPersonalHotServiceList above, with Legal in place
     * of Personal in the path.
     */
    public static String getLegalHotServiceList="workguide/thImplementList/getLegalHotServiceList/release";
    //法人服务首页
    public static String legalServicesHome="workguide/thImplementList/legalServicesHome/release";
    //获取级联目录列表最上层
    public static String getParentDataArea="index/dataArea/getParentDataArea/release";
    //按名称获取上级地区
    public static String getParentDataAreaByName="index/dataArea/getParentDataAreaByName/release";
    //获取当前地区
    public static String getCurrentArea="index/dataArea/getCurrentArea/release";

    //支付宝登录
    public static String loginByAlipay="users/userInfo/loginByAlipay/release";

    //获取热门地区
    public static String getHotArea="index/dataArea/getHotArea/release";
    //二级列表信息
    public static String getSimpleDataArea="index/dataArea/getSimpleDataArea/release";

    //授权登录
    public static String loginByWeChat="users/userInfo/loginByWeChat/release";

    //法人注册时绑定个人账户
    public static String registerByUsers="users/legal/registerByUsers/release";

    //代办人实名认证
    public static String verifyAgentPerson="users/legal/verifyAgentPerson/release";

    //获取法人列表
    public static String getLegals="users/legal/getLegals/release";


    //追加实名认证日志
    public static String addAuthLog="users/userAuth/addAuthLog";
    //港澳台、境外校验
    public static String HMTPass="users/userAuth/HMTPass";
    //二维码或者条码解析
    public static String parseCode="index/action/parseCode/release";
    //二维码登录
    public static String loginScan="users/code/login";
    //扫码解析
    public static String parse="users/code/parse/release";

    //热词
    public static String findHotWords="workguide/homePage/findHotWords/release";
    //联想词
    public static String findAssociationalWord="workguide/homePage/findAssociationalWord/release";
    //综合搜索
    public static String toSearch="workguide/homePage/toSearch/release";

    //启动页
    public static String getBootPage="index/action/getBootPage/release";
    //获取服务评价列表
    public static String getEvaluate="users/myBusiness/getEvaluate";

    //获取支付订单
    public static String getAlipaySign="users/userInfo/getAlipaySign/release";

    //获取我的预约
    public static String getMyOrder="index/convenience/getSubscription";
    /**
     * Like getMyOrder these two have no /release suffix, while other index/convenience paths such
     * as getIndexData and appStatistics do.
     */
    public static String deleteMyOrder="index/convenience/deleteSubscription";
    public static String addMyOrder="index/convenience/addSubscription";

    //获取账号等级
    public static String getAccountLevel="users/loginOut/getAccountLevel";

    //注销账户
    public static String deleteUser="users/loginOut/deleteUser";

    //法人实名
    public static String authenticationLog="users/legal/authenticationLog/release";


    /**
     * The only path in the users/userAuth group that ends with /release.
     */
    public static String getCarType="users/userAuth/getCarType/release";

    //港澳台，境外人脸校验
    public static String foreign="users/faceCheck/foreign";

    //APP首页日志
    public static String appStatistics="index/convenience/appStatistics/release";

    //获取H5页面列表
    public static String getH5List="index/action/getH5List/release";

    //---------------h5页面地址---------------------

    //指南广告h5页面
    public static String adivitiseHtml=API_URLRelease+"app/egov/adivitise/view.html";
    // 办理指南 h5页面
    public static String handlingGuideRelease=API_URLRelease+"web/static/ConvertService3/ConvertServiceNew3/index.html#/matter/home";
    //发布 认证日志记录地址
    public static String httpserverRelease="http://203.0.113.2:8000/authenticationService/httpserver.do";
    //预览 认证日志记录地址
    public static String httpserverPreview="http://203.0.113.3:8877/authenticationService/httpserver.do";

    //APP在线咨询地址

    public static String appNewIndexTest="http://203.0.113.4:218/AppNew/Index";
    /**
     * These test addresses, together with appNewIndexTest above, are complete URLs and are not
     * joined to API_URLTest; each has a Release field below with the same name stem.
     */
    public static String myAppointmentListUrlTest="http://203.0.113.4:219/Mobile/V102/MyAppointmentList";
    public static String consultationUrlTest="http://203.0.113.4:218/appnew/my";

    /**
     * Release counterparts of the three test addresses above; nothing in this class links them to
     * API_URLRelease, so code that switches between test and release has to pick each pair by
     * name.
     */
    public static String appNewIndexRelease="http://consult.service.example/AppNew/Index";
    public static String myAppointmentListUrlRelease="http://booking.service.example/Mobile/V102/MyAppointmentList";
    /**
     * Like the two release addresses above it, this is absolute and is used without a base
     * address.
     */
    public static String consultationUrlRelease="http://consult.service.example/appnew/my";


    //-------行政许可新开页面地址--------------
    public static String licenseListUrlRelease="web/static/react-tftb/index.html#/licenseList";

    //-------协议书地址--------------
    public static String agreementUrl=API_URLRelease+"web/static/adivitise/protocol.html";



}
