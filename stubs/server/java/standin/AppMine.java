/*
 * Stand-in for the APP's "mine" routes (mobileApi, test class path): the profile and avatar, the SMS
 * re-check before a change, the messages, the records of applications, evaluations, deliveries,
 * footprints and collections, the certificates' pictures and the stored files. Each route works on the
 * signed-in user's rows (seeded from stubs/server/data/app/records.json and mine.json) and changes them
 * as posted; lists are paged and filtered by the status the screens send.
 */
package standin;

import static standin.AppApi.array;
import static standin.AppApi.ok;
import static standin.AppApi.page;
import static standin.AppApi.refuse;
import static standin.AppApi.slice;
import static standin.AppApi.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

final class AppMine {

    private static final String MINUTES = "yyyy-MM-dd HH:mm";

    private final AppApi api;
    private final StandInServer server;

    private AppMine(AppApi api) throws Exception {
        this.api = api;
        this.server = api.server;
        JsonObject records = StandInServer.seed("app/records.json").getAsJsonObject();
        for (JsonElement text : records.getAsJsonArray("messageTexts")) {
            for (JsonObject message : api.rows("app_messages", "id", str(text.getAsJsonObject(), "id"), m -> true)) {
                for (String key : text.getAsJsonObject().keySet()) {
                    message.add(key, text.getAsJsonObject().get(key));
                }
            }
        }
        load(records, "applies", "app_applies");
        load(records, "evaluations", "app_evaluations");
        load(records, "logistics", "app_logistics");
        load(records, "collections", "app_collections");
        for (JsonObject track : load(records, "tracks", "app_tracks")) {
            long when = System.currentTimeMillis() - track.get("daysAgo").getAsLong() * 86_400_000L;
            track.addProperty("trackDate", new SimpleDateFormat(MINUTES).format(new Date(when)));
        }
        for (JsonObject file : load(records, "materials", "app_files")) {
            byte[] data = image(str(file, "fileName")) ? PortalGateway.picture(str(file, "fileName")).body
                    : str(file, "content").getBytes(StandardCharsets.UTF_8);
            store(file, "material", data);
        }
    }

    static void install(AppApi api) {
        try {
            new AppMine(api).routes();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private List<JsonObject> load(JsonObject records, String key, String table) {
        for (JsonElement row : records.getAsJsonArray(key)) {
            server.table(table).add(row.getAsJsonObject());
        }
        return server.table(table);
    }

    private interface MineRoute {
        StandInServer.Reply handle(JsonObject user, StandInServer.Call call) throws Exception;
    }

    /** A route for the user whose token came as Authorization (else 401). */
    private void route(String path, MineRoute route) {
        api.route(path, call -> api.withUser(call, user -> route.handle(user, call)));
    }

    /** The user's rows of a table that the filter keeps. */
    private List<JsonObject> mine(String table, JsonObject user, AppApi.Filter filter) {
        return api.rows(table, "userId", str(user, "id"), filter);
    }

    private void routes() {
        api.route("users/sendMsg/check/release", this::check);
        route("users/userEdit/updateUser", this::updateUser);
        route("users/userEdit/headImg", this::headImg);

        route("users/myMsg/getMsg", (user, call) -> ok(array(slice(mine("app_messages", user, m -> true), call))));
        route("users/myMsg/makeIsRead", (user, call) -> {
            List<JsonObject> found = mine("app_messages", user, m -> str(m, "id").equals(call.param("msgId")));
            found.forEach(m -> m.addProperty("isRead", "1"));
            return found.isEmpty() ? refuse(1010, "消息不存在") : ok(null);
        });
        route("users/myMsg/makeAllIsRead", (user, call) -> {
            mine("app_messages", user, m -> true).forEach(m -> m.addProperty("isRead", "1"));
            return ok(null);
        });
        route("users/myMsg/deleteMsg", (user, call) ->
                remove("app_messages", mine("app_messages", user, m -> str(m, "id").equals(call.param("msgId"))), "消息不存在"));
        route("users/myMsg/deleteAllMsg", (user, call) -> {
            server.table("app_messages").removeAll(mine("app_messages", user, m -> true));
            return ok(null);
        });

        route("users/myBusiness/getApplyList", (user, call) -> ok(page(mine("app_applies", user,
                a -> blank(call.param("status")) || str(a, "status").equals(call.param("status"))), call)));
        route("users/myBusiness/getEvaluate", (user, call) -> ok(array(slice(mine("app_evaluations", user,
                e -> str(e, "status").equals(call.param("status"))), call))));
        route("users/myBusiness/getMyLogistics", (user, call) -> ok(page(mine("app_logistics", user,
                l -> "0".equals(call.param("status")) || str(l, "type").equals(call.param("status"))), call)));
        route("users/myBusiness/getMyTrack", (user, call) -> ok(page(mine("app_tracks", user,
                t -> within(str(t, "trackDate"), call.param("type"))), call)));
        route("users/myBusiness/getColletList", (user, call) -> ok(array(slice(mine("app_collections", user, c -> true), call))));
        route("users/myBusiness/delCollet", (user, call) ->
                remove("app_collections", mine("app_collections", user, c -> str(c, "id").equals(call.param("id"))), "收藏不存在"));
        route("users/myBusiness/getMyCertificates", (user, call) -> {
            List<JsonObject> found = mine("app_certificates", user, c -> str(c, "licenseNo").equals(call.param("licenseNo")));
            return found.isEmpty() ? refuse(1012, "证照不存在") : ok(new JsonPrimitive(Base64.getEncoder().encodeToString(
                    PortalGateway.picture(str(found.get(0), "licenseName")).body)));
        });

        route("users/myBusiness/getMyProfile", (user, call) -> {
            JsonObject out = new JsonObject();
            out.add("list", AppApi.list(slice(mine("app_files", user, f -> "material".equals(str(f, "kind"))), call),
                    "id", "fileName", "createTime", "fileSize"));
            return ok(out);
        });
        route("mongo/file/downLoad", (user, call) -> {
            List<JsonObject> found = mine("app_files", user, f -> str(f, "id").equals(call.param("id")));
            return found.isEmpty() ? StandInServer.Reply.text(404, "no file " + call.param("id"))
                    : new StandInServer.Reply(200, image(str(found.get(0), "fileName")) ? "image/png" : "application/octet-stream",
                    Base64.getDecoder().decode(str(found.get(0), "data")));
        });
        route("mongo/file/deleteById", (user, call) -> remove("app_files", mine("app_files", user,
                f -> "material".equals(str(f, "kind")) && str(f, "id").equals(call.param("id"))), "文件不存在"));
    }

    private static boolean blank(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean image(String fileName) {
        return fileName.toLowerCase().matches(".*\\.(png|jpe?g)$");
    }

    private StandInServer.Reply remove(String table, List<JsonObject> rows, String missing) {
        if (rows.isEmpty()) {
            return refuse(1010, missing);
        }
        server.table(table).removeAll(rows);
        return ok(null);
    }

    /** all, day (today) or week (the last seven days). */
    private static boolean within(String date, String type) {
        LocalDate day = LocalDate.parse(date.substring(0, 10));
        if ("day".equals(type)) {
            return day.equals(LocalDate.now());
        }
        return !"week".equals(type) || day.isAfter(LocalDate.now().minusDays(7));
    }

    /** Keeps a file's bytes and size in its row. */
    private static void store(JsonObject file, String kind, byte[] data) {
        file.addProperty("kind", kind);
        file.addProperty("fileSize", data.length);
        file.addProperty("data", Base64.getEncoder().encodeToString(data));
    }

    /** The code last sent to the phone for this type (HttpManager.normal) is the one asked for. */
    private StandInServer.Reply check(StandInServer.Call call) {
        String code = lastCode(call.param("phoneNumber"), call.param("type"));
        return code != null && code.equals(call.param("smsCode")) ? ok(null) : refuse(1009, "验证码错误");
    }

    private String lastCode(String phone, String type) {
        String code = null;
        synchronized (server.smsOutbox) {
            for (String[] sms : server.smsOutbox) {
                if (sms[0].equals(phone) && sms[2].equals(type)) {
                    code = sms[1];
                }
            }
        }
        return code;
    }

    /** The fields posted (nickName, email) are checked and stored. */
    private StandInServer.Reply updateUser(JsonObject user, StandInServer.Call call) {
        String nickName = call.param("nickName");
        String email = call.param("email");
        if (nickName == null && email == null) {
            return refuse(1013, "没有要修改的资料");
        }
        if (nickName != null && nickName.trim().isEmpty()) {
            return refuse(1013, "昵称不能为空");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return refuse(1013, "邮箱格式不正确");
        }
        if (nickName != null) {
            user.addProperty("nickName", nickName);
        }
        if (email != null) {
            user.addProperty("email", email);
        }
        return ok(null);
    }

    /** A multipart picture "file": kept as the user's avatar, whose new id is the reply. */
    private StandInServer.Reply headImg(JsonObject user, StandInServer.Call call) throws Exception {
        for (PlatformServer.Part part : PlatformServer.Part.parse(call)) {
            if ("file".equals(part.name) && part.filename != null) {
                if (ImageIO.read(new ByteArrayInputStream(part.data)) == null) {
                    return refuse(1011, "头像须为图片");
                }
                long id = 9000 + server.table("app_files").size() + 1;
                while (!api.rows("app_files", "id", String.valueOf(id), f -> true).isEmpty()) {
                    id++;
                }
                JsonObject file = new JsonObject();
                file.addProperty("id", String.valueOf(id));
                file.addProperty("userId", str(user, "id"));
                file.addProperty("fileName", part.filename);
                file.addProperty("createTime", new SimpleDateFormat(MINUTES).format(new Date()));
                store(file, "avatar", part.data);
                server.table("app_files").add(file);
                user.addProperty("iconId", String.valueOf(id));
                return ok(new JsonPrimitive(id));
            }
        }
        return refuse(1011, "请选择头像");
    }
}
