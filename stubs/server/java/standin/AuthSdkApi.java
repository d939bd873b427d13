/*
 * Stand-in for the auth SDK's servers (test class path only): the auth centre's REST services
 * (SccaAuthConfig.BASE_URL + services/rest/..., faceAuthQR/..., RequestUrlConfig) and the face-compare and
 * identity-check services the face manager calls (FaceCompNetConstant's base URL, here /facecomp/).
 * Replies are computed from the seed files under stubs/server/data/sdk and from what was posted: it
 * keeps accounts and their passwords, sends SMS codes to the server's smsOutbox and checks them,
 * issues session tokens (the jwtToken header), logs in on Alipay's one-time auth codes (sdk/alipay.json),
 * follows the face checks of scanned codes, and compares a
 * posted face picture with the face on record for the name and ID number (a registered person without one
 * gets the first face shown for them). The real-name checks consult the registry of sdk/registry.json: the
 * identities and, per ID number, the bank cards, driving licences, social-security cards and housing-fund
 * accounts that are theirs. Further routes stand in SdkRoutes; the samples' face server in FaceServer.
 * Auth replies: {"status": "0x0000", "message", "jwtToken", "data"}; another status is a refusal.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;
import javax.imageio.ImageIO;

public final class AuthSdkApi {

    /** Where SccaAuthConfig.BASE_URL points: baseUrl() + ROOT. */
    public static final String ROOT = "/";
    /** Where FaceCompNetConstant's base URL points: baseUrl() + FACE_ROOT. */
    public static final String FACE_ROOT = "/facecomp/";
    /** A compare passes the engine's recommendation from this similarity on. */
    static final float RECOMMEND = 80f;

    final StandInServer server;
    final Random random = new Random();

    AuthSdkApi(StandInServer server) {
        this.server = server;
        for (JsonElement row : StandInServer.seed("sdk/persons.json").getAsJsonArray()) {
            server.table("sdk_persons").add(row.getAsJsonObject());
        }
        for (JsonElement row : StandInServer.seed("sdk/companies.json").getAsJsonArray()) {
            server.table("sdk_companies").add(row.getAsJsonObject());
        }
        for (JsonElement row : StandInServer.seed("sdk/qrcodes.json").getAsJsonArray()) {
            server.table("sdk_qrcodes").add(row.getAsJsonObject());
        }
        for (JsonElement row : StandInServer.seed("sdk/alipay.json").getAsJsonArray()) {
            server.table("sdk_alipay_grants").add(row.getAsJsonObject());
        }
        for (JsonObject p : server.table("sdk_persons")) {
            JsonObject face = new JsonObject();
            for (String key : new String[]{"idNumber", "realName", "faceColor"}) {
                face.addProperty(key, str(p, key));
            }
            server.table("sdk_faces").add(face);
        }
    }

    public static void install(StandInServer server) {
        AuthSdkApi api = new AuthSdkApi(server);
        api.routes();
        SdkRoutes.install(api);
        FaceServer.install(api);
    }

    void app(String name, StandInServer.Route route) {
        server.route(ROOT + "services/rest/scca/app/" + name, route);
    }

    void routes() {
        app("sendOrAuthSms", this::sendOrAuthSms);
        app("userLogon", this::userLogon);
        app("userRegisterBySms", this::smsLogon);
        app("alipayLogonByAuthCodeSdk", this::alipayLogon);
        app("saveUserRegisterSMSV2", this::register);
        app("userSearch", call -> withSession(call, "USER", person -> ok(personBase(person), null)));
        app("restPasswordSdk", this::resetPassword);
        app("changePersonPassword", call -> withSession(call, "USER", person -> changePassword(person, call)));
        app("getTokenByJwt", call -> withSession(call, null, account -> {
            JsonObject reply = reply("0x0000", "ok");
            reply.addProperty("token", "T-" + call.header("jwtToken"));
            return StandInServer.Reply.json(reply);
        }));
        app("authenFaceLogonSdk", call -> withSession(call, "USER", person -> faceLogon(person, call)));
        app("bankCardAuthenNew", call -> withSession(call, "USER", person -> realNameCheck(person, call, "bankLevel", "bank")));
        app("drivingLicenseRealAuthenNew", call -> withSession(call, "USER",
                person -> realNameCheck(person, call, "driverLevel", "driver")));
        app("socialSecurityNumberRealAuthenNew", call -> withSession(call, "USER",
                person -> realNameCheck(person, call, "socialLevel", "social")));
        app("getProvidentFundCenters", call -> {
            JsonObject reply = reply("0x0000", "ok");
            reply.add("data", StandInServer.seed("sdk/providentfund.json"));
            return StandInServer.Reply.json(reply);
        });
        app("accumulationFundRealAuthenNew", call -> withSession(call, "USER",
                person -> realNameCheck(person, call, "housingFundLevel", "housingFund")));
        app("phoneNumberRealAuthenSdk", call -> withSession(call, "USER", person -> {
            if (!smsValid(call)) {
                return refuse("0x1001", "短信验证码错误");
            }
            person.addProperty("telecomLevel", "1");
            return ok(null, null);
        }));
        app("genCompanyLogonInfo", this::companiesOfManager);
        app("managerLogonBySms", this::orgSmsLogon);
        app("companyRealAuthenNew", call -> {
            String code = call.param("socialCreditCode");
            if (code == null || !code.matches("[0-9A-Z]{18}")) {
                return refuse("0x2002", "统一社会信用代码有误");
            }
            for (JsonObject c : server.table("sdk_companies")) {
                if (str(c, "socialCreditCode").equals(code)) {
                    return refuse("0x2003", "该单位已注册");
                }
            }
            JsonObject check = new JsonObject();
            for (String key : new String[]{"socialCreditCode", "deptName", "deptPerson", "deptPersonCode"}) {
                check.addProperty(key, call.param(key) == null ? "" : call.param(key));
            }
            server.table("sdk_business_checks").add(check);
            return ok(null, null);
        });
        app("saveCompanyRegisterSmsWithFaceSdk", this::orgRegister);
        app("restManagerPasswordSdk", this::orgResetPassword);
        app("verifyPasswordForAndSnoCompanyManager", this::orgLogon);
        app("searchCompanyManager", call -> withSession(call, "MANAGER", company -> ok(orgBase(company), null)));
        server.route(ROOT + "services/rest/token/getEsscAuthInfo", call -> {
            JsonObject request = new JsonObject();
            for (String key : new String[]{"aac002", "aac003", "aac067", "signNo", "qrCode"}) {
                if (call.param(key) != null) {
                    request.addProperty(key, call.param(key));
                }
            }
            request.addProperty("nonce", UUID.randomUUID().toString());
            server.table("sdk_essc_requests").add(request);
            JsonObject reply = reply("0x0000", "ok");
            reply.addProperty("data", "channelNo=scca&nonce=" + request.get("nonce").getAsString());
            return StandInServer.Reply.json(reply);
        });
        server.route(ROOT + "services/rest/token/esscAuthen", this::esscLogon);
        server.route(ROOT + "services/rest/token/manageNodeSdk", call -> withSession(call, "USER", person -> {
            if (!"delete".equals(call.param("optype")) || !str(person, "username").equals(call.param("username"))) {
                return refuse("0x1007", "账号与登录信息不符");
            }
            if (!smsValid(call)) {
                return refuse("0x1001", "短信验证码错误");
            }
            server.table("sdk_persons").remove(person);
            server.table("sdk_sessions").removeIf(s -> str(s, "key").equals(str(person, "username")));
            return ok(null, null);
        }));
        server.route(ROOT + "services/rest/c/app/auth/enrollBusinessLicenseCode", call -> {
            JsonObject code = new JsonObject();
            code.addProperty("qrid", UUID.randomUUID().toString());
            server.table("sdk_licence_codes").add(code);
            JsonObject reply = reply("0x0000", "ok");
            reply.addProperty("qrid", code.get("qrid").getAsString());
            return StandInServer.Reply.json(reply);
        });
        server.route(ROOT + "services/rest/c/app/auth/businessLicenseCodeLogon", this::licenceLogon);
        server.route(ROOT + "faceAuthQR/scanQR", call -> withQr(call, "waiting", qr -> {
            JsonObject reply = reply("0x0000", "ok");
            JsonObject data = new JsonObject();
            for (String key : new String[]{"idNumber", "realName", "idType"}) {
                data.addProperty(key, str(qr, key));
            }
            reply.add("data", data);
            qr.addProperty("state", "scanned");
            return StandInServer.Reply.json(reply);
        }));
        server.route(ROOT + "services/rest/token/authenFaceImgUpload", call -> withQr(call, "scanned", qr -> {
            if (!str(qr, "idNumber").equals(call.param("idCard")) || call.param("personPhoto") == null) {
                return refuse("0x3002", "认证信息与二维码不符");
            }
            qr.addProperty("personPhoto", call.param("personPhoto"));
            return ok(null, null);
        }));
        server.route(ROOT + "faceAuthQR/qRScanOver", call -> withQr(call, "scanned", qr -> {
            // a code's path proves the face by the photo it uploads, or by the compare that passed for its holder
            boolean proven = qr.has("personPhoto") || qr.has("facePassed");
            qr.addProperty("state", "true".equals(call.param("result")) && proven ? "passed" : "failed");
            qr.addProperty("message", call.param("message"));
            return ok(null, null);
        }));
        server.route(FACE_ROOT + "releaseAuth", this::identityCheck);
        server.route(FACE_ROOT + "*", this::faceCompare);
    }

    // ---- replies ----

    static JsonObject reply(String status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        return reply;
    }

    static StandInServer.Reply refuse(String status, String message) {
        return StandInServer.Reply.json(reply(status, message));
    }

    /** A success with data.base (when given) and a session token (when given). */
    static StandInServer.Reply ok(JsonObject base, String jwtToken) {
        JsonObject reply = reply("0x0000", "操作成功");
        if (jwtToken != null) {
            reply.addProperty("jwtToken", jwtToken);
        }
        if (base != null) {
            JsonObject data = new JsonObject();
            data.add("base", base);
            reply.add("data", data);
        }
        return StandInServer.Reply.json(reply);
    }

    // ---- accounts ----

    JsonObject person(String username) {
        for (JsonObject p : server.table("sdk_persons")) {
            if (p.get("username").getAsString().equals(username)) {
                return p;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String mask(String s, int head, int tail) {
        if (s.length() <= head + tail) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.substring(0, head));
        for (int i = head; i < s.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(s.substring(s.length() - tail)).toString();
    }

    static JsonObject personBase(JsonObject p) {
        JsonObject base = new JsonObject();
        for (String key : new String[]{"username", "realName", "idNumber", "idType", "nation", "baseAuth", "faceLevel",
                "housingFundLevel", "socialLevel", "driverLevel", "bankLevel", "telecomLevel"}) {
            base.addProperty(key, str(p, key));
        }
        base.addProperty("phoneNumber", str(p, "username"));
        base.addProperty("publicSecurityLevel", str(p, "baseAuth"));
        base.addProperty("displaySensitiveName", mask(str(p, "realName"), 1, 0));
        base.addProperty("displaySensitiveIdCard", mask(str(p, "idNumber"), 4, 4));
        base.addProperty("displaySensitivePhone", mask(str(p, "username"), 3, 4));
        return base;
    }

    static JsonObject orgBase(JsonObject c) {
        JsonObject base = new JsonObject();
        for (String key : new String[]{"username", "socialCreditCode", "deptName", "deptPerson", "deptPersonCode",
                "deptPersonCodeType", "level", "faceLevel"}) {
            base.addProperty(key, str(c, key));
        }
        base.addProperty("displaySensitiveName", mask(str(c, "deptPerson"), 1, 0));
        base.addProperty("displaySensitiveIdCard", mask(str(c, "deptPersonCode"), 4, 4));
        base.addProperty("displaySensitivePhone", mask(str(c, "username"), 3, 4));
        return base;
    }

    String openSession(String type, String key) {
        String jwt = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("jwtToken", jwt);
        session.addProperty("type", type);
        session.addProperty("key", key);
        server.table("sdk_sessions").add(session);
        return jwt;
    }

    interface AccountRoute {
        StandInServer.Reply handle(JsonObject account) throws Exception;
    }

    /** Runs the route for the account of the call's jwtToken header (of the type, when given). */
    StandInServer.Reply withSession(StandInServer.Call call, String type, AccountRoute route) throws Exception {
        String jwt = call.header("jwtToken");
        for (JsonObject session : server.table("sdk_sessions")) {
            if (str(session, "jwtToken").equals(jwt) && (type == null || type.equals(str(session, "type")))) {
                JsonObject account = "USER".equals(str(session, "type")) ? person(str(session, "key"))
                        : company(str(session, "key"));
                if (account != null) {
                    return route.handle(account);
                }
            }
        }
        return refuse("0x0401", "登录已失效，请重新登录");
    }

    // ---- SMS ----

    /** Without a code: sends one (uuid in data); with uuid and code: checks it. */
    StandInServer.Reply sendOrAuthSms(StandInServer.Call call) {
        String phone = call.param("phoneNumber");
        if (call.param("code") != null) {
            return smsValid(call) ? ok(null, null) : refuse("0x1001", "短信验证码错误");
        }
        return sendSms(phone, call.param("type"));
    }

    StandInServer.Reply sendSms(String phone, String type) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return refuse("0x1003", "手机号码格式错误");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String uuid = UUID.randomUUID().toString();
        JsonObject sms = new JsonObject();
        sms.addProperty("uuid", uuid);
        sms.addProperty("phone", phone);
        sms.addProperty("code", code);
        server.table("sdk_sms").add(sms);
        server.smsOutbox.add(new String[]{phone, code, type == null ? "" : type});
        JsonObject reply = reply("0x0000", "短信已发送");
        JsonObject data = new JsonObject();
        data.addProperty("uuid", uuid);
        reply.add("data", data);
        return StandInServer.Reply.json(reply);
    }

    /** The call's uuid and code match a code sent to its phone (phoneNumber or username); used once. */
    boolean smsValid(StandInServer.Call call) {
        String phone = call.param("phoneNumber") != null ? call.param("phoneNumber") : call.param("username");
        return smsValid(phone, call.param("uuid"), call.param("code"));
    }

    /** The code was sent to the phone under the uuid; used once. */
    boolean smsValid(String phone, String uuid, String code) {
        for (JsonObject sms : server.table("sdk_sms")) {
            if (str(sms, "uuid").equals(uuid) && str(sms, "phone").equals(phone) && str(sms, "code").equals(code)) {
                server.table("sdk_sms").remove(sms);
                return true;
            }
        }
        return false;
    }

    // ---- person ----

    StandInServer.Reply userLogon(StandInServer.Call call) {
        JsonObject p = person(call.param("username"));
        if (p == null || !str(p, "password").equals(call.param("password"))) {
            return refuse("0x1002", "账号或密码错误");
        }
        return ok(personBase(p), openSession("USER", str(p, "username")));
    }

    StandInServer.Reply smsLogon(StandInServer.Call call) {
        if (!smsValid(call)) {
            return refuse("0x1001", "短信验证码错误");
        }
        JsonObject p = person(call.param("phoneNumber"));
        if (p == null) {
            return refuse("0x1004", "该手机号尚未注册");
        }
        return ok(personBase(p), openSession("USER", str(p, "username")));
    }

    /** Alipay's auth code: a one-time grant (sdk/alipay.json, removed once used) logs in the account it is bound to. */
    StandInServer.Reply alipayLogon(StandInServer.Call call) {
        for (JsonObject grant : server.table("sdk_alipay_grants")) {
            JsonObject p = person(str(grant, "username"));
            if (str(grant, "authCode").equals(call.param("authCode")) && p != null) {
                server.table("sdk_alipay_grants").remove(grant);
                return ok(personBase(p), openSession("USER", str(p, "username")));
            }
        }
        return refuse("0x1009", "支付宝授权已失效");
    }

    StandInServer.Reply register(StandInServer.Call call) {
        String username = call.param("username");
        if (!smsValid(call)) {
            return refuse("0x1001", "短信验证码错误");
        }
        if (person(username) != null) {
            return refuse("0x1005", "该手机号已注册");
        }
        JsonObject p = new JsonObject();
        p.addProperty("username", username);
        for (String key : new String[]{"password", "realName", "idNumber", "idType", "nation"}) {
            p.addProperty(key, call.param(key) == null ? "" : call.param(key));
        }
        p.addProperty("baseAuth", "1");
        for (String key : new String[]{"faceLevel", "housingFundLevel", "socialLevel", "driverLevel", "bankLevel", "telecomLevel"}) {
            p.addProperty(key, "0");
        }
        server.table("sdk_persons").add(p);
        return ok(personBase(p), openSession("USER", username));
    }

    StandInServer.Reply resetPassword(StandInServer.Call call) {
        JsonObject p = person(call.param("username"));
        if (!smsValid(call)) {
            return refuse("0x1001", "短信验证码错误");
        }
        if (p == null) {
            return refuse("0x1004", "该手机号尚未注册");
        }
        p.addProperty("password", call.param("password"));
        return ok(null, null);
    }

    /**
     * The face login of the session's person: without uuid it issues one; with it, it logs in once a
     * face compare of this person has passed since.
     */
    StandInServer.Reply faceLogon(JsonObject p, StandInServer.Call call) {
        if (!str(p, "username").equals(call.param("username"))) {
            return refuse("0x1007", "账号与登录信息不符");
        }
        String uuid = call.param("uuid");
        if (uuid == null) {
            JsonObject logon = new JsonObject();
            logon.addProperty("uuid", UUID.randomUUID().toString());
            logon.addProperty("idNumber", str(p, "idNumber"));
            logon.addProperty("facePassed", false);
            server.table("sdk_face_logons").add(logon);
            JsonObject reply = reply("0x0000", "ok");
            reply.add("data", logon);
            return StandInServer.Reply.json(reply);
        }
        for (JsonObject logon : server.table("sdk_face_logons")) {
            if (str(logon, "uuid").equals(uuid) && logon.get("facePassed").getAsBoolean()) {
                server.table("sdk_face_logons").remove(logon);
                return ok(personBase(p), openSession("USER", str(p, "username")));
            }
        }
        return refuse("0x1008", "人脸认证未通过");
    }

    /**
     * 实名核验 of the session's person through one source (bank, driver, social, housingFund): the name
     * and ID number must be the person's, and the posted numbers those of one of the source's records
     * that the registry holds for that ID number; the person's level for that source is raised.
     */
    StandInServer.Reply realNameCheck(JsonObject p, StandInServer.Call call, String level, String source) {
        if (!str(p, "realName").equals(call.param("realName")) || !str(p, "idNumber").equalsIgnoreCase(call.param("idNumber"))) {
            return refuse("0x4001", "姓名或证件号码与账户不符");
        }
        JsonObject entry = registered(str(p, "idNumber"));
        for (JsonElement record : entry == null || !entry.has(source) ? new JsonArray() : entry.getAsJsonArray(source)) {
            boolean all = true;
            for (String key : record.getAsJsonObject().keySet()) {
                all &= str(record.getAsJsonObject(), key).equals(call.param(key));
            }
            if (all) {
                p.addProperty(level, "1");
                return ok(null, null);
            }
        }
        return refuse("0x4002", "核验信息与证件持有人不符");
    }

    /** The registry's entry for an ID number (sdk/registry.json), or null. */
    JsonObject registered(String idNumber) {
        for (JsonElement entry : StandInServer.seed("sdk/registry.json").getAsJsonArray()) {
            if (str(entry.getAsJsonObject(), "idNumber").equalsIgnoreCase(idNumber)) {
                return entry.getAsJsonObject();
            }
        }
        return null;
    }

    StandInServer.Reply changePassword(JsonObject p, StandInServer.Call call) {
        if (!str(p, "password").equals(call.param("oldPassword"))) {
            return refuse("0x1006", "原密码错误");
        }
        p.addProperty("password", call.param("newPassword"));
        return ok(null, null);
    }

    // ---- organisation ----

    JsonObject company(String key) {
        for (JsonObject c : server.table("sdk_companies")) {
            if ((str(c, "socialCreditCode") + "/" + str(c, "username")).equals(key)) {
                return c;
            }
        }
        return null;
    }

    StandInServer.Reply companiesOfManager(StandInServer.Call call) {
        JsonArray list = new JsonArray();
        String needActive = "0";
        for (JsonObject c : server.table("sdk_companies")) {
            if (str(c, "username").equals(call.param("username")) || str(c, "socialCreditCode").equals(call.param("username"))) {
                JsonObject row = new JsonObject();
                row.addProperty("deptName", str(c, "deptName"));
                row.addProperty("socialCreditCode", str(c, "socialCreditCode"));
                list.add(row);
                if ("1".equals(str(c, "needActive"))) {
                    needActive = "1";
                }
            }
        }
        if (list.size() == 0) {
            return refuse("0x2001", "未查询到企业信息");
        }
        JsonObject reply = reply("0x0000", "ok");
        reply.addProperty("needActive", needActive);
        reply.add("data", list);
        return StandInServer.Reply.json(reply);
    }

    StandInServer.Reply orgLogon(StandInServer.Call call) {
        JsonObject c = null;
        for (JsonObject row : server.table("sdk_companies")) {
            boolean user = "uniscidLogin".equals(call.param("loginMode"))
                    ? str(row, "socialCreditCode").equals(call.param("username"))
                    : str(row, "username").equals(call.param("username"));
            if (user && str(row, "socialCreditCode").equals(call.param("socialCreditCode"))) {
                c = row;
            }
        }
        if (c == null || !str(c, "password").equals(call.param("password"))) {
            return refuse("0x1002", "账号或密码错误");
        }
        return ok(orgBase(c), openSession("MANAGER", str(c, "socialCreditCode") + "/" + str(c, "username")));
    }

    /** Without a code: sends one to the manager's phone (of a company of theirs); with it: logs in. */
    StandInServer.Reply orgSmsLogon(StandInServer.Call call) {
        JsonObject c = company(call.param("socialCreditCode") + "/" + call.param("phoneNumber"));
        if (c == null) {
            return refuse("0x2001", "未查询到企业信息");
        }
        if (call.param("code") == null) {
            return sendSms(call.param("phoneNumber"), "orgLogin");
        }
        if (!smsValid(call)) {
            return refuse("0x1001", "短信验证码错误");
        }
        return ok(orgBase(c), openSession("MANAGER", str(c, "socialCreditCode") + "/" + str(c, "username")));
    }

    /** 企业注册: a new company with the legal person's phone as its manager account, logged in. */
    StandInServer.Reply orgRegister(StandInServer.Call call) {
        if (!smsValid(call)) {
            return refuse("0x1001", "短信验证码错误");
        }
        if (company(call.param("socialCreditCode") + "/" + call.param("username")) != null) {
            return refuse("0x2003", "该单位已注册");
        }
        JsonObject c = new JsonObject();
        for (String key : new String[]{"socialCreditCode", "deptName", "deptType", "deptPerson", "deptPersonCode",
                "deptPersonCodeType", "username", "password"}) {
            c.addProperty(key, call.param(key) == null ? "" : call.param(key));
        }
        c.addProperty("level", "1");
        c.addProperty("faceLevel", "0");
        c.addProperty("needActive", "0");
        server.table("sdk_companies").add(c);
        return ok(orgBase(c), openSession("MANAGER", str(c, "socialCreditCode") + "/" + str(c, "username")));
    }

    StandInServer.Reply orgResetPassword(StandInServer.Call call) {
        JsonObject c = company(call.param("socialCreditCode") + "/" + call.param("username"));
        if (!smsValid(call)) {
            return refuse("0x1001", "短信验证码错误");
        }
        if (c == null) {
            return refuse("0x2001", "未查询到企业信息");
        }
        c.addProperty("password", call.param("password"));
        return ok(null, null);
    }

    /**
     * 电子营业执照登录 with a licence code: once the licence holder has shown the licence for it (the
     * mini program reports uniscid, entname and legalName on the code), a registered company is
     * logged in (0x0000); an unregistered one is offered registration (0xB006 with the licence data).
     */
    StandInServer.Reply licenceLogon(StandInServer.Call call) {
        for (JsonObject code : server.table("sdk_licence_codes")) {
            if (!str(code, "qrid").equals(call.param("qrId"))) {
                continue;
            }
            if (!code.has("uniscid")) {
                return refuse("0x5001", "请先在微信中出示电子营业执照");
            }
            for (JsonObject c : server.table("sdk_companies")) {
                if (str(c, "socialCreditCode").equals(str(code, "uniscid"))) {
                    return ok(orgBase(c), openSession("MANAGER", str(c, "socialCreditCode") + "/" + str(c, "username")));
                }
            }
            JsonObject reply = reply("0xB006", "该营业执照尚未注册");
            for (String key : new String[]{"uniscid", "entname", "legalName"}) {
                reply.addProperty(key, str(code, key));
            }
            return StandInServer.Reply.json(reply);
        }
        return refuse("0x5002", "二维码已失效");
    }

    /**
     * 社保卡登录: the security the ESSC service gave for a request (it reports the card holder's ID
     * number on the request) logs the holder in; a holder without an account is asked for a phone.
     */
    StandInServer.Reply esscLogon(StandInServer.Call call) {
        for (JsonObject request : server.table("sdk_essc_requests")) {
            if (request.has("security") && str(request, "security").equals(call.param("security"))) {
                for (JsonObject p : server.table("sdk_persons")) {
                    if (str(p, "idNumber").equalsIgnoreCase(str(request, "idNumber"))) {
                        return ok(personBase(p), openSession("USER", str(p, "username")));
                    }
                }
                JsonObject reply = reply("0x0000", "请绑定手机号");
                reply.addProperty("code", "need_phone");
                return StandInServer.Reply.json(reply);
            }
        }
        return refuse("0x6001", "社保卡授权无效");
    }

    // ---- scanned codes ----

    /** Runs the route for the call's qrId when the code is in the given state. */
    StandInServer.Reply withQr(StandInServer.Call call, String state, AccountRoute route) throws Exception {
        for (JsonObject qr : server.table("sdk_qrcodes")) {
            if (str(qr, "qrId").equals(call.param("qrId")) && str(qr, "state").equals(state)) {
                return route.handle(qr);
            }
        }
        return refuse("0x3001", "二维码已失效");
    }

    // ---- face compare and identity check ----

    JsonObject personById(String idNumber, String name) {
        for (JsonObject p : server.table("sdk_persons")) {
            if (str(p, "idNumber").equalsIgnoreCase(idNumber) && str(p, "realName").equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** {errorcode "0"} when the name and ID number belong together, else "-1". */
    StandInServer.Reply identityCheck(StandInServer.Call call) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorcode", personById(call.param("idcard"), call.param("name")) != null ? "0" : "-1");
        return StandInServer.Reply.json(reply);
    }

    /**
     * The face on record for a name and ID number; a known holder (a person, a company's legal person,
     * or one a business check named) without one gets an empty record. Null for an unknown holder.
     */
    JsonObject faceOnRecord(String idNumber, String name) {
        for (JsonObject face : server.table("sdk_faces")) {
            if (str(face, "idNumber").equalsIgnoreCase(idNumber) && str(face, "realName").equals(name)) {
                return face;
            }
        }
        boolean known = personById(idNumber, name) != null;
        for (String table : new String[]{"sdk_companies", "sdk_business_checks"}) {
            for (JsonObject c : server.table(table)) {
                known |= str(c, "deptPersonCode").equalsIgnoreCase(idNumber) && str(c, "deptPerson").equals(name);
            }
        }
        if (!known) {
            return null;
        }
        JsonObject face = new JsonObject();
        face.addProperty("idNumber", idNumber);
        face.addProperty("realName", name);
        face.addProperty("faceColor", "");
        server.table("sdk_faces").add(face);
        return face;
    }

    /**
     * The similarity (0..100) of a picture (base64 JPEG) with a face on record; the first picture
     * shown for a holder without a face becomes theirs. -1 when the picture is none.
     */
    float similarity(JsonObject face, String picture) throws Exception {
        BufferedImage image = image(picture);
        if (image == null) {
            return -1;
        }
        int colour = meanColour(image);
        if (str(face, "faceColor").isEmpty()) {
            face.addProperty("faceColor", String.format("%06X", colour));
        }
        return similarity(colour, Integer.parseInt(str(face, "faceColor"), 16));
    }

    /** A posted picture (base64 JPEG), or null when it is none. */
    static BufferedImage image(String picture) throws Exception {
        return picture == null ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(picture)));
    }

    /** The similarity (0..100) of two faces, RGB colours: it falls with their distance. */
    static float similarity(int colour, int known) {
        double distance = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            distance += Math.pow(((colour >> shift) & 0xFF) - ((known >> shift) & 0xFF), 2);
        }
        return (float) Math.max(0, 100 - Math.sqrt(distance));
    }

    /** The mean colour of the picture's centre, RGB. */
    static int meanColour(BufferedImage image) {
        long r = 0;
        long g = 0;
        long b = 0;
        int n = 0;
        for (int y = image.getHeight() / 4; y < image.getHeight() * 3 / 4; y++) {
            for (int x = image.getWidth() / 4; x < image.getWidth() * 3 / 4; x++) {
                int rgb = image.getRGB(x, y);
                r += (rgb >> 16) & 0xFF;
                g += (rgb >> 8) & 0xFF;
                b += rgb & 0xFF;
                n++;
            }
        }
        return (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
    }

    /** A face of the holder passed: their pending face logins and scanned codes count it. */
    void facePassed(String idNumber) {
        for (JsonObject logon : server.table("sdk_face_logons")) {
            if (str(logon, "idNumber").equalsIgnoreCase(idNumber)) {
                logon.addProperty("facePassed", true);
            }
        }
        for (JsonObject qr : server.table("sdk_qrcodes")) {
            if (str(qr, "idNumber").equalsIgnoreCase(idNumber) && "scanned".equals(str(qr, "state"))) {
                qr.addProperty("facePassed", true);
            }
        }
    }

    /**
     * Compares the posted live picture (img, base64 JPEG) with the face on record for the name and ID
     * number: the similarity falls with the distance between the picture's mean centre colour and the
     * face's colour; two engines answer it (YC and YT, the one the APP reads). Unknown name and ID:
     * errorcode -21001; no picture: -21002.
     */
    StandInServer.Reply faceCompare(StandInServer.Call call) throws Exception {
        JsonObject reply = new JsonObject();
        JsonObject face = faceOnRecord(call.param("idc"), call.param("name"));
        float similarity = face == null ? -1 : similarity(face, call.param("img"));
        if (similarity < 0) {
            reply.addProperty("errorcode", face == null ? "-21001" : "-21002");
            return StandInServer.Reply.json(reply);
        }
        if (similarity >= RECOMMEND) {
            facePassed(call.param("idc"));
        }
        JsonObject yc = new JsonObject();
        yc.addProperty("similarity", similarity);
        yc.addProperty("recommend", RECOMMEND);
        JsonObject data = new JsonObject();
        data.add("YC", yc);
        data.add("YT", yc);
        reply.addProperty("errorcode", "0");
        reply.add("data", data);
        return StandInServer.Reply.json(reply);
    }
}
