/*
 * Stand-in for the APP server's account routes (mobileApi users/..., installed by AppApi) and for the CA
 * gateway of the e-business licence login (HttpApi.httpserverRelease/Preview, here CA_PATH), on the test
 * class path: SMS codes (to the server's smsOutbox, with the uuid the login screens send back), personal and
 * legal logins, the WeChat and Alipay sign-ins, registrations (the legal review forms come RSA/AES
 * encrypted: the stand-in makes its key pair at run time, hands the public half to the APP through the
 * "easyhttp.rsa.publicKey" setting and unwraps with the private half) and password resets. Seeds:
 * stubs/server/data/app/accounts.json: users, the company register that legal checks compare with, the
 * identities the face-compare and identity-check services know, and the grants that Alipay and WeChat
 * (which can't be had) give for their accounts. A token it issues is one the
 * user-info route accepts.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AppAccounts {

    /** The CA gateway's path (on the stand-in's host). */
    static final String CA_PATH = "/authenticationService/httpserver.do";
    /** One key pair a run: every stand-in of the run unwraps what the APP wrapped with its public half. */
    static final KeyPair KEYS = keyPair();

    final AppApi api;
    final StandInServer server;
    final Random random = new Random();

    AppAccounts(AppApi api) {
        this.api = api;
        this.server = api.server;
        JsonObject seed = StandInServer.seed("app/accounts.json").getAsJsonObject();
        for (String table : new String[]{"users", "companies", "alipay", "wechat", "identities"}) {
            for (JsonElement row : seed.getAsJsonArray(table)) {
                // the APP's citizens are known to the identity and face-compare services (AuthSdkApi) too
                server.table(table.equals("identities") ? "sdk_persons" : "app_" + table).add(row.getAsJsonObject());
            }
        }
    }

    static void install(AppApi api) {
        System.setProperty("easyhttp.rsa.publicKey", Base64.getEncoder().encodeToString(KEYS.getPublic().getEncoded()));
        new AppAccounts(api).routes();
    }

    static KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void routes() {
        api.route("users/sendMsg/normal/release", call -> sms(call.param("phoneNumber"), call.param("type"), false));
        api.route("users/sendMsg/caAccount/release", call -> person(call.param("phoneNumber")) == null
                ? AppApi.refuse(1024, "该手机号未注册") : sms(call.param("phoneNumber"), "caAccount", true));
        api.route("users/sendMsg/caLegal/release", call -> legal(call.param("phoneNumber"), call.param("setUpCode")) == null
                ? AppApi.refuse(1024, "该手机号未绑定该企业") : sms(call.param("phoneNumber"), "caLegal", true));
        api.route("users/userInfo/loginBySms/release", call -> sent(call.param("userName"), "caAccount", call.param("smsCode"), call.param("uuid"))
                ? login(person(call.param("userName"))) : AppApi.refuse(1023, "验证码错误"));
        api.route("users/userInfo/getFaceUuid/release", this::faceUuid);
        api.route("users/userInfo/loginByFace/release", this::faceLogin);
        api.route("users/userInfo/getAlipaySign/release", call -> AppApi.ok(new JsonPrimitive(
                "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&target_id=" + UUID.randomUUID())));
        api.route("users/userInfo/loginByAlipay/release", this::alipayLogin);
        api.route("users/userInfo/loginByWeChat/release", this::weChatLogin);
        api.route("users/userInfo/bindPhoneNumber/release", this::bindPhone);
        api.route("users/userInfo/isRegister/release", call -> person(call.param("userName")) != null
                ? AppApi.refuse(1021, "该手机号已注册") : AppApi.ok(null));
        api.route("users/userInfo/register/release", this::register);
        api.route("users/legal/getLegals/release", call -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : legals(call.param("userName"))) {
                JsonObject item = new JsonObject();
                item.addProperty("deptName", AppApi.str(l, "providerName"));
                item.addProperty("socialCreditCode", AppApi.str(l, "setupCode"));
                out.add(item);
            }
            return AppApi.ok(out);
        });
        api.route("users/legal/loginByPwd/release", call -> {
            JsonObject l = legal(call.param("userName"), call.param("setUpCode"));
            return l != null && AppApi.str(l, "pwd").equals(call.param("pwd")) ? login(l) : AppApi.refuse(1022, "用户名或密码错误");
        });
        api.route("users/legal/loginBySmsCode/release", call -> sent(call.param("userName"), "caLegal", call.param("verificationCode"), call.param("uuid"))
                && legal(call.param("userName"), call.param("setUpCode")) != null
                ? login(legal(call.param("userName"), call.param("setUpCode"))) : AppApi.refuse(1023, "验证码错误"));
        api.route("users/legal/loginByLicense/release", this::licenceLogin);
        api.route("users/legal/verify/release", call -> {
            String refused = checkCompany(call.param("setUpCode"), call.param("providerName"), call.param("realName"), call.param("idNumber"));
            return refused == null ? AppApi.ok(null) : AppApi.refuse(1031, refused);
        });
        api.route("users/legal/authenticationLog/release", call -> {
            server.table("app_legal_auth_logs").add(call.json());
            return AppApi.ok(null);
        });
        api.route("users/legal/isRegister/release", call -> legals(call.param("userName")).isEmpty()
                ? AppApi.ok(null) : AppApi.refuse(1021, "该手机号已注册"));
        api.route("users/legal/register/release", this::legalRegister);
        api.route("users/legal/verifyAgentPerson/release", call -> {
            if (!sent(call.param("phoneNumber"), "1006", call.param("smsCode"), null)) {
                return AppApi.refuse(1023, "验证码错误");
            }
            server.table("app_agents").add(call.json());
            return AppApi.ok(null);
        });
        api.route("users/legal/registerByUsers/release", this::reviewRegister);
        api.route("users/userEdit/resetPwd/release", call -> resetPwd(person(call.param("phoneNumber")),
                call.param("phoneNumber"), call.param("smsCode"), call.param("pwd")));
        api.route("users/userEdit/resetManagerPwd/release", call -> resetPwd(legal(call.param("userName"), call.param("setUpCode")),
                call.param("userName"), call.param("smsCode"), call.param("pwd")));
        server.route(CA_PATH, this::caGateway);
    }

    // ---------------------------------------------------------------- accounts, codes and tokens

    /** The personal account of a user name or phone, or null. */
    JsonObject person(String name) {
        List<JsonObject> found = api.rows("app_users", null, null, u -> !"1".equals(AppApi.str(u, "userType"))
                && name != null && (name.equals(AppApi.str(u, "userName")) || name.equals(AppApi.str(u, "phoneNumber"))));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The legal accounts (one a company) managed by a phone. */
    List<JsonObject> legals(String phone) {
        return api.rows("app_users", "userName", phone, u -> "1".equals(AppApi.str(u, "userType")));
    }

    JsonObject legal(String phone, String setUpCode) {
        for (JsonObject l : legals(phone)) {
            if (AppApi.str(l, "setupCode").equals(setUpCode)) {
                return l;
            }
        }
        return null;
    }

    StandInServer.Reply login(JsonObject user) {
        return AppApi.ok(issue(user));
    }

    /** A new token of the user: accessToken (the Authorization the user-info route takes), refreshToken, caToken, tgtToken. */
    JsonObject issue(JsonObject user) {
        JsonObject token = new JsonObject();
        token.addProperty("userId", AppApi.str(user, "id"));
        for (String key : new String[]{"accessToken", "refreshToken", "caToken", "tgtToken"}) {
            token.addProperty(key, UUID.randomUUID().toString());
        }
        server.table("app_tokens").add(token);
        return AppApi.pick(token, "accessToken", "refreshToken", "caToken", "tgtToken");
    }

    /** Sends a 6-digit code to a mobile number; the uuid (kept with it) is the reply's data when asked for. */
    StandInServer.Reply sms(String phone, String type, boolean withUuid) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return AppApi.refuse(1020, "手机号码格式错误");
        }
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("type", type);
        sms.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
        sms.addProperty("uuid", UUID.randomUUID().toString());
        server.table("app_sms").add(sms);
        server.smsOutbox.add(new String[]{phone, AppApi.str(sms, "code"), type});
        return AppApi.ok(withUuid ? sms.get("uuid") : null);
    }

    /** Whether the code was sent to the phone for that use (and with that uuid, when one is given). */
    boolean sent(String phone, String type, String code, String uuid) {
        return !api.rows("app_sms", "phone", phone, s -> AppApi.str(s, "type").equals(type)
                && AppApi.str(s, "code").equals(code) && (uuid == null || AppApi.str(s, "uuid").equals(uuid))).isEmpty();
    }

    JsonObject newUser(int userType, String phone, String pwd) {
        JsonObject user = new JsonObject();
        synchronized (server.table("app_users")) {
            long id = 0;
            for (JsonObject u : server.table("app_users")) {
                id = Math.max(id, u.get("id").getAsLong());
            }
            user.addProperty("id", id + 1);
            user.addProperty("userName", phone);
            user.addProperty("pwd", pwd);
            user.addProperty("userType", userType);
            user.addProperty("accountType", userType == 0 ? "1" : "2");
            user.addProperty("phoneNumber", phone);
            user.addProperty("levelName", userType == 0 ? "注册用户" : "法人用户");
            server.table("app_users").add(user);
        }
        return user;
    }

    // ---------------------------------------------------------------- personal sign-ins

    StandInServer.Reply faceUuid(StandInServer.Call call) {
        JsonObject user = person(call.param("userName"));
        if (user == null) {
            return AppApi.refuse(1024, "用户不存在");
        }
        if (AppApi.str(user, "idNumber").isEmpty()) {
            return AppApi.refuse(1025, "该账号未实名认证，无法人脸登录");
        }
        JsonObject face = AppApi.pick(user, "realName", "idNumber");
        face.addProperty("uuid", UUID.randomUUID().toString());
        face.addProperty("userId", AppApi.str(user, "id"));
        server.table("app_face_logins").add(face);
        return AppApi.ok(AppApi.pick(face, "realName", "idNumber", "uuid"));
    }

    StandInServer.Reply faceLogin(StandInServer.Call call) {
        JsonObject user = person(call.param("userName"));
        List<JsonObject> faces = api.rows("app_face_logins", "uuid", call.param("uuid"),
                f -> user != null && AppApi.str(f, "userId").equals(AppApi.str(user, "id")));
        if (faces.isEmpty()) {
            return AppApi.refuse(1026, "人脸登录已失效，请重新识别");
        }
        server.table("app_face_logins").removeAll(faces);
        return login(user);
    }

    /** The account a provider's one-time grant names (removed once used), or null. */
    JsonObject grant(String table, String key, String code) {
        List<JsonObject> grants = api.rows(table, key, code, g -> code != null);
        server.table(table).removeAll(grants);
        return grants.isEmpty() ? null : grants.get(0);
    }

    StandInServer.Reply alipayLogin(StandInServer.Call call) {
        JsonObject grant = grant("app_alipay", "authCode", call.param("alipayCode"));
        if (grant == null) {
            return AppApi.refuse(1027, "支付宝授权已失效");
        }
        List<JsonObject> users = api.rows("app_users", "alipayUserId", AppApi.str(grant, "alipayUserId"), u -> true);
        return users.isEmpty() ? AppApi.refuse(1028, "该支付宝账号尚未绑定，请先注册") : login(users.get(0));
    }

    /** A bound WeChat account is logged in; another gets a temporary id to bind a phone with. */
    StandInServer.Reply weChatLogin(StandInServer.Call call) {
        JsonObject grant = grant("app_wechat", "code", call.param("weChatCode"));
        if (grant == null) {
            return AppApi.refuse(1027, "微信授权已失效");
        }
        List<JsonObject> users = api.rows("app_users", "weChatOpenId", AppApi.str(grant, "openId"), u -> true);
        if (!users.isEmpty()) {
            return login(users.get(0));
        }
        JsonObject bind = new JsonObject();
        bind.addProperty("weChatCode", call.param("weChatCode"));
        bind.addProperty("tempId", UUID.randomUUID().toString());
        bind.addProperty("weChatName", AppApi.str(grant, "nickName"));
        bind.addProperty("openId", AppApi.str(grant, "openId"));
        server.table("app_wechat_binds").add(bind);
        return AppApi.ok(AppApi.pick(bind, "weChatCode", "tempId", "weChatName"));
    }

    StandInServer.Reply bindPhone(StandInServer.Call call) {
        List<JsonObject> binds = api.rows("app_wechat_binds", "tempId", call.param("tempId"),
                b -> AppApi.str(b, "weChatCode").equals(call.param("weChatCode")));
        if (binds.isEmpty()) {
            return AppApi.refuse(1027, "微信授权已失效");
        }
        if (!sent(call.param("phoneNumber"), "1002", call.param("smsCode"), null)) {
            return AppApi.refuse(1023, "验证码错误");
        }
        JsonObject user = person(call.param("phoneNumber"));
        if (user == null) {
            return AppApi.refuse(1024, "该手机号未注册");
        }
        user.addProperty("weChatOpenId", AppApi.str(binds.get(0), "openId"));
        server.table("app_wechat_binds").removeAll(binds);
        return login(user);
    }

    StandInServer.Reply register(StandInServer.Call call) {
        String phone = call.param("userName");
        if (person(phone) != null) {
            return AppApi.refuse(1021, "该手机号已注册");
        }
        if (!sent(phone, "1001", call.param("smsCode"), null)) {
            return AppApi.refuse(1023, "验证码错误");
        }
        JsonObject user = newUser(0, phone, call.param("pwd"));
        user.addProperty("nickName", call.param("nickName"));
        JsonObject data = issue(user);
        data.addProperty("number", AppApi.str(user, "id"));
        return AppApi.ok(data);
    }

    StandInServer.Reply resetPwd(JsonObject account, String phone, String code, String pwd) {
        if (!sent(phone, "1003", code, null)) {
            return AppApi.refuse(1023, "验证码错误");
        }
        if (account == null) {
            return AppApi.refuse(1024, "账号不存在");
        }
        account.addProperty("pwd", pwd);
        return AppApi.ok(null);
    }

    // ---------------------------------------------------------------- legal sign-ins and registrations

    /** Null when the company register holds the company with that legal person and it has no account yet. */
    String checkCompany(String setUpCode, String providerName, String realName, String idNumber) {
        List<JsonObject> companies = api.rows("app_companies", "setupCode", setUpCode,
                c -> AppApi.str(c, "realName").equals(realName) && AppApi.str(c, "idNumber").equalsIgnoreCase(idNumber)
                        && (providerName == null || AppApi.str(c, "providerName").equals(providerName)));
        if (companies.isEmpty()) {
            return "法人信息核验不一致";
        }
        return api.rows("app_users", "setupCode", setUpCode, u -> true).isEmpty() ? null : "该企业已注册";
    }

    /** 电子营业执照登录: the company the CA gateway confirmed; isRegister "true" opens its account first. */
    StandInServer.Reply licenceLogin(StandInServer.Call call) {
        String code = call.param("setUpCode");
        if (api.rows("app_ca_codes", "uniscid", code, c -> true).isEmpty()) {
            return AppApi.refuse(1033, "请先出示电子营业执照");
        }
        List<JsonObject> accounts = api.rows("app_users", "setupCode", code, u -> true);
        if (!"true".equals(call.param("isRegister"))) {
            return accounts.isEmpty() ? AppApi.refuse(1030, "根据统一社会信用代码未查询到企业") : login(accounts.get(0));
        }
        String phone = call.param("userName");
        if (!sent(phone, "1007", call.param("smsCode"), null)) {
            return AppApi.refuse(1023, "验证码错误");
        }
        String refused = checkCompany(code, call.param("providerName"), call.param("deptPerson"), call.param("deptIdNumber"));
        if (refused != null) {
            return AppApi.refuse(1031, refused);
        }
        return login(newLegal(phone, "", call.param("deptType"), code, call.param("providerName"),
                call.param("deptPerson"), call.param("deptIdNumber")));
    }

    JsonObject newLegal(String phone, String pwd, String type, String code, String name, String person, String idNumber) {
        JsonObject l = newUser(1, phone, pwd);
        l.addProperty("nickName", name);
        l.addProperty("providerName", name);
        l.addProperty("legalType", type);
        l.addProperty("setupCode", code);
        l.addProperty("realName", person);
        l.addProperty("idNumber", idNumber);
        return l;
    }

    /** Online registration (C01-C03): a verified company whose legal person passed the face check. */
    StandInServer.Reply legalRegister(StandInServer.Call call) {
        String phone = call.param("userName");
        String code = call.param("setUpCode");
        if (!sent(phone, "1005", call.param("smsCode"), null)) {
            return AppApi.refuse(1023, "验证码错误");
        }
        String refused = checkCompany(code, call.param("providerName"), call.param("realName"), call.param("idNumber"));
        if (refused != null) {
            return AppApi.refuse(1031, refused);
        }
        if (api.rows("app_legal_auth_logs", "setupCode", code, l -> "0".equals(AppApi.str(l, "resultFlag"))).isEmpty()) {
            return AppApi.refuse(1034, "请先完成法人人脸认证");
        }
        JsonObject l = newLegal(phone, call.param("pwd"), call.param("accountType"), code, call.param("providerName"),
                call.param("realName"), call.param("idNumber"));
        return AppApi.ok(new JsonPrimitive(AppApi.str(l, "id")));
    }

    /**
     * Registration for review (C04, or through a verified agent): the form comes as multipart with the
     * photos, "key" (the AES key, RSA-wrapped) and "data" (the fields, AES-encrypted); it is kept for review.
     */
    StandInServer.Reply reviewRegister(StandInServer.Call call) throws Exception {
        Map<String, byte[]> parts = parts(call);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, KEYS.getPrivate());
        byte[] key = rsa.doFinal(Base64.getDecoder().decode(text(parts, "key")));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        JsonObject form = new com.google.gson.JsonParser().parse(new String(aes.doFinal(
                Base64.getDecoder().decode(text(parts, "data"))), StandardCharsets.UTF_8)).getAsJsonObject();
        boolean agent = form.has("regIdNumber");
        for (String image : agent ? new String[]{"imgId1", "imgId4", "imgId5", "imgId6"} : new String[]{"imgId1", "imgId4", "imgId5"}) {
            if (!parts.containsKey(image) || parts.get(image).length == 0) {
                return AppApi.refuse(1035, "请上传证件照片");
            }
        }
        String phone = AppApi.str(form, "phoneNumber");
        if (agent ? api.rows("app_agents", "idNumber", AppApi.str(form, "regIdNumber"), a -> true).isEmpty()
                : !sent(phone, "1005", AppApi.str(form, "smsCode"), null)) {
            return agent ? AppApi.refuse(1036, "经办人尚未验证") : AppApi.refuse(1023, "验证码错误");
        }
        if (!legals(phone).isEmpty()) {
            return AppApi.refuse(1021, "该手机号已注册");
        }
        form.addProperty("status", "审核中");
        StringBuilder images = new StringBuilder();
        for (String part : parts.keySet()) {
            images.append(part.startsWith("imgId") ? (images.length() > 0 ? "," : "") + part : "");
        }
        form.addProperty("images", images.toString());
        server.table("app_legal_reviews").add(form);
        return AppApi.ok(null);
    }

    static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : "";
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> parts(StandInServer.Call call) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = "--" + call.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(part);
            if (split >= 0 && m.find() && m.start() < split) {
                parts.put(m.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    // ---------------------------------------------------------------- CA gateway

    /**
     * businesstype 003 makes a licence code (qrid, and the qrinfo the WeChat mini program opens); 004 answers
     * the licence that was shown for it in the mini program (which reports uniscid, entname and legalName on
     * the code), or that none was shown yet. Replies {message_header: {errorCode, errorInfo}, message_content}.
     */
    StandInServer.Reply caGateway(StandInServer.Call call) {
        JsonObject request = call.json();
        String type = request.has("message_header") ? AppApi.str(request.getAsJsonObject("message_header"), "businesstype") : "";
        JsonObject content = new JsonObject();
        String error = "0";
        String info = "成功";
        if ("003".equals(type)) {
            content.addProperty("qrid", UUID.randomUUID().toString());
            content.addProperty("qrinfo", server.baseUrl() + "/authenticationService/qr?qrtype=1101&parm=" + AppApi.str(content, "qrid"));
            server.table("app_ca_codes").add(content);
        } else if ("004".equals(type) && request.has("message_content")) {
            List<JsonObject> codes = api.rows("app_ca_codes", "qrid", AppApi.str(request.getAsJsonObject("message_content"), "qrid"), c -> true);
            if (codes.isEmpty()) {
                error = "2001";
                info = "二维码已失效";
            } else if (!codes.get(0).has("uniscid")) {
                error = "2002";
                info = "请先在微信中出示电子营业执照";
            } else {
                content = AppApi.pick(codes.get(0), "qrid", "uniscid", "entname", "legalName");
            }
        } else {
            error = "1001";
            info = "业务类型错误";
        }
        JsonObject header = new JsonObject();
        header.addProperty("errorCode", error);
        header.addProperty("errorInfo", info);
        JsonObject reply = new JsonObject();
        reply.add("message_header", header);
        reply.add("message_content", content);
        return StandInServer.Reply.json(reply);
    }
}
