/*
 * Stand-in server (see StubServer): the host program's endpoints - login (account, weak, third
 * party), third-party accounts, phone binding with SMS codes, binding and switching children and
 * quick bind, messages, the community, the version check with its apk, and the web pages the app
 * opens (register, find password, about, a post's body). Answers come from the host_*.json seeds
 * and from what earlier requests changed; answers use the container's envelope
 * {"errorCode":0,"errorInfo":"","result":...}. A request with an unknown or expired token gets
 * errorCode 3001.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every JSON endpoint goes through api, which runs under the class lock. It resolves the token to
 * a seeded user when one is needed, runs the action, and wraps the result or the Failure in the
 * envelope; a null result is sent as an empty string. The users, community, news and app seeds
 * from Data are changed in place, and likes, favorites, delivered notices, seen activities,
 * quick-bind counts, reports and SMS codes sit in static collections, so each change lasts as long
 * as the process. Tokens run out only through expireTokens. SMS codes never run out and are
 * replaced by the next send. Quick-bind counts are never reset.
 */
public final class HostRoutes extends Routes {

    private static final int TOKEN_TIMEOUT = 3001;
    private static final String APP = "/container/app/";

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> expired = new HashSet<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, Set<String>> likes = new HashMap<>();
    private static final Map<String, List<String>> favorites = new HashMap<>();
    private static final Map<String, Set<String>> delivered = new HashMap<>();
    private static final Map<String, Integer> lastSeenActivity = new HashMap<>();
    private static final Map<String, Integer> quickBindUsed = new HashMap<>();
    private static final List<JsonObject> reports = new ArrayList<>();
    private static final SecureRandom random = new SecureRandom();
    private static int nextId = 1000;

    /** The SMS code last sent to a mobile (what the phone would show). */
    public static synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Lets every token issued so far run out, as they do after a while. */
    public static synchronized void expireTokens() {
        expired.addAll(tokens.keySet());
    }

    /** The host user a live (issued, unexpired) login token belongs to, or null: the plugins' routes take the host's session by it. */
    public static synchronized String userOf(String token) {
        return expired.contains(token) ? null : tokens.get(token);
    }

    /** The student a live token stands for: its user, or a parent's current child; or null. */
    public static synchronized String studentOf(String token) {
        return studentOfUser(userOf(token));
    }

    /** The student a host user stands for: the user, or a parent's current child; or null. */
    public static synchronized String studentOfUser(String id) {
        JsonObject user = id == null ? null : user(id);
        JsonObject student = user == null ? null : currentStudent(user);
        return student == null ? null : s(student, "id");
    }

    /** The key of the seeded student (in another Routes class's byId) whose "hostId" is this host user, or null. */
    public static String seeded(JsonObject byId, String hostId) {
        for (Map.Entry<String, JsonElement> e : byId.entrySet()) {
            if (hostId != null && !hostId.isEmpty() && hostId.equals(s(e.getValue().getAsJsonObject(), "hostId"))) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The reports received, in order. */
    public static synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private interface Action {
        JsonElement answer(Request r, JsonObject user) throws Failure;
    }

    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String info) {
            super(info);
            this.code = code;
        }
    }

    /** An endpoint; with needsUser the request's token must name a logged-in user. */
    private void api(String path, boolean needsUser, Action action) {
        on(path, r -> {
            JsonObject answer = new JsonObject();
            synchronized (HostRoutes.class) {
                try {
                    JsonObject user = null;
                    if (needsUser) {
                        String token = r.param("token", "");
                        String id = tokens.get(token);
                        if (id == null || expired.contains(token)) {
                            throw new Failure(TOKEN_TIMEOUT, "Token已经过期");
                        }
                        user = user(id);
                    }
                    JsonElement result = action.answer(r, user);
                    answer.addProperty("errorCode", 0);
                    answer.addProperty("errorInfo", "");
                    answer.add("result", result == null ? new JsonPrimitive("") : result);
                } catch (Failure f) {
                    answer.addProperty("errorCode", f.code);
                    answer.addProperty("errorInfo", f.getMessage());
                }
            }
            r.sendJson(answer);
        });
    }

    private static JsonObject users() {
        return Data.get("host_users").getAsJsonObject();
    }

    private static JsonObject community() {
        return Data.get("host_community").getAsJsonObject();
    }

    private static JsonObject news() {
        return Data.get("host_news").getAsJsonObject();
    }

    private static JsonObject app() {
        return Data.get("host_app").getAsJsonObject();
    }

    private static List<JsonObject> list(JsonObject from, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : from.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject find(JsonObject from, String key, String field, String value) {
        for (JsonObject o : list(from, key)) {
            if (o.has(field) && value != null && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject user(String id) {
        return find(users(), "users", "id", id);
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String newId() {
        return String.valueOf(++nextId);
    }

    // ---------------------------------------------------------------- users and login

    private static JsonObject userInfo(JsonObject u) {
        JsonObject info = new JsonObject();
        info.addProperty("id", s(u, "id"));
        info.addProperty("name", s(u, "name"));
        info.addProperty("code", s(u, "code"));
        info.addProperty("avatar", s(u, "avatar"));
        info.addProperty("mobile", s(u, "mobile"));
        return info;
    }

    private static JsonObject classInfo(JsonObject student) {
        JsonObject c = find(users(), "classes", "id", s(student, "classId"));
        JsonObject info = new JsonObject();
        if (c != null) {
            info.addProperty("id", s(c, "id"));
            info.addProperty("name", s(c, "name"));
            info.addProperty("gradeCode", s(c, "gradeCode"));
        }
        return info;
    }

    private static JsonObject childInfo(JsonObject student, boolean change) {
        JsonObject child = new JsonObject();
        child.add("userInfo", userInfo(student));
        child.add("classInfo", classInfo(student));
        child.addProperty("change", change);
        return child;
    }

    /** The login answer: a new token and the user as UserManager reads it. */
    private static JsonObject loginResult(JsonObject u) {
        String token = "tk-" + UUID.randomUUID();
        tokens.put(token, s(u, "id"));
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        result.addProperty("role", s(u, "role"));
        result.addProperty("teacher", u.has("teacher") && u.get("teacher").getAsBoolean());
        result.add("userInfo", userInfo(u));
        if ("parent".equals(s(u, "role"))) {
            JsonArray children = new JsonArray();
            for (JsonObject c : list(u, "children")) {
                children.add(childInfo(user(s(c, "id")), c.get("change").getAsBoolean()));
            }
            result.add("childrens", children);
            result.addProperty("hasOrg", children.size() > 0);
        } else {
            result.add("classInfo", classInfo(u));
            result.addProperty("hasOrg", true);
        }
        return result;
    }

    private static JsonObject login(Request r) throws Failure {
        // The password parameter is compared directly with the stored passwordCipher, so a login
        // has to carry the cipher rather than the plain password; a loginName that matches no user
        // gives 1001 before the password is checked.
        JsonObject u = find(users(), "users", "loginName", r.param("loginName"));
        if (u == null) {
            throw new Failure(1001, "用户不存在");
        }
        if (!s(u, "passwordCipher").equals(r.param("password", ""))) {
            throw new Failure(1002, "账号密码错误");
        }
        return loginResult(u);
    }

    private static JsonObject ownerOfThird(String type, String thirdId) {
        for (JsonObject u : list(users(), "users")) {
            for (JsonObject t : list(u, "third")) {
                if (type.equals(s(t, "type")) && thirdId.equals(s(t, "thirdId"))) {
                    return u;
                }
            }
        }
        return null;
    }

    private static void checkThirdType(String type) throws Failure {
        if (!"qq".equals(type) && !"wechat".equals(type) && !"weibo".equals(type)) {
            throw new Failure(30001, "不支持的第三方账号");
        }
    }

    private static void checkMobile(String mobile) throws Failure {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Failure(2001, "请输入正确的绑定手机号");
        }
    }

    private static void checkSms(String mobile, String code) throws Failure {
        String sent = smsCodes.get(mobile);
        if (sent == null) {
            throw new Failure(2002, "验证码超时，请重新发送验证码");
        }
        if (!sent.equals(code)) {
            throw new Failure(2003, "验证码错误");
        }
    }

    private static JsonElement sendSms(String mobile) throws Failure {
        checkMobile(mobile);
        // Six digits from the SecureRandom, zero-padded, so 4821 is kept as 004821; smsCode hands
        // the same value to a test.
        smsCodes.put(mobile, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    // ---------------------------------------------------------------- children

    private static JsonObject parent(JsonObject user) throws Failure {
        if (!"parent".equals(s(user, "role"))) {
            throw new Failure(1005, "只有家长可以绑定学生");
        }
        return user;
    }

    private static JsonObject otherParentOf(String studentId, JsonObject except) {
        for (JsonObject u : list(users(), "users")) {
            if (u != except && "parent".equals(s(u, "role")) && find(u, "children", "id", studentId) != null) {
                return u;
            }
        }
        return null;
    }

    /** Binds a student to the parent; the new child becomes the current one. */
    private static JsonObject addChild(JsonObject parent, JsonObject student) throws Failure {
        JsonArray children = parent.getAsJsonArray("children");
        if (find(parent, "children", "id", s(student, "id")) != null) {
            throw new Failure(1006, "已经绑定了该学生账号");
        }
        if (children.size() >= 2) {
            throw new Failure(1007, "最多绑定两个学生账号哦~");
        }
        JsonObject other = otherParentOf(s(student, "id"), parent);
        if (other != null) {
            String m = s(other, "mobile");
            JsonObject info = new JsonObject();
            // An 11-character mobile keeps its first three and last four characters, so
            // 12345678901 becomes 123****8901; the whole JSON object becomes the Failure's
            // message, so errorInfo carries JSON for this code.
            info.addProperty("mobile", m.length() == 11 ? m.substring(0, 3) + "****" + m.substring(7) : m);
            throw new Failure(5002, info.toString());
        }
        for (JsonElement c : children) {
            c.getAsJsonObject().addProperty("change", false);
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", s(student, "id"));
        entry.addProperty("change", true);
        children.add(entry);
        return childInfo(student, true);
    }

    private static List<JsonObject> studentsOf(String clazzId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : list(users(), "users")) {
            if ("student".equals(s(u, "role")) && clazzId.equals(s(u, "classId"))) {
                out.add(u);
            }
        }
        return out;
    }

    private static JsonObject currentStudent(JsonObject user) {
        if ("student".equals(s(user, "role"))) {
            return user;
        }
        for (JsonObject c : list(user, "children")) {
            if (c.get("change").getAsBoolean()) {
                return user(s(c, "id"));
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- messages

    private static JsonArray page(List<JsonObject> items, String pullType, int id, int size) {
        // items newest first (descending id)
        JsonArray out = new JsonArray();
        // With items newest first, PREVIOUS keeps the size items nearest above id: ids 9 to 1, id
        // 5 and size 2 give 7 and 6. FIRST takes the first size items, and any other pullType
        // takes those below id.
        if ("PREVIOUS".equals(pullType)) {
            List<JsonObject> newer = new ArrayList<>();
            for (JsonObject o : items) {
                if (o.get("id").getAsInt() > id) {
                    newer.add(o);
                }
            }
            for (JsonObject o : newer.subList(Math.max(0, newer.size() - size), newer.size())) {
                out.add(o);
            }
        } else {
            for (JsonObject o : items) {
                if (out.size() < size && ("FIRST".equals(pullType) || o.get("id").getAsInt() < id)) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    private static List<JsonObject> activitiesNewestFirst() {
        List<JsonObject> acts = list(news(), "activities");
        acts.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
        return acts;
    }

    // ---------------------------------------------------------------- community

    private static JsonObject thread(String id) {
        JsonObject t = find(community(), "threads", "id", id);
        return t != null ? t : find(community(), "replies", "id", id);
    }

    private static int replyCount(String threadId) {
        int n = 0;
        for (JsonObject r : list(community(), "replies")) {
            if (threadId.equals(s(r, "rootId"))) {
                n++;
            }
        }
        return n;
    }

    /** A thread or reply as this user sees it: liked, collected, reported, counts. */
    private static JsonObject view(JsonObject t, JsonObject user) {
        JsonObject v = t.deepCopy();
        String id = s(t, "id");
        String uid = s(user, "id");
        v.addProperty("like", likes.getOrDefault(uid, Collections.emptySet()).contains(id));
        v.addProperty("favorite", favorites.getOrDefault(uid, Collections.emptyList()).contains(id));
        boolean reported = false;
        for (JsonObject rep : reports) {
            reported |= uid.equals(s(rep, "userId")) && id.equals(s(rep, "notifyId"));
        }
        v.addProperty("report", reported);
        if (!t.has("rootId")) {
            v.addProperty("replyCount", replyCount(id));
        }
        return v;
    }

    private static JsonArray views(List<JsonObject> threads, JsonObject user, String pullType, String notifyId,
                                   int count) {
        threads.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        int from = 0;
        int to = threads.size();
        // Finding notifyId either ends the window just before it (PREVIOUS) or starts it just
        // after; then count is applied. Take threads A to E newest first, notifyId C and count 1:
        // PREVIOUS returns B, and any other pullType returns D.
        if (notifyId != null && !notifyId.isEmpty()) {
            for (int i = 0; i < threads.size(); i++) {
                if (notifyId.equals(s(threads.get(i), "id"))) {
                    if ("PREVIOUS".equals(pullType)) {
                        to = i;
                    } else {
                        from = i + 1;
                    }
                }
            }
        }
        if ("PREVIOUS".equals(pullType)) {
            from = Math.max(0, to - count);
        } else {
            to = Math.min(to, from + count);
        }
        JsonArray out = new JsonArray();
        for (JsonObject t : threads.subList(from, Math.max(from, to))) {
            out.add(view(t, user));
        }
        return out;
    }

    private static List<JsonObject> threads() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject t : list(community(), "threads")) {
            if (!t.get("isDelete").getAsBoolean()) {
                out.add(t);
            }
        }
        return out;
    }

    private static int count(Request r) {
        return Integer.parseInt(r.param("count", "20"));
    }

    private static JsonObject profile(JsonObject u) {
        JsonObject p = new JsonObject();
        p.addProperty("userId", s(u, "id"));
        p.addProperty("userName", s(u, "name"));
        p.addProperty("avatar", s(u, "avatar"));
        p.addProperty("scoreLevel", s(u, "scoreLevel"));
        p.addProperty("flowerCount", u.get("flowerCount").getAsInt());
        return p;
    }

    /** The community endpoints, under the container and under the API gateway. */
    private void sns(String name, Action action) {
        api(APP + "sns/" + name, true, action);
        api("gateway.example/sns/" + name, true, action);
    }

    // ---------------------------------------------------------------- app

    static byte[] apk(JsonObject version) {
        return s(version, "apkText").getBytes(StandardCharsets.UTF_8);
    }

    public static String md5(byte[] bytes) {
        return digest("MD5", bytes);
    }

    /** The app's password cipher (PackageUtils.jniEncryptPwd), one-way: what the accounts keep and logins carry. */
    private static String cipher(String password) {
        return digest("SHA-256", password.getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String algorithm, byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean newer(String latest, String current) {
        String[] a = latest.split("\\.");
        String[] b = current.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            // Parts are compared numerically, with missing parts counted as 0, so 1.10 is newer
            // than 1.9 and 2.0 is not newer than 2.0.0.
            int y = i < b.length ? Integer.parseInt(b[i].replaceAll("\\D", "0")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static void html(Request r, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        r.send(200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    protected void routes() {
        // ---- login
        api(APP + "kdktLogin", false, (r, u) -> login(r));
        api(APP + "kdktWeakCheckLogin", false, (r, u) -> login(r));
        api(APP + "third/login", false, (r, u) -> {
            checkThirdType(r.param("type", ""));
            JsonObject owner = ownerOfThird(r.param("type", ""), r.param("thirdId", ""));
            if (owner == null) {
                throw new Failure(30002, "第三方账户没有绑定示例平台账号");
            }
            return loginResult(owner);
        });
        api(APP + "third/bind_list", true, (r, u) -> u.getAsJsonArray("third"));
        api(APP + "third/bind", true, (r, u) -> {
            String type = r.param("type", "");
            checkThirdType(type);
            JsonObject owner = ownerOfThird(type, r.param("thirdId", ""));
            if (owner != null && owner != u) {
                throw new Failure(30004, "该账号已经绑定另外的示例平台账号");
            }
            JsonArray third = u.getAsJsonArray("third");
            JsonObject old = find(u, "third", "type", type);
            if (old != null) {
                third.remove(old);
            }
            JsonObject account = new JsonObject();
            account.addProperty("type", type);
            account.addProperty("thirdId", r.param("thirdId", ""));
            account.addProperty("nickName", s(u, "name") + "的" + type);
            account.addProperty("avatarUrl", "");
            third.add(account);
            return account;
        });
        api(APP + "third/unbind", true, (r, u) -> {
            JsonObject old = find(u, "third", "type", r.param("type", ""));
            if (old == null) {
                throw new Failure(30002, "第三方账户没有绑定示例平台账号");
            }
            u.getAsJsonArray("third").remove(old);
            return null;
        });
        api(APP + "reg/getImageCode", false, (r, u) -> {
            JsonObject sid = new JsonObject();
            sid.addProperty("sid", UUID.randomUUID().toString());
            return sid;
        });
        api(APP + "modifyOriginPWD", true, (r, u) -> {
            if (!s(u, "passwordCipher").equals(r.param("originPWD", ""))) {
                throw new Failure(1002, "原密码错误");
            }
            u.addProperty("passwordCipher", r.param("newPWD", ""));
            return null;
        });

        // ---- phone
        api(APP + "common/user/sendSMS", true, (r, u) -> sendSms(r.param("mobile")));
        api(APP + "common/user/sendSMS4Mobile", false, (r, u) -> sendSms(r.param("mobile")));
        api(APP + "common/user/modifyMobile", true, (r, u) -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            checkSms(mobile, r.param("code"));
            u.addProperty("mobile", mobile);
            return null;
        });

        // ---- children
        api(APP + "par/bindParentNew", true, (r, u) -> {
            parent(u);
            JsonObject student = find(users(), "users", "loginName", r.param("loginName"));
            if (student == null || !"student".equals(s(student, "role"))) {
                throw new Failure(1001, "用户不存在");
            }
            if (!s(student, "passwordCipher").equals(cipher(r.param("password", "")))) {
                throw new Failure(1002, "账号密码错误");
            }
            if (!s(student, "name").equals(r.param("userName", ""))) {
                throw new Failure(1003, "姓名验证错误");
            }
            return addChild(u, student);
        });
        api(APP + "par/unbindParent", true, (r, u) -> {
            JsonObject child = find(parent(u), "children", "id", r.param("userId"));
            if (child == null) {
                throw new Failure(1001, "未绑定该学生");
            }
            u.getAsJsonArray("children").remove(child);
            return null;
        });
        api(APP + "par/setChangeChildren", true, (r, u) -> {
            if (find(parent(u), "children", "id", r.param("userId")) == null) {
                throw new Failure(1001, "未绑定该学生");
            }
            for (JsonObject c : list(u, "children")) {
                c.addProperty("change", s(c, "id").equals(r.param("userId")));
            }
            return null;
        });
        api(APP + "par/getSchools", true, (r, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject school : list(users(), "schools")) {
                String area = r.param("areaId", "");
                if (area.isEmpty() || area.equals(s(school, "areaId"))) {
                    out.add(school);
                }
            }
            return out;
        });
        api(APP + "par/getGradesAndClazzs", true, (r, u) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : list(users(), "classes")) {
                if (s(c, "schoolId").equals(r.param("schoolId"))) {
                    out.add(c);
                }
            }
            return out;
        });
        api(APP + "par/getStudentAccounts", true, (r, u) -> {
            checkSms(r.param("mobile"), r.param("smsCode"));
            JsonArray out = new JsonArray();
            for (JsonObject st : studentsOf(r.param("clazzId", ""))) {
                if (s(st, "name").equals(r.param("studentName"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", s(st, "id"));
                    item.addProperty("name", s(st, "name"));
                    item.addProperty("account", s(st, "loginName"));
                    out.add(item);
                }
            }
            return out;
        });
        api(APP + "par/getDailyQuickBindTimes", true, (r, u) -> {
            // The allowance is quickBindPerDay from the seed, less this user's successful quick
            // binds; 0 or less gives 1008.
            int left = users().get("quickBindPerDay").getAsInt() - quickBindUsed.getOrDefault(s(u, "id"), 0);
            if (left <= 0) {
                throw new Failure(1008, "您今日绑定次数已用完，请明日再试");
            }
            return new JsonPrimitive(left);
        });
        api(APP + "par/quickBind", true, (r, u) -> {
            parent(u);
            int used = quickBindUsed.getOrDefault(s(u, "id"), 0);
            if (used >= users().get("quickBindPerDay").getAsInt()) {
                throw new Failure(1008, "您今日绑定次数已用完，请明日再试");
            }
            JsonObject student = find(users(), "users", "loginName", r.param("studentAccount"));
            if (student == null || !s(student, "classId").equals(r.param("clazzId"))
                    || !s(student, "name").equals(r.param("studentName"))) {
                throw new Failure(1003, "学生信息不匹配");
            }
            JsonObject child = addChild(u, student);
            // The count rises only after addChild succeeds, so a refused bind does not use up the
            // allowance.
            quickBindUsed.put(s(u, "id"), used + 1);
            return child;
        });
        api(APP + "par/getQuickBindResourse", true, (r, u) -> users().get("quickBindResource"));

        // ---- messages
        api(APP + "common/getMyNoticeMessageAll", true, (r, u) -> {
            Set<String> seen = delivered.computeIfAbsent(s(u, "id"), k -> new HashSet<>());
            JsonArray out = new JsonArray();
            List<JsonObject> notices = list(news(), "notices");
            notices.sort((a, b) -> b.get("id").getAsInt() - a.get("id").getAsInt());
            for (JsonObject n : notices) {
                // Each notice is returned to a user only once, because the set records it as
                // delivered; getMyHasNewMessage reads the same set.
                if (seen.add(s(n, "id"))) {
                    out.add(n);
                }
            }
            return out;
        });
        api(APP + "common/getMyActivityMessagePager", true, (r, u) -> {
            String pullType = r.param("pullType", "FIRST");
            JsonArray out = page(activitiesNewestFirst(), pullType, Integer.parseInt(r.param("id", "-1")),
                    news().get("pageSize").getAsInt());
            if (!"AFTER".equals(pullType) && out.size() > 0) {
                int newest = out.get(0).getAsJsonObject().get("id").getAsInt();
                // Keeps the highest activity id this user has been shown; AFTER pages are skipped,
                // so paging to older items does not change it.
                lastSeenActivity.merge(s(u, "id"), newest, Math::max);
            }
            return out;
        });
        api(APP + "common/getMyHasNewMessage", true, (r, u) -> {
            Set<String> seen = delivered.getOrDefault(s(u, "id"), Collections.emptySet());
            boolean newNotice = false;
            for (JsonObject n : list(news(), "notices")) {
                newNotice |= !seen.contains(s(n, "id"));
            }
            int newest = activitiesNewestFirst().get(0).get("id").getAsInt();
            JsonArray out = new JsonArray();
            JsonObject notice = new JsonObject();
            notice.addProperty("name", "notice");
            notice.addProperty("hasNewMessage", newNotice);
            out.add(notice);
            JsonObject activity = new JsonObject();
            activity.addProperty("name", "activity");
            activity.addProperty("hasNewMessage", newest > lastSeenActivity.getOrDefault(s(u, "id"), 0));
            out.add(activity);
            return out;
        });

        // ---- community
        sns("getBoards", (r, u) -> community().getAsJsonArray("boards"));
        sns("getHomeRCMD", (r, u) -> {
            List<JsonObject> all = threads();
            all.removeIf(t -> t.get("blackboard").getAsBoolean());
            return views(all, u, r.param("pullType"), r.param("notifyId"), count(r));
        });
        sns("getPosts", (r, u) -> {
            List<JsonObject> all = new ArrayList<>();
            String topic = r.param("topicId", "");
            for (JsonObject t : threads()) {
                boolean inTopic = topic.isEmpty() ? !t.get("blackboard").getAsBoolean() : topic.equals(s(t, "topicId"));
                if (s(t, "boardId").equals(r.param("boardId")) && inTopic) {
                    all.add(t);
                }
            }
            return views(all, u, r.param("pullType"), r.param("notifyId"), count(r));
        });
        sns("getBlackboardPosts", (r, u) -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject t : threads()) {
                if (s(t, "boardId").equals(r.param("boardId")) && t.get("blackboard").getAsBoolean()) {
                    all.add(t);
                }
            }
            return views(all, u, null, null, all.size());
        });
        sns("getPostDetail", (r, u) -> {
            JsonObject t = find(community(), "threads", "id", r.param("notifyId"));
            if (t == null) {
                throw new Failure(4004, "帖子不存在或已删除");
            }
            return view(t, u);
        });
        sns("getReplies", (r, u) -> {
            List<JsonObject> replies = new ArrayList<>();
            for (JsonObject reply : list(community(), "replies")) {
                if (s(reply, "rootId").equals(r.param("notifyId"))) {
                    replies.add(reply);
                }
            }
            replies.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
            JsonArray out = new JsonArray();
            for (JsonObject reply : replies.subList(0, Math.min(replies.size(), count(r)))) {
                JsonObject pr = new JsonObject();
                pr.add("reply", view(reply, u));
                boolean toReply = !s(reply, "notifyId").equals(s(reply, "rootId"));
                pr.add("post", toReply ? thread(s(reply, "notifyId")) : JsonNull.INSTANCE);
                out.add(pr);
            }
            return out;
        });
        sns("replyPost", (r, u) -> {
            String content = r.param("content", "").trim();
            if (content.isEmpty() || thread(r.param("notifyId")) == null || thread(r.param("rootId")) == null) {
                throw new Failure(6291457, "请求参数异常");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("id", newId());
            reply.addProperty("rootId", r.param("rootId"));
            reply.addProperty("notifyId", r.param("notifyId"));
            reply.addProperty("content", content);
            reply.addProperty("createTime", System.currentTimeMillis());
            JsonObject author = new JsonObject();
            author.addProperty("userId", s(u, "id"));
            author.addProperty("userName", s(u, "name"));
            author.addProperty("avatar", s(u, "avatar"));
            reply.add("user", author);
            JsonObject extra = new JsonObject();
            extra.addProperty("scoreLevel", s(u, "scoreLevel"));
            reply.add("extraData", extra);
            reply.addProperty("likeCount", 0);
            reply.addProperty("isTop", false);
            community().getAsJsonArray("replies").add(reply);
            return reply;
        });
        sns("like", (r, u) -> {
            JsonObject t = thread(r.param("notifyId"));
            if (t == null) {
                throw new Failure(4004, "帖子不存在或已删除");
            }
            Set<String> mine = likes.computeIfAbsent(s(u, "id"), k -> new HashSet<>());
            boolean like = Boolean.parseBoolean(r.param("like"));
            // likeCount changes only when the user's set actually changed, so liking the same post
            // twice adds 1 once.
            if (like ? mine.add(s(t, "id")) : mine.remove(s(t, "id"))) {
                t.addProperty("likeCount", t.get("likeCount").getAsInt() + (like ? 1 : -1));
            }
            return null;
        });
        sns("favorite", (r, u) -> {
            if (find(community(), "threads", "id", r.param("notifyId")) == null) {
                throw new Failure(4004, "帖子不存在或已删除");
            }
            List<String> mine = favorites.computeIfAbsent(s(u, "id"), k -> new ArrayList<>());
            // Removing first and then inserting at the front keeps each id once, with the most
            // recent favorite first.
            mine.remove(r.param("notifyId"));
            if (Boolean.parseBoolean(r.param("favorite"))) {
                mine.add(0, r.param("notifyId"));
            }
            return null;
        });
        sns("getMyFavorites", (r, u) -> {
            JsonArray out = new JsonArray();
            for (String id : favorites.getOrDefault(s(u, "id"), Collections.emptyList())) {
                out.add(view(find(community(), "threads", "id", id), u));
            }
            return out;
        });
        sns("report", (r, u) -> {
            if (thread(r.param("notifyId")) == null) {
                throw new Failure(4004, "帖子不存在或已删除");
            }
            JsonObject report = new JsonObject();
            report.addProperty("userId", s(u, "id"));
            report.addProperty("notifyId", r.param("notifyId"));
            report.addProperty("content", r.param("content", ""));
            reports.add(report);
            return null;
        });
        sns("getRelatedPostsNew", (r, u) -> {
            JsonObject t = find(community(), "threads", "id", r.param("notifyId"));
            List<JsonObject> same = new ArrayList<>();
            for (JsonObject other : threads()) {
                if (t != null && other != t && s(other, "boardId").equals(s(t, "boardId"))) {
                    same.add(other);
                }
            }
            JsonObject related = new JsonObject();
            related.add("threads", views(same, u, null, null, 3));
            related.add("videos", community().getAsJsonArray("videos"));
            return related;
        });
        sns("personal/info", (r, u) -> {
            JsonObject who = user(r.param("userId"));
            if (who == null) {
                throw new Failure(1001, "用户不存在");
            }
            return profile(who);
        });
        sns("personal/recentTrends", (r, u) -> {
            List<JsonObject> own = new ArrayList<>();
            for (JsonObject t : threads()) {
                if (r.param("userId", "").equals(s(t.getAsJsonObject("user"), "userId"))) {
                    own.add(t);
                }
            }
            return views(own, u, r.param("pullType"), r.param("notifyId"), count(r));
        });
        sns("personal/sendFlower", (r, u) -> {
            JsonObject who = user(r.param("userId"));
            if (who == null) {
                throw new Failure(1001, "用户不存在");
            }
            who.addProperty("flowerCount", who.get("flowerCount").getAsInt() + 1);
            return profile(who);
        });
        sns("clazzInteraction/teachers", (r, u) -> {
            JsonObject student = currentStudent(u);
            JsonObject teachers = community().getAsJsonObject("teachers");
            String clazz = student == null ? "" : s(student, "classId");
            return teachers.has(clazz) ? teachers.get(clazz) : new JsonArray();
        });
        on("www.learning-portal.example/appcommon/sns/post.html", r -> {
            JsonObject t = find(community(), "threads", "id", r.param("notifyId"));
            if (t == null) {
                r.send(404, "text/plain", new byte[0]);
                return;
            }
            String body = s(t, "content");
            try {
                body = new com.google.gson.JsonParser().parse(body).getAsJsonObject().get("content").getAsString();
            } catch (RuntimeException notJson) {
                // plain text content
            }
            html(r, "<h3>" + esc(s(t, "title")) + "</h3><p>" + esc(body) + "</p>"
                    + "<button onclick=\"AppInterface.zxAppSocialLike()\">赞</button>"
                    + "<script>var postId = AppInterface.zxAppGetPostId();</script>");
        });

        // ---- app
        api(APP + "checkVersion", false, (r, u) -> {
            JsonObject v = app().getAsJsonObject("versions").getAsJsonObject(r.param("appCode", ""));
            if (v == null || !newer(s(v, "versionNo"), r.param("versionNo", "0"))) {
                return new JsonObject();
            }
            JsonObject info = new JsonObject();
            info.addProperty("versionNo", s(v, "versionNo"));
            info.addProperty("versionUpdateDesc", s(v, "versionUpdateDesc"));
            info.addProperty("versionDownUrl", "http://downloads.example/app/" + s(v, "apkName"));
            // secretKey is the MD5 of the apkText bytes, the same bytes the download route sends,
            // so the two match.
            info.addProperty("secretKey", md5(apk(v)));
            JsonObject update = new JsonObject();
            update.addProperty("updateType", v.get("updateType").getAsInt());
            info.add("versionUpdateInfo", update);
            JsonObject result = new JsonObject();
            result.add("appVersionInfo", info);
            return result;
        });
        on("downloads.example/app/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            for (Map.Entry<String, JsonElement> e : app().getAsJsonObject("versions").entrySet()) {
                JsonObject v = e.getValue().getAsJsonObject();
                if (name.equals(s(v, "apkName"))) {
                    r.send(200, "application/vnd.android.package-archive", apk(v));
                    return;
                }
            }
            r.send(404, "text/plain", new byte[0]);
        });
        // the staged (grayscale) release of the update library: {"code":200,"data":{...}} for a newer version
        on("downloads.example/grayscale/update", r -> {
            JsonObject v = app().getAsJsonObject("versions").getAsJsonObject("STUDENT01");
            JsonObject sent = new com.google.gson.JsonParser().parse(r.param("info", "{}")).getAsJsonObject();
            JsonObject answer = new JsonObject();
            if (!newer(s(v, "versionNo"), sent.has("appVersion") ? s(sent, "appVersion") : "0")) {
                answer.addProperty("code", 304);
                r.sendJson(answer);
                return;
            }
            answer.addProperty("code", 200);
            JsonObject data = new JsonObject();
            data.addProperty("loginOutStatus", "1");
            data.addProperty("downloadPath", "http://downloads.example/app/" + s(v, "apkName"));
            data.addProperty("newVersion", s(v, "versionNo"));
            data.addProperty("secretKey", md5(apk(v)));
            data.addProperty("memo", s(v, "versionUpdateDesc"));
            data.addProperty("upPolicy", v.get("updateType").getAsInt() == 1 ? 10 : 0);
            answer.add("data", data);
            r.sendJson(answer);
        });
        api(APP + "getStartPage", false, (r, u) -> app().get("startPage"));
        api(APP + "getAppConfig", false, (r, u) -> app().get("appConfig"));
        api(APP + "mall/login", true, (r, u) -> app().get("mallUrl"));
        api(APP + "appDownloadUrl", true, (r, u) -> app().get("appDownloadUrl"));
        api("app.campus.example/app/student/get/presses", true, (r, u) -> app().get("presses"));
        api("app.campus.example/study/learning/save/press", true, (r, u) -> {
            for (JsonObject p : list(app(), "presses")) {
                if (s(p, "subjectCode").equals(r.param("subjectCode")) && s(p, "pressCode").equals(r.param("pressCode"))) {
                    // The choice is stored on the user as press_ followed by the subject code; a
                    // pair not in the seed's presses gives 6291457.
                    u.addProperty("press_" + s(p, "subjectCode"), s(p, "pressCode"));
                    return null;
                }
            }
            throw new Failure(6291457, "请求参数异常");
        });
        on("www.learning-portal.example/appcommon/sign/aboutus", r -> html(r,
                "<h3>关于我们</h3><p id=\"v\"></p><script>document.getElementById('v').innerText ="
                        + " '版本 ' + AppInterface.jsGetAppVersion();</script>"));

        // ---- web pages: register and find password
        on("www.learning.example/container/reg/parent/regChild", r -> html(r,
                "<form onsubmit=\"fetch('/container/reg/parent/submit',{method:'POST',body:new URLSearchParams("
                        + "new FormData(this))}).then(function(x){return x.json();}).then(function(j){"
                        + "if(j.errorCode==0){AppInterface.userLoginSuccess(j.result.loginName,this.password.value);}"
                        + "else{alert(j.errorInfo);}}.bind(this));return false;\">"
                        + "<input type=\"hidden\" name=\"sid\" value=\"" + esc(r.param("sid", "")) + "\">"
                        + "<input name=\"name\" placeholder=\"家长姓名\"><input name=\"mobile\" placeholder=\"手机号\">"
                        + "<input name=\"password\" type=\"password\"><button>注册</button></form>"));
        api("www.learning.example/container/reg/parent/submit", false, (r, u) -> {
            String mobile = r.param("mobile");
            checkMobile(mobile);
            if (find(users(), "users", "loginName", mobile) != null) {
                throw new Failure(1009, "该手机号已注册");
            }
            if (r.param("password", "").length() < 6) {
                throw new Failure(6291457, "密码至少6位");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", "p" + newId());
            p.addProperty("loginName", mobile);
            p.addProperty("passwordCipher", cipher(r.param("password")));
            p.addProperty("role", "parent");
            p.addProperty("teacher", false);
            p.addProperty("name", r.param("name", mobile));
            p.addProperty("mobile", mobile);
            p.addProperty("avatar", "");
            p.addProperty("scoreLevel", "1");
            p.addProperty("flowerCount", 0);
            p.add("children", new JsonArray());
            p.add("third", new JsonArray());
            users().getAsJsonArray("users").add(p);
            JsonObject result = new JsonObject();
            result.addProperty("loginName", mobile);
            return result;
        });
        on("www.learning.example/container/login/findPwd", r -> html(r,
                "<form onsubmit=\"fetch('/container/login/resetPwd',{method:'POST',body:new URLSearchParams("
                        + "new FormData(this))}).then(function(x){return x.json();}).then(function(j){"
                        + "if(j.errorCode==0){AppInterface.findPwdSucess(j.result.loginName);}else{alert(j.errorInfo);}});"
                        + "return false;\"><input name=\"loginName\" placeholder=\"账号\"><input name=\"mobile\">"
                        + "<input name=\"code\"><input name=\"password\" type=\"password\"><button>确定</button></form>"));
        api("www.learning.example/container/login/resetPwd", false, (r, u) -> {
            JsonObject who = find(users(), "users", "loginName", r.param("loginName"));
            if (who == null) {
                throw new Failure(1001, "用户不存在");
            }
            if (!s(who, "mobile").equals(r.param("mobile"))) {
                throw new Failure(2004, "未绑定手机号");
            }
            checkSms(r.param("mobile"), r.param("code"));
            who.addProperty("passwordCipher", cipher(r.param("password", "")));
            JsonObject result = new JsonObject();
            result.addProperty("loginName", s(who, "loginName"));
            return result;
        });
    }
}
