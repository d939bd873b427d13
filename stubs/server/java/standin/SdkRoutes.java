/*
 * More of the auth SDK's server stand-in (test class path only), installed from AuthSdkApi.install: the base
 * real-name check, the face checks that raise a person's or a company's face level, the national photo check,
 * a company's account removal, a social-security card bound to a checked phone,
 * registrations of companies for review and passes for review (with their photos), the country list, the
 * page that changes an organisation manager's password, and the ESSC service's public key and face check
 * (ESSC_ROOT, where EsscSDK's base URL points). Replies are computed from what was posted and the store.
 */
package standin;

import static standin.AuthSdkApi.ok;
import static standin.AuthSdkApi.refuse;
import static standin.AuthSdkApi.reply;
import static standin.AuthSdkApi.str;

import com.google.gson.JsonObject;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class SdkRoutes {

    /** Where the ESSC service's base URL points: baseUrl() + ESSC_ROOT. */
    public static final String ESSC_ROOT = "/essc";

    /** The ESSC service's key pair (one service: the same in every run of the JVM, as the clients keep it). */
    private static KeyPair esscKeys;

    private final AuthSdkApi api;
    private final StandInServer server;

    private SdkRoutes(AuthSdkApi api) {
        this.api = api;
        this.server = api.server;
    }

    static synchronized void install(AuthSdkApi api) {
        if (esscKeys == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(1024);
                esscKeys = generator.generateKeyPair();
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        new SdkRoutes(api).routes();
    }

    private void token(String name, StandInServer.Route route) {
        server.route(AuthSdkApi.ROOT + "services/rest/token/" + name, route);
    }

    private void routes() {
        api.app("publicRealAuthenByAll", call -> api.withSession(call, "USER", p -> baseAuth(p, call)));
        token("authenFaceSuccessSdk", call -> api.withSession(call, "USER", p -> faceAuth(p, call)));
        token("authenFaceSuccessOnlyPersonPhoto", call -> api.withSession(call, "USER", p -> faceAuth(p, call)));
        api.app("nationImmiFaceSdk", this::nationalFace);
        api.app("companyChangeAuthenLevel", call -> api.withSession(call, "MANAGER", c -> {
            if (!str(c, "socialCreditCode").equals(call.param("socialCreditCode"))) {
                return refuse("0x1007", "账号与登录信息不符");
            }
            c.addProperty("faceLevel", call.param("authLevel"));
            return ok(null, null);
        }));
        token("manageCompanySdk", call -> api.withSession(call, "MANAGER", c -> {
            if (!"delete".equals(call.param("optype")) || !str(c, "username").equals(call.param("username"))
                    || !str(c, "socialCreditCode").equals(call.param("socialCreditCode"))) {
                return refuse("0x1007", "账号与登录信息不符");
            }
            if (!api.smsValid(call)) {
                return refuse("0x1001", "短信验证码错误");
            }
            server.table("sdk_companies").remove(c);
            server.table("sdk_sessions").removeIf(s -> str(s, "jwtToken").equals(call.header("jwtToken")));
            return ok(null, null);
        }));
        token("esscBindAuthen", this::esscBind);
        api.app("registCompanyByPeopleV2", call -> orgApplication(call, true));
        api.app("registCompanyByPeople", call -> orgApplication(call, false));
        api.app("registHMTPassByPeople", call -> api.withSession(call, "USER", p -> passApplication(p, call)));
        api.app("ganCountryDictionary", call -> {
            JsonObject reply = reply("0x0000", "ok");
            reply.add("data", StandInServer.seed("sdk/countries.json"));
            return StandInServer.Reply.json(reply);
        });
        server.route(AuthSdkApi.ROOT + "portal/newOrg/changeManagerPassH5_Step1_V1.jsp", this::managerPasswordPage);
        server.route(ESSC_ROOT + "/portal/security/getPublicKey", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("msgCode", "000000");
            reply.addProperty("result", Base64.getEncoder().encodeToString(esscKeys.getPublic().getEncoded()));
            return StandInServer.Reply.json(reply);
        });
        server.route(ESSC_ROOT + "/portal/forward", this::esscFace);
    }

    /**
     * 基础实名认证 of the session's person: the name and ID number must be an identity of the registry
     * and no other account's; the account takes them.
     */
    private StandInServer.Reply baseAuth(JsonObject p, StandInServer.Call call) {
        JsonObject identity = api.registered(call.param("idNumber"));
        if (identity == null || !str(identity, "realName").equals(call.param("realName"))) {
            return refuse("0x4003", "姓名与证件号码不一致");
        }
        for (JsonObject other : server.table("sdk_persons")) {
            if (other != p && str(other, "idNumber").equalsIgnoreCase(call.param("idNumber"))
                    && "1".equals(str(other, "baseAuth"))) {
                return refuse("0x4004", "该证件已被其他账户认证");
            }
        }
        for (String key : new String[]{"realName", "idNumber", "idType", "nation"}) {
            p.addProperty(key, call.param(key) == null ? "" : call.param(key));
        }
        p.addProperty("baseAuth", "1");
        return ok(AuthSdkApi.personBase(p), null);
    }

    /** 人脸认证 of the session's person: the live photo (personPhoto) must match their face on record. */
    private StandInServer.Reply faceAuth(JsonObject p, StandInServer.Call call) throws Exception {
        if (!str(p, "realName").equals(call.param("realName")) || !str(p, "idNumber").equalsIgnoreCase(call.param("idCard"))) {
            return refuse("0x4001", "姓名或证件号码与账户不符");
        }
        JsonObject face = api.faceOnRecord(str(p, "idNumber"), str(p, "realName"));
        if (api.similarity(face, call.param("personPhoto")) < AuthSdkApi.RECOMMEND) {
            return refuse("0x4005", "人脸比对未通过");
        }
        p.addProperty("faceLevel", "1");
        return ok(null, null);
    }

    /** 全国人像比对: the photo must match the face on record for the name and document number. */
    private StandInServer.Reply nationalFace(StandInServer.Call call) throws Exception {
        JsonObject face = api.faceOnRecord(call.param("idNumber"), call.param("realName"));
        if (face == null) {
            return refuse("0x4006", "未查询到该证件的人像信息");
        }
        if (api.similarity(face, call.param("personPhoto")) < AuthSdkApi.RECOMMEND) {
            return refuse("0x4005", "人脸比对未通过");
        }
        api.facePassed(call.param("idNumber"));
        return ok(null, null);
    }

    /**
     * A card holder without an account (esscAuthen answered need_phone) binds the card to a phone whose SMS
     * code was checked: the phone's account, or a new one for the holder, takes the card holder's identity
     * and is logged in.
     */
    private StandInServer.Reply esscBind(StandInServer.Call call) {
        JsonObject request = null;
        for (JsonObject r : server.table("sdk_essc_requests")) {
            if (r.has("idNumber") && str(r, "security").equals(call.param("security"))) {
                request = r;
            }
        }
        if (request == null) {
            return refuse("0x6001", "社保卡授权无效");
        }
        String phone = call.param("phoneNumber");
        if (!api.smsValid(phone, call.param("uuid"), call.param("code"))) {
            return refuse("0x1001", "短信验证码错误");
        }
        JsonObject p = api.person(phone);
        if (p != null && !str(p, "idNumber").isEmpty() && !str(p, "idNumber").equalsIgnoreCase(str(request, "idNumber"))) {
            return refuse("0x6002", "该手机号已绑定其他证件");
        }
        if (p == null) {
            p = new JsonObject();
            p.addProperty("username", phone);
            p.addProperty("password", "");
            for (String key : new String[]{"faceLevel", "housingFundLevel", "socialLevel", "driverLevel", "bankLevel", "telecomLevel"}) {
                p.addProperty(key, "0");
            }
            server.table("sdk_persons").add(p);
        }
        p.addProperty("realName", str(request, "realName"));
        p.addProperty("idNumber", str(request, "idNumber"));
        p.addProperty("idType", "111");
        p.addProperty("baseAuth", "1");
        return ok(AuthSdkApi.personBase(p), api.openSession("USER", phone));
    }

    /** The text fields and the files of a multipart body. */
    private static Map<String, String> fields(StandInServer.Call call, Map<String, byte[]> files) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (PlatformServer.Part part : PlatformServer.Part.parse(call)) {
            if (part.filename == null) {
                fields.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            } else {
                files.put(part.name, part.data);
            }
        }
        return fields;
    }

    /** The named files are all there and pictures. */
    private static boolean pictures(Map<String, byte[]> files, String... names) throws Exception {
        for (String name : names) {
            if (!files.containsKey(name) || ImageIO.read(new ByteArrayInputStream(files.get(name))) == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * 企业线下注册: an application for review, with the photos of the licence and the legal person's
     * document (V2: after an SMS code to the applicant's phone). The code must be new and well formed.
     */
    private StandInServer.Reply orgApplication(StandInServer.Call call, boolean v2) throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> form = fields(call, files);
        if (v2 && !api.smsValid(form.get("username"), form.get("uuid"), form.get("smsCode"))) {
            return refuse("0x1001", "短信验证码错误");
        }
        String code = form.get("socialCreditCode");
        if (code == null || !code.matches("[0-9A-Z]{18}")) {
            return refuse("0x2002", "统一社会信用代码有误");
        }
        for (JsonObject c : server.table("sdk_companies")) {
            if (str(c, "socialCreditCode").equals(code)) {
                return refuse("0x2003", "该单位已注册");
            }
        }
        String[] photos = v2 ? new String[]{"orgPhotoSide", "idCardPhotoSide", "idCardPhotoBack"}
                : new String[]{"licenceFile", "idcardOneFile", "idcardTwoFile", "idcardHandFile"};
        if (!pictures(files, photos)) {
            return refuse("0x2004", "请上传清晰的证照照片");
        }
        JsonObject application = new JsonObject();
        form.forEach(application::addProperty);
        application.addProperty("photos", String.join(",", files.keySet()));
        application.addProperty("state", "reviewing");
        server.table("sdk_org_applications").add(application);
        return ok(null, null);
    }

    /** 护照/港澳台通行证认证: the pass must be the account's own document; it is kept for review with its photos. */
    private StandInServer.Reply passApplication(JsonObject p, StandInServer.Call call) throws Exception {
        Map<String, byte[]> files = new LinkedHashMap<>();
        Map<String, String> form = fields(call, files);
        if (!str(p, "realName").equals(form.get("realName")) || !str(p, "idNumber").equalsIgnoreCase(form.get("cardNumber"))) {
            return refuse("0x4001", "证件信息与账户不符");
        }
        if (!pictures(files, "idCardPhotoSide", "idCardPhotoSideByHand")) {
            return refuse("0x2004", "请上传清晰的证件照片");
        }
        JsonObject application = new JsonObject();
        form.forEach(application::addProperty);
        application.addProperty("state", "reviewing");
        server.table("sdk_pass_applications").add(application);
        return ok(null, null);
    }

    /**
     * 修改管理员密码 (H5): the page for the session (jwtToken in the query) shows the company and a form; the
     * form (posted back here) changes the manager's password when the old one is right and the new one
     * is typed twice alike.
     */
    private StandInServer.Reply managerPasswordPage(StandInServer.Call call) {
        JsonObject company = null;
        for (JsonObject s : server.table("sdk_sessions")) {
            if (str(s, "jwtToken").equals(call.param("jwtToken")) && "MANAGER".equals(str(s, "type"))) {
                company = api.company(str(s, "key"));
            }
        }
        if (company == null) {
            return page(401, "登录已失效，请重新登录", "");
        }
        String note = "";
        if ("POST".equals(call.method)) {
            String password = call.form().get("newPassword");
            if (!str(company, "password").equals(call.form().get("oldPassword"))) {
                note = "原密码错误";
            } else if (password == null || password.isEmpty() || !password.equals(call.form().get("confirmPassword"))) {
                note = "两次输入的新密码不一致";
            } else {
                company.addProperty("password", password);
                return page(200, "密码修改成功", "");
            }
        }
        return page(200, str(company, "deptName") + " " + AuthSdkApi.mask(str(company, "username"), 3, 4) + " " + note,
                "<form method=\"post\"><input type=\"hidden\" name=\"jwtToken\" value=\"" + call.param("jwtToken") + "\">"
                        + "<input type=\"password\" name=\"oldPassword\"><input type=\"password\" name=\"newPassword\">"
                        + "<input type=\"password\" name=\"confirmPassword\"><button type=\"submit\">确定</button></form>");
    }

    private static StandInServer.Reply page(int status, String text, String form) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>修改密码</title></head><body><p>" + text
                + "</p>" + form + "</body></html>";
        return new StandInServer.Reply(status, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The ESSC face service (portal/forward, SERVICE header): the AES key comes RSA-wrapped with the service's
     * public key (EncryptFlag 1; another key cannot be opened here), the body is the AES/CBC form of the page's
     * parameters and the picture (aac201), signed with MD5. The picture is compared with the face on record
     * for the card holder (aac002 ID number, aac003 name).
     */
    private StandInServer.Reply esscFace(StandInServer.Call call) throws Exception {
        String data = call.json().has("data") ? call.json().get("data").getAsString() : "";
        StringBuilder sign = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(("business" + data + "data").getBytes(StandardCharsets.UTF_8))) {
            sign.append(String.format("%02x", b & 0xff));
        }
        if (!sign.toString().equals(call.header("E-SIGN"))) {
            return esscReply("999998", "签名错误", null);
        }
        JsonObject form;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, esscKeys.getPrivate());
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(call.header("E-CONTENT-PATH")));
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec("d2ad98e84ff4e610".getBytes(StandardCharsets.UTF_8)));
            form = new com.google.gson.JsonParser().parse(new String(aes.doFinal(Base64.getDecoder().decode(data)),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.security.GeneralSecurityException | IllegalArgumentException e) {
            // another key than the service's (EncryptFlag 2: the client's fallback key)
            return esscReply("999999", "密钥已更新，请重试", null);
        }
        JsonObject face = api.faceOnRecord(str(form, "aac002"), str(form, "aac003"));
        if (face == null) {
            return esscReply("300002", "未查询到该参保人", null);
        }
        float similarity = api.similarity(face, str(form, "aac201"));
        if (similarity < AuthSdkApi.RECOMMEND) {
            return esscReply("300001", "人脸比对未通过", String.valueOf(similarity));
        }
        return esscReply("000000", "人脸比对通过", String.valueOf(similarity));
    }

    private static StandInServer.Reply esscReply(String msgCode, String message, String result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("msgCode", msgCode);
        reply.addProperty("message", message);
        reply.addProperty("result", result);
        return StandInServer.Reply.json(reply);
    }
}
