/*
 * Stand-in for the face server of the liveness/OCR SDK's samples (test class path only), installed from
 * AuthSdkApi.install under ROOT: the address typed in the samples' 设置 is baseUrl() + ROOT, and HttpManager
 * posts its forms under it. Faces follow AuthSdkApi's model (a picture's face is the mean colour of its
 * centre): a picture's attributes are those of the person on record whose face is nearest within the
 * recommend threshold (gender and age from the ID number); face groups keep faces under their ids and
 * score a posted picture against each. Replies: {"result": 0, ...}; another result is a refusal with its "info".
 */
package standin;

import static standin.AuthSdkApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FaceServer {

    /** Where the samples' face server points: baseUrl() + ROOT. */
    public static final String ROOT = "/faceserver";

    private final AuthSdkApi api;
    /** The face groups: each group's faces (mean centre colours) by face id. */
    private final Map<String, Map<String, Integer>> groups = new LinkedHashMap<>();

    private FaceServer(AuthSdkApi api) {
        this.api = api;
    }

    static void install(AuthSdkApi api) {
        FaceServer face = new FaceServer(api);
        api.server.route(ROOT + "/face/tool/attribute", face::attribute);
        api.server.route(ROOT + "/face/clustering/group/create", face::createGroup);
        api.server.route(ROOT + "/face/clustering/group/delete", face::deleteGroup);
        api.server.route(ROOT + "/face/clustering/face/create", face::createFace);
        api.server.route(ROOT + "/face/clustering/face/recog", face::recognise);
    }

    static StandInServer.Reply ok(JsonObject reply) {
        reply.addProperty("result", 0);
        return StandInServer.Reply.json(reply);
    }

    static StandInServer.Reply refuse(int result, String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", result);
        reply.addProperty("info", info);
        return StandInServer.Reply.json(reply);
    }

    /**
     * The picture's face, boxed where the model measures it (its centre), with the gender (1 male, 0 female)
     * and age of the nearest person on record within the recommend threshold; none when there is no such
     * person or the picture can't be read.
     */
    StandInServer.Reply attribute(StandInServer.Call call) throws Exception {
        JsonArray faces = new JsonArray();
        JsonObject reply = new JsonObject();
        reply.add("faces", faces);
        BufferedImage image = AuthSdkApi.image(call.param("img"));
        if (image == null) {
            return ok(reply);
        }
        int colour = AuthSdkApi.meanColour(image);
        JsonObject nearest = null;
        float best = AuthSdkApi.RECOMMEND;
        for (JsonObject face : api.server.table("sdk_faces")) {
            String id = str(face, "idNumber");
            if (str(face, "faceColor").isEmpty() || !id.matches("\\d{17}[\\dXx]")) {
                continue;
            }
            float similarity = AuthSdkApi.similarity(colour, Integer.parseInt(str(face, "faceColor"), 16));
            if (similarity >= best) {
                best = similarity;
                nearest = face;
            }
        }
        if (nearest != null) {
            String id = str(nearest, "idNumber");
            LocalDate born = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            JsonObject face = new JsonObject();
            face.addProperty("x", image.getWidth() / 4);
            face.addProperty("y", image.getHeight() / 4);
            face.addProperty("width", image.getWidth() * 3 / 4 - image.getWidth() / 4);
            face.addProperty("height", image.getHeight() * 3 / 4 - image.getHeight() / 4);
            face.addProperty("gender", (id.charAt(16) - '0') % 2);
            face.addProperty("age", Period.between(born, LocalDate.now()).getYears());
            faces.add(face);
        }
        return ok(reply);
    }

    synchronized StandInServer.Reply createGroup(StandInServer.Call call) {
        String groupId = call.param("groupId");
        if (groups.containsKey(groupId)) {
            return refuse(1, "人脸组已存在");
        }
        groups.put(groupId, new LinkedHashMap<String, Integer>());
        return ok(new JsonObject());
    }

    synchronized StandInServer.Reply deleteGroup(StandInServer.Call call) {
        return groups.remove(call.param("groupId")) == null ? refuse(2, "人脸组不存在") : ok(new JsonObject());
    }

    /** Keeps the posted picture's face under its faceId in the group. */
    synchronized StandInServer.Reply createFace(StandInServer.Call call) throws Exception {
        Map<String, Integer> group = groups.get(call.param("groupId"));
        if (group == null) {
            return refuse(2, "人脸组不存在");
        }
        BufferedImage image = AuthSdkApi.image(call.param("img"));
        if (image == null) {
            return refuse(3, "图片中未检测到人脸");
        }
        group.put(call.param("faceId"), AuthSdkApi.meanColour(image));
        JsonObject reply = new JsonObject();
        reply.addProperty("faceId", call.param("faceId"));
        return ok(reply);
    }

    /** The group's faces with the posted picture's similarity to each as its score, best first, at most topN. */
    synchronized StandInServer.Reply recognise(StandInServer.Call call) throws Exception {
        Map<String, Integer> group = groups.get(call.param("groupId"));
        if (group == null) {
            return refuse(2, "人脸组不存在");
        }
        BufferedImage image = AuthSdkApi.image(call.param("img"));
        if (image == null) {
            return refuse(3, "图片中未检测到人脸");
        }
        int colour = AuthSdkApi.meanColour(image);
        List<JsonObject> scored = new ArrayList<>();
        for (Map.Entry<String, Integer> face : group.entrySet()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("faceId", face.getKey());
            entry.addProperty("score", AuthSdkApi.similarity(colour, face.getValue()));
            scored.add(entry);
        }
        scored.sort((a, b) -> Float.compare(b.get("score").getAsFloat(), a.get("score").getAsFloat()));
        JsonArray faces = new JsonArray();
        scored.stream().limit(Integer.parseInt(call.param("topN"))).forEach(faces::add);
        JsonObject reply = new JsonObject();
        reply.add("faces", faces);
        return ok(reply);
    }
}
