/*
 * Stand-in server (see StubServer): the whiteboard and live-room endpoints. On zbpt.example, the live
 * platform's /zbpt-webapp/... endpoints (login, student init, assistants, sign-in, topics and
 * answers, playback, watch polling, replay logout) and its media; on yun.tim.qq.com, the classroom
 * and IM relay the TIC/TIM stand-ins use (/v4/tic/...), the whiteboard service (/v4/ilvb_edu/...:
 * its licence check always refuses) and the data-report sink; on cloud.tim.qq.com, the COS token
 * service and object store. Seeded from data/board_platform.json; sessions, messages, board data,
 * uploads and records are kept in memory.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BoardRoutes extends Routes {

    private static final Gson GSON = new Gson();

    /** token → {userId, roomId} from commomLogin and enterPlayback. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** userId → the user signature the platform issued (IM and whiteboard check it). */
    private final Map<String, String> userSigs = new ConcurrentHashMap<>();
    /** userId/roomId → the room's private map key issued to that user. */
    private final Map<String, String> privMaps = new ConcurrentHashMap<>();
    /** userId → current IM session; nick names; members of each room. */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> nicks = new ConcurrentHashMap<>();
    private final Map<Integer, List<String>> members = new ConcurrentHashMap<>();
    /** Each room's message and event stream, in order. */
    private final Map<Integer, List<JsonObject>> streams = new ConcurrentHashMap<>();
    private long nextSeq = 1;
    /** What the rooms were sent: sign-ins, answers, replay watching. */
    final List<JsonObject> signRecords = new ArrayList<>();
    final List<JsonObject> answers = new ArrayList<>();
    final Map<String, Integer> watchPolls = new ConcurrentHashMap<>();
    final List<JsonObject> vodLogouts = new ArrayList<>();
    /** Whiteboard records by room, COS keys and objects, data reports. */
    private final Map<String, JsonArray> boardData = new ConcurrentHashMap<>();
    private final Map<String, String[]> cosKeys = new ConcurrentHashMap<>();
    private final Map<String, byte[]> cosObjects = new ConcurrentHashMap<>();
    final List<JsonObject> reports = new ArrayList<>();

    @Override
    protected void routes() {
        // live platform
        on("/zbpt-webapp/common/commomLogin", this::login);
        on("/zbpt-webapp/common/studentInit", this::studentInit);
        on("/zbpt-webapp/common/getAssistantList", this::assistants);
        on("/zbpt-webapp/userAction/save_userSign_record", this::signIn);
        on("/zbpt-webapp/room/getTopicInfo", this::topic);
        on("/zbpt-webapp/room/submitAnswer", this::submitAnswer);
        on("/zbpt-webapp/common/enterPlayback", this::enterPlayback);
        on("/zbpt-webapp/userAction/pollWatchVod", this::pollWatchVod);
        on("/zbpt-webapp/common/vodLogout", this::vodLogout);
        on("zbpt.example/media/*", BoardRoutes::media);
        // classroom and IM relay
        on("/v4/tic/login", this::imLogin);
        on("/v4/tic/logout", r -> im(r, (b, user) -> {
            sessions.remove(user);
            return null;
        }));
        on("/v4/tic/nick", r -> im(r, (b, user) -> {
            nicks.put(user, str(b, "nick"));
            return null;
        }));
        on("/v4/tic/group_info", this::groupInfo);
        on("/v4/tic/join", this::join);
        on("/v4/tic/quit", this::quit);
        on("/v4/tic/send", this::send);
        on("/v4/tic/poll", this::poll);
        // whiteboard, its licence, data reports, COS
        on("/v4/ilvb_edu/whitelist", this::whitelist);
        on("/v4/ilvb_edu/whiteboard", this::whiteboard);
        on("yun.tim.qq.com/dr/report_log", r -> {
            reports.add(r.json(JsonObject.class));
            r.sendJson(okIm());
        });
        on("/v4/ilvb_cos/cos", this::cosToken);
        on("cloud.tim.qq.com/cos/*", this::cosObject);
    }

    // ---- seed data ----

    private static JsonObject platform() {
        return Data.get("board_platform").getAsJsonObject();
    }

    private static JsonObject room(int roomId) {
        for (JsonElement room : platform().getAsJsonArray("rooms")) {
            if (room.getAsJsonObject().get("roomId").getAsInt() == roomId) {
                return room.getAsJsonObject();
            }
        }
        return null;
    }

    /** A platform user by its id, or the one marked with the host student a host user stands for (a parent's current child). */
    private static JsonObject user(String userId) {
        String student = HostRoutes.studentOfUser(userId);
        for (JsonElement user : platform().getAsJsonArray("users")) {
            JsonElement hostId = user.getAsJsonObject().get("hostId");
            if (user.getAsJsonObject().get("userId").getAsString().equals(userId)
                    || (student != null && hostId != null && hostId.getAsString().equals(student))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject app(String zbptAppId) {
        for (JsonElement app : platform().getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("zbptAppId").getAsString().equals(zbptAppId)) {
                return app.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- live platform: answers {"errorCode":0,"result":{...}} or {"errorCode":n,"errorInfo":"..."} ----

    private static void ok(Request r, JsonElement result) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.add("result", result);
        r.sendJson(answer);
    }

    private static void fail(Request r, int code, String info) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorInfo", info);
        r.sendJson(answer);
    }

    /** The request's params, from the query or its JSON body. */
    private static Map<String, String> params(Request r) {
        if (r.text().trim().startsWith("{")) {
            Map<String, String> map = new HashMap<>(r.params);
            for (Map.Entry<String, JsonElement> e : r.json(JsonObject.class).entrySet()) {
                map.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
            }
            return map;
        }
        return r.params;
    }

    /** A request is taken as signed when it carries a sign (the signing key isn't held here). */
    private static boolean signed(Map<String, String> p) {
        String sign = p.get("sign");
        return sign != null && !sign.isEmpty();
    }

    /** The user the token was issued to, for this room; null if none. */
    private String tokenUser(Map<String, String> p) {
        String[] owner = p.get("token") == null ? null : tokens.get(p.get("token"));
        return owner != null && owner[0].equals(p.get("userId")) && owner[1].equals(p.get("roomId")) ? owner[0] : null;
    }

    private void login(Request r) throws IOException {
        Map<String, String> p = r.params;
        JsonObject app = app(p.getOrDefault("zbptAppId", ""));
        if (app == null) {
            fail(r, 1001, "应用不存在");
            return;
        }
        if (!signed(p) || user(p.getOrDefault("userId", "")) == null) {
            fail(r, 1002, "用户校验失败");
            return;
        }
        String userId = p.get("userId");
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[] {userId, p.get("roomId")});
        String userSig = userSigs.computeIfAbsent(userId, u -> UUID.randomUUID().toString());
        String privMap = privMaps.computeIfAbsent(userId + "/" + p.get("roomId"), k -> UUID.randomUUID().toString());
        nicks.put(userId, p.getOrDefault("userName", userId));
        JsonObject config = new JsonObject();
        config.addProperty("sdkAppId", app.get("sdkAppId").getAsInt());
        config.addProperty("userSig", userSig);
        config.addProperty("privMapEncrypt", privMap);
        JsonObject result = new JsonObject();
        result.addProperty("time", System.currentTimeMillis());
        result.addProperty("token", token);
        result.add("configInfo", config);
        ok(r, result);
    }

    private void studentInit(Request r) throws IOException {
        Map<String, String> p = r.params;
        JsonObject room = room(Integer.parseInt(p.getOrDefault("roomId", "0")));
        String userId = tokenUser(p);
        if (userId == null || room == null) {
            fail(r, 3001, "登录已失效");
            return;
        }
        JsonObject info = new JsonObject();
        info.addProperty("lessonName", room.get("lessonName").getAsString());
        info.addProperty("shutupStatus", shutupStatus(room, userId));
        JsonElement sign = room.get("signIn");
        boolean signedIn = sign != null && !sign.isJsonNull() && signedIn(userId, sign.getAsJsonObject().get("id").getAsString());
        info.add("userSignInfo", sign == null || signedIn ? JsonNull.INSTANCE : sign);
        JsonObject result = new JsonObject();
        result.add("roomInfo", info);
        result.add("answerStatus", room.has("answerStatus") ? room.get("answerStatus") : new JsonArray());
        ok(r, result);
    }

    private static String shutupStatus(JsonObject room, String userId) {
        boolean roomMuted = room.get("roomShutup").getAsBoolean();
        boolean userMuted = contains(room.getAsJsonArray("shutupUsers"), userId);
        return roomMuted ? (userMuted ? "ROOMUSERSHUTUP" : "ROOMSHUTUP") : (userMuted ? "USERSHUTUP" : "NOTSHUTUP");
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private boolean signedIn(String userId, String signId) {
        for (JsonObject record : signRecords) {
            if (record.get("userId").getAsString().equals(userId) && record.get("userSignId").getAsString().equals(signId)) {
                return true;
            }
        }
        return false;
    }

    private void assistants(Request r) throws IOException {
        JsonObject room = room(Integer.parseInt(r.param("roomId", "0")));
        if (tokenUser(r.params) == null || room == null) {
            fail(r, 3001, "登录已失效");
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : room.getAsJsonArray("assistants")) {
            JsonObject item = new JsonObject();
            item.add("userId", id);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("assistantList", list);
        ok(r, result);
    }

    private void signIn(Request r) throws IOException {
        Map<String, String> p = r.params;
        JsonObject room = room(Integer.parseInt(p.getOrDefault("roomId", "0")));
        JsonElement sign = room == null ? null : room.get("signIn");
        if (!signed(p) || user(p.getOrDefault("userId", "")) == null) {
            fail(r, 1002, "用户校验失败");
        } else if (sign == null || sign.isJsonNull() || !sign.getAsJsonObject().get("id").getAsString().equals(p.get("userSignId"))) {
            fail(r, 4001, "签到已结束");
        } else {
            JsonObject record = new JsonObject();
            record.addProperty("userId", p.get("userId"));
            record.addProperty("roomId", room.get("roomId").getAsInt());
            record.addProperty("userSignId", p.get("userSignId"));
            signRecords.add(record);
            ok(r, new JsonObject());
        }
    }

    private static JsonObject topicOf(JsonObject room, String paperId, String topicId) {
        for (JsonElement t : room.getAsJsonArray("topics")) {
            JsonObject topic = t.getAsJsonObject();
            if (topic.get("paperId").getAsString().equals(paperId) && topic.get("topicId").getAsString().equals(topicId)) {
                return topic;
            }
        }
        return null;
    }

    private void topic(Request r) throws IOException {
        Map<String, String> p = params(r);
        JsonObject room = room(Integer.parseInt(p.getOrDefault("roomId", "0")));
        JsonObject topic = room == null || tokenUser(p) == null ? null : topicOf(room, p.get("paperId"), p.get("topicId"));
        if (topic == null) {
            fail(r, 5001, "题目不存在");
            return;
        }
        JsonObject result = new JsonObject();
        result.addProperty("contentImg", topic.get("contentImg").getAsString());
        result.addProperty("contentHtml", topic.get("contentHtml").getAsString());
        JsonObject section = new JsonObject();
        section.addProperty("categoryCode", topic.get("categoryCode").getAsString());
        result.add("section", section);
        JsonArray options = new JsonArray();
        JsonObject option = new JsonObject();
        option.addProperty("optionCount", topic.get("optionCount").getAsInt());
        options.add(option);
        result.add("optionAnswer", options);
        ok(r, result);
    }

    private void submitAnswer(Request r) throws IOException {
        Map<String, String> p = params(r);
        JsonObject room = room(Integer.parseInt(p.getOrDefault("roomId", "0")));
        JsonObject topic = room == null || tokenUser(p) == null ? null : topicOf(room, p.get("paperId"), p.get("topicId"));
        if (topic == null) {
            fail(r, 5001, "题目不存在");
            return;
        }
        int status = topic.get("answer").getAsString().equals(p.get("answers")) ? 1 : 0;
        JsonObject record = GSON.toJsonTree(p).getAsJsonObject();
        record.addProperty("status", status);
        answers.add(record);
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        ok(r, result);
    }

    private void enterPlayback(Request r) throws IOException {
        Map<String, String> p = r.params;
        JsonObject room = room(Integer.parseInt(p.getOrDefault("roomId", "0")));
        if (app(p.getOrDefault("zbptAppId", "")) == null || !signed(p) || user(p.getOrDefault("userId", "")) == null) {
            fail(r, 1002, "用户校验失败");
            return;
        }
        if (room == null || !room.has("playback")) {
            fail(r, 6001, "回放不存在");
            return;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, new String[] {p.get("userId"), p.get("roomId")});
        JsonObject playback = room.getAsJsonObject("playback").deepCopy();
        playback.addProperty("teacherId", room.get("teacherId").getAsString());
        JsonObject result = new JsonObject();
        result.addProperty("time", System.currentTimeMillis());
        result.addProperty("token", token);
        result.add("playbackInfo", playback);
        ok(r, result);
    }

    private void pollWatchVod(Request r) throws IOException {
        if (tokenUser(r.params) == null) {
            fail(r, 3001, "登录已失效");
            return;
        }
        watchPolls.merge(r.param("userId") + "/" + r.param("roomAttachId"), 1, Integer::sum);
        ok(r, new JsonObject());
    }

    private void vodLogout(Request r) throws IOException {
        Map<String, String> p = params(r);
        if (tokenUser(p) == null) {
            fail(r, 3001, "登录已失效");
            return;
        }
        vodLogouts.add(GSON.toJsonTree(p).getAsJsonObject());
        ok(r, new JsonObject());
    }

    /** zbpt.example/media/NAME is data/board_NAME (replay videos, chat logs, topic pictures). */
    private static void media(Request r) throws IOException {
        String name = r.path.substring("/media/".length());
        try {
            byte[] bytes = Data.file("board_" + name);
            String type = name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/json";
            r.send(200, type, bytes);
        } catch (IOException e) {
            r.send(404, "text/plain", new byte[0]);
        }
    }

    // ---- classroom and IM relay: answers {"ErrorCode":0,...} or {"ErrorCode":n,"ErrorInfo":"..."} ----

    /** What a relay action answers: null for plain success, else the answer to send. */
    private interface ImAction {
        JsonObject run(JsonObject body, String user);
    }

    private static JsonObject okIm() {
        JsonObject answer = new JsonObject();
        answer.addProperty("ErrorCode", 0);
        return answer;
    }

    private static JsonObject imError(int code, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ErrorCode", code);
        answer.addProperty("ErrorInfo", info);
        return answer;
    }

    private static String str(JsonObject body, String key) {
        JsonElement e = body.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Runs the action for the user whose session the body carries, or answers 70003. */
    private void im(Request r, ImAction action) throws IOException {
        JsonObject body = r.json(JsonObject.class);
        String user = str(body, "identifier");
        if (user.isEmpty() || !str(body, "session").equals(sessions.get(user))) {
            r.sendJson(imError(70003, "not logged in"));
            return;
        }
        JsonObject answer = action.run(body, user);
        r.sendJson(answer == null ? okIm() : answer);
    }

    private void imLogin(Request r) throws IOException {
        JsonObject body = r.json(JsonObject.class);
        String user = str(body, "userId");
        String sig = userSigs.get(user);
        if (sig == null || !sig.equals(str(body, "userSig"))) {
            r.sendJson(imError(70003, "userSig invalid"));
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(user, session);
        JsonObject answer = okIm();
        answer.addProperty("session", session);
        r.sendJson(answer);
    }

    private void groupInfo(Request r) throws IOException {
        im(r, (body, user) -> {
            JsonArray groups = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("groupIds")) {
                JsonObject room = room(Integer.parseInt(id.getAsString()));
                if (room != null) {
                    JsonObject group = new JsonObject();
                    group.addProperty("groupId", id.getAsString());
                    group.addProperty("owner", room.get("teacherId").getAsString());
                    groups.add(group);
                }
            }
            JsonObject answer = okIm();
            answer.add("groups", groups);
            return answer;
        });
    }

    private void append(int roomId, JsonObject item) {
        item.addProperty("seq", nextSeq++);
        streams.computeIfAbsent(roomId, k -> new ArrayList<>()).add(item);
    }

    private static JsonObject event(String event, String from) {
        JsonObject item = new JsonObject();
        item.addProperty("event", event);
        item.addProperty("from", from);
        item.addProperty("to", "");
        return item;
    }

    private void join(Request r) throws IOException {
        im(r, (body, user) -> {
            int roomId = body.get("roomId").getAsInt();
            JsonObject room = room(roomId);
            if (room == null || room.get("destroyed").getAsBoolean()) {
                return imError(10015, "group id invalid");
            } else if (!str(body, "privateMapKey").equals(privMaps.get(user + "/" + roomId))) {
                return imError(10007, "no permission to enter the room");
            } else {
                List<String> in = members.computeIfAbsent(roomId, k -> new ArrayList<>());
                if (!in.contains(user)) {
                    in.add(user);
                }
                append(roomId, event("join", user));
                return null;
            }
        });
    }

    private void quit(Request r) throws IOException {
        im(r, (body, user) -> {
            int roomId = body.get("roomId").getAsInt();
            List<String> in = members.get(roomId);
            if (in != null) {
                in.remove(user);
            }
            append(roomId, event("quit", user));
            return null;
        });
    }

    private boolean member(int roomId, String user) {
        List<String> in = members.get(roomId);
        if (in == null) {
            return false;
        }
        return in.contains(user);
    }

    private void send(Request r) throws IOException {
        im(r, (body, user) -> {
            int roomId = body.get("roomId").getAsInt();
            JsonObject room = room(roomId);
            String to = str(body, "to");
            String text = str(body, "text");
            if (room == null || !member(roomId, user)) {
                return imError(10007, "not a member of the group");
            }
            for (JsonElement word : room.getAsJsonArray("bannedWords")) {
                if (text.contains(word.getAsString())) {
                    return imError(80001, "text contains dirty words");
                }
            }
            if ("text".equals(str(body, "type")) && to.isEmpty() && !"NOTSHUTUP".equals(shutupStatus(room, user))
                    && !user.equals(room.get("teacherId").getAsString())) {
                return imError(10017, "muted in the group");
            }
            JsonObject message = new JsonObject();
            message.addProperty("from", user);
            message.addProperty("nick", nicks.getOrDefault(user, user));
            message.addProperty("to", to);
            message.addProperty("type", str(body, "type"));
            message.addProperty("text", text);
            message.addProperty("data", str(body, "data"));
            message.addProperty("ext", str(body, "ext"));
            append(roomId, message);
            return null;
        });
    }

    private void poll(Request r) throws IOException {
        JsonObject body = r.json(JsonObject.class);
        String user = str(body, "identifier");
        String current = sessions.get(user);
        if (current != null && !current.equals(str(body, "session"))) {
            JsonObject answer = okIm();
            answer.addProperty("kicked", true);
            r.sendJson(answer);
            return;
        }
        im(r, (b, u) -> {
            long after = b.get("after").getAsLong();
            JsonArray messages = new JsonArray();
            List<JsonObject> stream = streams.getOrDefault(b.get("roomId").getAsInt(), new ArrayList<>());
            for (JsonObject item : stream) {
                String to = item.get("to").getAsString();
                if (item.get("seq").getAsLong() > after && !item.get("from").getAsString().equals(u)
                        && (to.isEmpty() || to.equals(u))) {
                    messages.add(item);
                }
            }
            JsonObject answer = okIm();
            answer.add("messages", messages);
            return answer;
        });
    }

    // ---- whiteboard service: answers {"error_code":0,...}, or an SSO failure for a bad signature ----

    /** The query's identifier and usersig (or Identifier/UserSig) must match an issued signature. */
    private boolean ssoOk(Request r) throws IOException {
        String id = r.param("identifier", r.param("Identifier", ""));
        String sig = r.param("usersig", r.param("UserSig", ""));
        if (sig.isEmpty() || !sig.equals(userSigs.get(id))) {
            JsonObject answer = new JsonObject();
            answer.addProperty("ActionStatus", "FAIL");
            answer.addProperty("ErrorCode", 70003);
            answer.addProperty("ErrorInfo", "usersig invalid");
            r.sendJson(answer);
            return false;
        }
        return true;
    }

    private static JsonObject okBoard() {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", 0);
        answer.addProperty("error_msg", "");
        return answer;
    }

    /** The licence server: no app id is licensed here, so every app gets level 0. */
    private void whitelist(Request r) throws IOException {
        JsonObject answer = okBoard();
        answer.addProperty("level", 0);
        r.sendJson(answer);
    }

    private void whiteboard(Request r) throws IOException {
        if (!ssoOk(r)) {
            return;
        }
        JsonObject body = r.json(JsonObject.class);
        String room = str(body, "conf_id");
        JsonArray records = boardData.computeIfAbsent(room, k -> new JsonArray());
        JsonObject answer = okBoard();
        switch (str(body, "sub_cmd")) {
            case "report_board_data":
                records.addAll(body.getAsJsonArray("board_data_list"));
                break;
            case "get_board_data":
                answer.add("board_data_list", records.deepCopy());
                answer.addProperty("is_finish", true);
                break;
            case "get_line":
                JsonObject line = null;
                for (JsonElement e : records) {
                    JsonObject item = e.getAsJsonObject();
                    JsonElement raw = item.get("content");
                    JsonObject content = raw.isJsonObject() ? raw.getAsJsonObject() : new JsonParser().parse(raw.getAsString()).getAsJsonObject();
                    if ("addLine".equals(str(item, "type")) && item.get("seq").getAsLong() == body.get("seq").getAsLong()
                            && str(content, "boardId").equals(str(body, "boardId"))) {
                        line = item;
                    }
                }
                if (line == null) {
                    answer.addProperty("error_code", 10404);
                    answer.addProperty("error_msg", "no such line");
                } else {
                    for (Map.Entry<String, JsonElement> e : line.entrySet()) {
                        answer.add(e.getKey(), e.getValue());
                    }
                }
                break;
            default:
                answer.addProperty("error_code", 10400);
                answer.addProperty("error_msg", "unknown sub_cmd");
        }
        r.sendJson(answer);
    }

    // ---- COS: temporary keys, and the objects uploaded with them ----

    private void cosToken(Request r) throws IOException {
        if (!ssoOk(r)) {
            return;
        }
        JsonObject body = r.json(JsonObject.class);
        long duration = body.has("duration") ? body.get("duration").getAsLong() : 300;
        String id = "AKID" + UUID.randomUUID().toString().replace("-", "");
        String key = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        long expired = System.currentTimeMillis() / 1000 + duration;
        cosKeys.put(id, new String[] {key, token, String.valueOf(expired)});
        JsonObject answer = okBoard();
        answer.addProperty("tmp_secret_id", id);
        answer.addProperty("tmp_secret_key", key);
        answer.addProperty("session_token", token);
        answer.addProperty("expired_time", expired);
        answer.addProperty("bucket_name", platform().get("cosBucket").getAsString());
        r.sendJson(answer);
    }

    private void cosObject(Request r) throws IOException {
        if ("GET".equals(r.method)) {
            byte[] bytes = cosObjects.get(r.path);
            if (bytes == null) {
                r.send(404, "application/xml", "<Error><Code>NoSuchKey</Code></Error>".getBytes(StandardCharsets.UTF_8));
            } else {
                r.send(200, r.path.endsWith(".png") ? "image/png" : "application/octet-stream", bytes);
            }
            return;
        }
        Map<String, String> auth = new HashMap<>();
        for (String part : String.valueOf(r.header("Authorization")).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                auth.put(part.substring(0, eq), part.substring(eq + 1));
            }
        }
        String[] key = cosKeys.get(String.valueOf(auth.get("q-ak")));
        String keyTime = String.valueOf(auth.get("q-key-time"));
        long now = System.currentTimeMillis() / 1000;
        // Uploads are accepted in this stub when q-signature equals one HMAC-SHA1, keyed with the
        // temporary secret key, over the lower-case method, the path and q-key-time joined by
        // newlines, and q-header-list and q-url-param-list are ignored; real COS instead derives a
        // sign key from q-key-time and signs a SHA-1 hash of the formatted request (method, path,
        // parameters and headers), so a signature computed the COS way does not match here.
        if (key == null || !key[1].equals(r.header("x-cos-security-token")) || Long.parseLong(key[2]) < now
                || !hmacSha1(key[0], r.method.toLowerCase() + "\n" + r.path + "\n" + keyTime).equals(auth.get("q-signature"))
                || Long.parseLong(keyTime.substring(keyTime.indexOf(';') + 1)) < now) {
            r.send(403, "application/xml", "<Error><Code>AccessDenied</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        cosObjects.put(r.path, r.body);
        r.send(200, "application/xml", new byte[0]);
    }

    private static String hmacSha1(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
