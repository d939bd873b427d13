/*
 * Stand-in for the APP server's identity routes (mobileApi, test class path only; AppApi.install adds
 * them): the auth centre's methods with each user's state, the checks behind each method (phone by SMS
 * code, name and ID number, bank card, social-security card, housing fund, driving licence, ID card and
 * face, HK/Macao/Taiwan pass or passport), the codes the APP scans (login, face, face registration) and
 * account removal; and the APP's face service (AuthSdkApi's face compare and identity check, installed on
 * the same server; FaceCompNetConstant's setting points at it in the APP's runs). SMS codes are AppAccounts'
 * (sendMsg/normal). Names and ID numbers are checked against the identity registry of the face service
 * stand-in (AuthSdkApi, table sdk_persons); banks', social security's, housing funds' and driving
 * licences' records, the issued codes and the APP's users for these jobs come from data/app/auth.json.
 * Replies use AppApi's envelope.
 */
package standin;

import static standin.AppApi.ok;
import static standin.AppApi.pick;
import static standin.AppApi.refuse;
import static standin.AppApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AppAuth {

    /** A method's state for a user: done, or handed in and waiting for review. */
    static final String DONE = "1";
    static final String IN_REVIEW = "2";

    final AppApi api;
    final StandInServer server;
    final JsonObject seed = StandInServer.seed("app/auth.json").getAsJsonObject();

    private AppAuth(AppApi api) {
        this.api = api;
        this.server = api.server;
        load("app_users", "users");
        load("app_auth_done", "done");
        load("app_auth_records", "records");
        load("app_codes", "codes");
        for (JsonObject code : server.table("app_codes")) {
            code.addProperty("state", "waiting");
        }
    }

    static void install(AppApi api) {
        new AppAuth(api).routes();
    }

    private void load(String table, String key) {
        for (JsonElement row : seed.getAsJsonArray(key)) {
            server.table(table).add(row.getAsJsonObject().deepCopy());
        }
    }

    void userRoute(String path, AppApi.UserRoute route) {
        api.route(path, call -> api.withUser(call, route));
    }

    void routes() {
        faceService();
        userRoute("users/myBusiness/getAuthList", this::authList);
        api.route("users/userAuth/verifyPhone", call -> api.withUser(call, user -> verifyPhone(user, call)));
        api.route("users/userAuth/iDCard", call -> api.withUser(call, user -> idCard(user, call)));
        api.route("users/userAuth/unionpay", call -> api.withUser(call, user -> record(user, call, "3")));
        api.route("users/userAuth/socialCards", call -> api.withUser(call, user -> record(user, call, "4")));
        api.route("index/funds/getList/release", call -> ok(seed.get("funds")));
        api.route("users/userAuth/accumulation", call -> api.withUser(call, user -> record(user, call, "5")));
        api.route("users/userAuth/getCarType/release", call -> ok(seed.get("carTypes")));
        api.route("users/userAuth/driving", call -> api.withUser(call, user -> record(user, call, "6")));
        api.route("users/userAuth/face", call -> api.withUser(call, user -> face(user, call)));
        api.route("users/userAuth/addAuthLog", call -> api.withUser(call, user -> {
            JsonObject log = pick(call.json(), "realName", "idCard", "resultFlag", "message", "source");
            log.addProperty("userId", str(user, "id"));
            server.table("app_auth_logs").add(log);
            return ok(null);
        }));
        api.route("users/userAuth/HMTPass", call -> api.withUser(call, user -> pass(user, call)));
        userRoute("users/loginOut/getAccountLevel", user -> {
            JsonArray codes = new JsonArray();
            for (JsonObject row : states(user)) {
                if (DONE.equals(str(row, "state"))) {
                    codes.add(str(row, "code"));
                }
            }
            return ok(codes);
        });
        api.route("users/loginOut/deleteUser", call -> api.withUser(call, user -> deleteUser(user, call)));
        api.route("index/action/parseCode/release", this::parseCode);
        api.route("users/code/login", call -> api.withUser(call, user -> answerCode(call, user)));
        api.route("users/code/parse/release", call -> answerCode(call, null));
    }

    // ---------------------------------------------------------------- the APP's face service

    /**
     * The face service stand-in's identity check and compare (AuthSdkApi, whose seed becomes the
     * registry, with the citizens of auth.json) on the APP's server.
     */
    void faceService() {
        for (JsonElement row : seed.getAsJsonArray("citizens")) {
            server.table("sdk_persons").add(row.getAsJsonObject().deepCopy());
        }
        AuthSdkApi.install(server);
    }

    /** Whether the registry holds a person of this name and ID number. */
    boolean registered(String name, String idNumber) {
        for (JsonObject p : api.rows("sdk_persons", "realName", name, p -> true)) {
            if (str(p, "idNumber").equalsIgnoreCase(idNumber)) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- the auth centre

    List<JsonObject> states(JsonObject user) {
        return api.rows("app_auth_done", "userId", str(user, "id"), r -> true);
    }

    String state(JsonObject user, String code) {
        for (JsonObject row : states(user)) {
            if (str(row, "code").equals(code)) {
                return str(row, "state");
            }
        }
        return "0";
    }

    /** The methods in their groups, isAuth the user's state in each ("0" not done). */
    StandInServer.Reply authList(JsonObject user) {
        Map<String, JsonArray> groups = new java.util.LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("methods")) {
            JsonObject method = e.getAsJsonObject().deepCopy();
            method.addProperty("id", str(method, "authenticationCode"));
            method.addProperty("isAuth", state(user, str(method, "authenticationCode")));
            groups.computeIfAbsent(str(method, "group"), k -> new JsonArray()).add(method);
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> group : groups.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("name", group.getKey());
            item.add("list", group.getValue());
            out.add(item);
        }
        return ok(out);
    }

    /** Records the user's state in a method and sets the level the methods done give. */
    void setState(JsonObject user, String code, String state, JsonObject details) {
        server.table("app_auth_done").removeIf(r -> str(r, "userId").equals(str(user, "id")) && str(r, "code").equals(code));
        JsonObject row = details == null ? new JsonObject() : details;
        row.addProperty("userId", str(user, "id"));
        row.addProperty("code", code);
        row.addProperty("state", state);
        server.table("app_auth_done").add(row);
        boolean advanced = false;
        for (String c : new String[]{"3", "4", "5", "6", "11"}) {
            advanced |= DONE.equals(state(user, c));
        }
        user.addProperty("levelName", advanced ? "高级实名用户" : DONE.equals(state(user, "2")) ? "实名用户" : "注册用户");
    }

    // ---------------------------------------------------------------- SMS codes

    /** Whether the code is the last one of this type sent to the phone; a right code is used up. */
    boolean smsValid(String phone, String type, String code) {
        List<JsonObject> sent = api.rows("app_sms", "phone", phone, s -> str(s, "type").equals(type));
        if (sent.isEmpty() || !str(sent.get(sent.size() - 1), "code").equals(code)) {
            return false;
        }
        server.table("app_sms").removeAll(sent);
        return true;
    }

    // ---------------------------------------------------------------- the methods

    StandInServer.Reply verifyPhone(JsonObject user, StandInServer.Call call) {
        if (DONE.equals(state(user, "1"))) {
            return refuse(2002, "已完成该认证");
        }
        if (!str(user, "phoneNumber").equals(call.param("phoneNumber"))
                || !smsValid(str(user, "phoneNumber"), "1001", call.param("smsCode"))) {
            return refuse(2003, "验证码错误");
        }
        setState(user, "1", DONE, null);
        return ok(null);
    }

    /** The first real-name check: the name must go with the ID number, and the number be no one else's. */
    StandInServer.Reply idCard(JsonObject user, StandInServer.Call call) {
        String name = call.param("realName");
        String idNumber = call.param("idCardNumber");
        if (!str(user, "idNumber").isEmpty()) {
            return refuse(2002, "已完成实名认证");
        }
        StandInServer.Reply refused = identity(user, name, idNumber);
        if (refused != null) {
            return refused;
        }
        user.addProperty("realName", name);
        user.addProperty("idNumber", idNumber.toUpperCase());
        setState(user, "2", DONE, null);
        return ok(null);
    }

    /** Null when the name and ID number are a registered person's and the user's own (or no one's yet). */
    StandInServer.Reply identity(JsonObject user, String name, String idNumber) {
        if (name == null || idNumber == null || !registered(name, idNumber)) {
            return refuse(2004, "姓名与身份证号码不一致");
        }
        if (!str(user, "idNumber").isEmpty() && !str(user, "idNumber").equalsIgnoreCase(idNumber)) {
            return refuse(2005, "证件信息与账户实名信息不符");
        }
        if (!api.rows("app_users", null, null, u -> u != user && str(u, "idNumber").equalsIgnoreCase(idNumber)).isEmpty()) {
            return refuse(2006, "该身份证号码已被其他账号认证");
        }
        return null;
    }

    /**
     * A check against a source's records (bank, social security, housing fund, driving licence): the
     * user's own name and ID number, and a record of the source for that number with every field posted.
     */
    StandInServer.Reply record(JsonObject user, StandInServer.Call call, String code) {
        if (DONE.equals(state(user, code))) {
            return refuse(2002, "已完成该认证");
        }
        if (str(user, "idNumber").isEmpty() || !str(user, "realName").equals(call.param("realName"))
                || !str(user, "idNumber").equalsIgnoreCase(call.param("idCardNumber"))) {
            return refuse(2005, "证件信息与账户实名信息不符");
        }
        for (JsonObject r : api.rows("app_auth_records", "code", code, r -> str(r, "idNumber").equalsIgnoreCase(str(user, "idNumber")))) {
            boolean same = true;
            for (Map.Entry<String, JsonElement> field : r.entrySet()) {
                if (!field.getKey().equals("code") && !field.getKey().equals("idNumber")) {
                    same &= field.getValue().getAsString().equals(call.param(field.getKey()));
                }
            }
            if (same) {
                setState(user, code, DONE, null);
                return ok(null);
            }
        }
        return refuse(2007, "核验信息不一致，请检查后重新输入");
    }

    /** ID card and face: the card's person (registered, the user's own) with its pictures and the live photo. */
    StandInServer.Reply face(JsonObject user, StandInServer.Call call) {
        if (DONE.equals(state(user, "11"))) {
            return refuse(2002, "已完成该认证");
        }
        String name = call.param("realName");
        String idNumber = call.param("idcard");
        StandInServer.Reply refused = identity(user, name, idNumber);
        if (refused != null) {
            return refused;
        }
        for (String picture : new String[]{"idcardImg", "idcardBefore", "idcardAfter"}) {
            if (call.param(picture) == null || call.param(picture).isEmpty()) {
                return refuse(2008, "认证照片不完整");
            }
        }
        user.addProperty("realName", name);
        user.addProperty("idNumber", idNumber.toUpperCase());
        setState(user, "2", DONE, null);
        setState(user, "11", DONE, null);
        return ok(null);
    }

    /**
     * An HK/Macao or Taiwan pass or a passport (differenceType 3, 2, 1: methods 14, 15, 10): the form is
     * AES-encrypted with a key the APP sends RSA-encrypted; both pictures must come. Handed in, it waits
     * for review; it can't be handed in again.
     */
    StandInServer.Reply pass(JsonObject user, StandInServer.Call call) throws Exception {
        Map<String, PlatformServer.Part> parts = new HashMap<>();
        for (PlatformServer.Part part : PlatformServer.Part.parse(call)) {
            parts.put(part.name, part);
        }
        for (String picture : new String[]{"imgId4", "imgId6"}) {
            if (!parts.containsKey(picture) || parts.get(picture).filename == null || parts.get(picture).data.length == 0) {
                return refuse(2008, "请上传证件照片");
            }
        }
        JsonObject form;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, AppAccounts.KEYS.getPrivate());
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(text(parts.get("key"))));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            form = new JsonParser().parse(new String(aes.doFinal(Base64.getDecoder().decode(text(parts.get("data")))),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return refuse(2009, "数据解密失败");
        }
        String code = new String[]{"", "10", "15", "14"}["123".indexOf(str(form, "differenceType")) + 1];
        if (code.isEmpty() || str(form, "regUser").isEmpty() || str(form, "regIdNumber").isEmpty()
                || code.equals("10") && str(form, "countryType").isEmpty()) {
            return refuse(2010, "认证资料不完整");
        }
        for (String c : new String[]{"10", "14", "15"}) {
            if (!state(user, c).equals("0")) {
                return refuse(2002, "已提交认证资料，请勿重复提交");
            }
        }
        setState(user, code, IN_REVIEW, pick(form, "regUser", "regIdNumber", "countryType"));
        return ok(null);
    }

    static String text(PlatformServer.Part part) {
        return part == null ? "" : new String(part.data, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- account removal

    /** With the code sent to the user's phone for removal (1008): the user, tokens and states go. */
    StandInServer.Reply deleteUser(JsonObject user, StandInServer.Call call) {
        if (!smsValid(str(user, "phoneNumber"), "1008", call.param("smsCode"))) {
            return refuse(2003, "验证码错误");
        }
        String id = str(user, "id");
        server.table("app_users").remove(user);
        server.table("app_tokens").removeIf(t -> str(t, "userId").equals(id));
        server.table("app_auth_done").removeIf(r -> str(r, "userId").equals(id));
        JsonObject removed = new JsonObject();
        removed.addProperty("userId", id);
        removed.addProperty("reason", call.param("reason"));
        server.table("app_removed_users").add(removed);
        return ok(null);
    }

    // ---------------------------------------------------------------- scanned codes

    /**
     * What a scanned text is: an issued code (once: it is then waiting for this scanner's answer), a web
     * address ("url"), or nothing known.
     */
    StandInServer.Reply parseCode(StandInServer.Call call) {
        String text = call.param("constant");
        for (JsonObject code : api.rows("app_codes", "constant", text, c -> true)) {
            if (!str(code, "state").equals("waiting")) {
                return refuse(2011, "二维码已失效");
            }
            code.addProperty("state", "scanned");
            code.addProperty("scannedBy", String.valueOf(call.header("Authorization")));
            return ok(pick(code, "type", "content", "realName", "idNumber"));
        }
        if (text != null && text.matches("https?://.+")) {
            JsonObject url = new JsonObject();
            url.addProperty("type", "url");
            url.addProperty("content", text);
            return ok(url);
        }
        return refuse(2012, "无法识别的二维码");
    }

    /**
     * The scanner's answer to the code it parsed (code/login signed in, code/parse for face
     * registration): status 2 confirms a login, or hands in a face check of the code's person; 1 cancels.
     */
    StandInServer.Reply answerCode(StandInServer.Call call, JsonObject user) {
        List<JsonObject> scanned = api.rows("app_codes", "state", "scanned", c -> str(c, "type").equals(call.param("type"))
                && str(c, "content").equals(call.param("content")) && str(c, "scannedBy").equals(String.valueOf(call.header("Authorization"))));
        if (scanned.isEmpty()) {
            return refuse(2011, "二维码已失效");
        }
        JsonObject code = scanned.get(0);
        if (user != null && api.rows("app_tokens", "userId", str(user, "id"), t -> str(t, "caToken").equals(call.param("token"))
                && str(t, "tgtToken").equals(call.param("tgtToken"))).isEmpty()) {
            return refuse(2013, "登录信息已失效");
        }
        boolean confirmed = "2".equals(call.param("status"));
        if (str(code, "type").equals("login") && user == null) {
            return refuse(2013, "登录信息已失效");
        }
        if (str(code, "type").equals("login")) {
            code.addProperty("state", confirmed ? "confirmed" : "cancelled");
            code.addProperty("userId", str(user, "id"));
            return ok(new JsonPrimitive(confirmed ? "已确认登录" : "已取消登录"));
        }
        if (confirmed) {
            String name = call.param("realName");
            String idNumber = call.param("idcard");
            boolean named = !str(code, "idNumber").isEmpty();
            if (named && (!str(code, "realName").equals(name) || !str(code, "idNumber").equalsIgnoreCase(idNumber))
                    || !registered(name, idNumber) || call.param("idcardImg") == null) {
                return refuse(2004, "人脸和身份证信息不匹配");
            }
        }
        code.addProperty("state", confirmed ? "passed" : "failed");
        code.addProperty("message", call.param("msg"));
        return ok(new JsonPrimitive(confirmed ? "认证成功" : "已记录认证结果"));
    }
}
