/*
 * Stand-in server (see StubServer): the study, assignment and correcting parts. The error book
 * (www.learning-portal.example/addon/app/errorbook: subjects, filter tabs and terms, papers,
 * wrong topics, corrections, the photo album and the PDF downloads), knowledge cards, friends and
 * PK (app.learning-portal.example/study), the OSS upload the corrections use (its STS token and
 * the object PUT), the homework center, study center, vacation homework with its pay items and
 * orders, anchor homework and the study statistics (app.learning.example and app.studyhub.example),
 * and the photo marking (marking.example). Seeded from data/study_*.json; the student is the one
 * the token belongs to (study_users.json; an unknown token answers errorCode 3001). What is sent
 * (corrections, photos, downloads, likes, friend requests, answers, orders) is kept in memory and
 * shows in the next answers. An order stays unpaid: no payment provider reports it paid.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StudyRoutes extends Routes {

    private static final long DAY = 86400000L;
    private static final int TOKEN_TIMEOUT = 3001;
    private static final String FILES = "http://www.learning-portal.example/addon/app/errorbook/files/";

    /** objectKey -> bytes, as put to OSS. */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** topicSetId/topicId -> the last correction sent. */
    private final Map<String, JsonObject> corrections = new ConcurrentHashMap<>();
    /** userId -> the PDFs asked for. */
    private final Map<String, JsonArray> downloads = new ConcurrentHashMap<>();
    private long nextDownload = 1001;
    private int nextPhoto = 1;

    static JsonObject users() {
        return Data.get("study_users").getAsJsonObject();
    }

    private static JsonObject errorBook() {
        return Data.get("study_errorbook").getAsJsonObject();
    }

    /** The student the request's token belongs to, or null. */
    static String student(Request r) {
        JsonElement id = users().getAsJsonObject("tokens").get(r.param("token", ""));
        return id == null ? null : id.getAsString();
    }

    static JsonObject studentData(String id) {
        return users().getAsJsonObject("students").getAsJsonObject(id);
    }

    interface UserHandler {
        void handle(Request r, String userId) throws IOException;
    }

    /** Answers only a request whose token belongs to a seeded student. */
    private void user(String path, UserHandler handler) {
        on(path, r -> {
            String id = student(r);
            if (id == null) {
                fail(r, TOKEN_TIMEOUT, "token失效");
            } else {
                handler.handle(r, id);
            }
        });
    }

    @Override
    protected void routes() {
        errorBookRoutes();
        ossRoutes();
        cardRoutes();
        friendRoutes();
    }

    // ------------------------------------------------------------------ error book

    private void errorBookRoutes() {
        String eb = "www.learning-portal.example/addon/app/errorbook/";
        user(eb + "getSubjects", (r, u) -> ok(r, errorBook().get("subjects")));
        user(eb + "getMenuTab", (r, u) -> ok(r, errorBook().get("menuTabs")));
        user(eb + "getTermInfos", (r, u) -> ok(r, terms()));
        user(eb + "getPapers", (r, u) -> {
            List<JsonObject> papers = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject t : topics(r)) {
                String id = t.get("topicSetId").getAsString();
                if (!seen.contains(id)) {
                    seen.add(id);
                    JsonObject p = new JsonObject();
                    p.addProperty("topicSetId", id);
                    p.addProperty("topicSetName", t.get("topicSetName").getAsString());
                    p.addProperty("createTime", t.get("createTime").getAsLong());
                    papers.add(p);
                }
            }
            ok(r, page(papers, Math.max(intParam(r, "pageIndex", 1), 1) - 1, intParam(r, "paperCount", 10)));
        });
        user(eb + "getErrorBookTopics", (r, u) -> {
            List<JsonObject> list = topics(r);
            JsonArray page = page(list, Math.max(intParam(r, "pageIndex", 1), 1) - 1, intParam(r, "pageSize", 20));
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", list.size());
            o.add("topics", page);
            ok(r, o);
        });
        user(eb + "deleteWrongTopic", (r, u) -> {
            JsonArray all = errorBook().getAsJsonArray("topics");
            for (int i = 0; i < all.size(); i++) {
                if (all.get(i).getAsJsonObject().get("wrongTopicId").getAsString().equals(r.param("wrongTopicId", ""))) {
                    all.remove(i);
                    break;
                }
            }
            ok(r, new JsonPrimitive(true));
        });
        user(eb + "addCorrectedRecord", (r, u) -> {
            JsonObject c = new JsonObject();
            c.addProperty("topicSetId", r.param("topicSetId", ""));
            c.addProperty("topicId", r.param("topicId", ""));
            c.add("correctedAnswer", new JsonParser().parse(r.param("correctedAnswer", "{}")));
            // the uploaded photos' addresses, as a JSON array
            String urls = r.param("imageUrls", "");
            JsonArray images = urls.startsWith("[") ? new JsonParser().parse(urls).getAsJsonArray() : new JsonArray();
            c.add("imageUrls", images);
            c.addProperty("createTime", System.currentTimeMillis());
            corrections.put(r.param("topicSetId", "") + "/" + r.param("topicId", ""), c);
            ok(r, c);
        });
        user(eb + "getCorrectedRecord", (r, u) -> {
            JsonObject c = corrections.get(r.param("topicSetId", "") + "/" + r.param("topicId", ""));
            JsonArray list = new JsonArray();
            if (c != null) {
                list.add(c);
            }
            ok(r, list);
        });
        user(eb + "photo/getAlbum", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : errorBook().getAsJsonArray("album")) {
                if (e.getAsJsonObject().get("subjectCode").getAsString().equals(r.param("subjectCode", ""))) {
                    list.add(e.getAsJsonObject());
                }
            }
            ok(r, page(list, intParam(r, "index", 0), intParam(r, "size", 20)));
        });
        user(eb + "photo/uploadPic", (r, u) -> {
            JsonObject p = new JsonObject();
            p.addProperty("id", "photo-" + (nextPhoto++));
            p.addProperty("subjectCode", r.param("subjectCode", ""));
            p.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            JsonArray photo = new JsonArray();
            photo.add(r.param("imageUrls", ""));
            p.add("photo", photo);
            errorBook().getAsJsonArray("album").add(p);
            ok(r, p);
        });
        user(eb + "photo/delete", (r, u) -> {
            JsonArray album = errorBook().getAsJsonArray("album");
            for (int i = album.size() - 1; i >= 0; i--) {
                if (r.param("id", "").equals(album.get(i).getAsJsonObject().get("id").getAsString())) {
                    album.remove(i);
                }
            }
            ok(r, new JsonPrimitive(true));
        });
        user(eb + "addDLErrorBook", (r, u) -> {
            JsonObject condition = new JsonParser().parse(r.param("condition", "{}")).getAsJsonObject();
            String subject = r.param("subjectCode", "");
            JsonObject item = new JsonObject();
            long id = nextDownload++;
            item.addProperty("id", id);
            item.addProperty("title", subjectName(subject) + "错题本（" + topics(r).size() + "题）"
                    + (condition.has("answer") && condition.get("answer").getAsBoolean() ? "·含答案" : ""));
            item.addProperty("subjectCode", subject);
            item.addProperty("subjectName", subjectName(subject));
            item.addProperty("createTime", System.currentTimeMillis());
            item.addProperty("status", 1);
            item.addProperty("url", FILES + id + ".pdf");
            downloads.computeIfAbsent(u, k -> new JsonArray()).add(item);
            ok(r, item);
        });
        user(eb + "getDownloadErrorBookList", (r, u) -> {
            JsonArray mine = downloads.computeIfAbsent(u, k -> new JsonArray());
            List<JsonObject> list = new ArrayList<>();
            String ids = r.param("errorBookIds", "");
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject item = mine.get(i).getAsJsonObject();
                if (ids.isEmpty() || new JsonParser().parse(ids).getAsJsonArray().contains(item.get("id"))) {
                    list.add(item);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", list.size());
            o.add("list", page(list, Math.max(intParam(r, "pageIndex", 1), 1) - 1, intParam(r, "pageSize", 100)));
            ok(r, o);
        });
        user(eb + "deleteDownloadErrorBook", (r, u) -> {
            JsonArray ids = new JsonParser().parse(r.param("errorBookIds", "[]")).getAsJsonArray();
            JsonArray mine = downloads.computeIfAbsent(u, k -> new JsonArray());
            for (int i = mine.size() - 1; i >= 0; i--) {
                if (ids.contains(mine.get(i).getAsJsonObject().get("id"))) {
                    mine.remove(i);
                }
            }
            ok(r, new JsonPrimitive(true));
        });
        user(eb + "retryDownloadErrorBook", (r, u) -> {
            for (JsonElement e : downloads.computeIfAbsent(u, k -> new JsonArray())) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("id", ""))) {
                    e.getAsJsonObject().addProperty("status", 1);
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("time", 0);
            ok(r, o);
        });
        // the generated PDFs
        on(eb + "files/*", r -> r.send(200, "application/pdf", Data.file("study_errorbook.pdf")));
    }

    private static String subjectName(String code) {
        for (JsonElement e : errorBook().getAsJsonArray("subjects")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The wrong topics matching the request's subject, paper, tab and time range, newest first. */
    private List<JsonObject> topics(Request r) {
        long now = System.currentTimeMillis();
        String subject = r.param("subjectCode", "");
        String topicSet = r.param("topicSetId", "");
        String tag = r.param("wrongTopicTag", "");
        if (tag.isEmpty() && r.params.containsKey("condition")) {
            JsonObject c = new JsonParser().parse(r.param("condition", "{}")).getAsJsonObject();
            tag = c.has("wrongTopicTag") ? c.get("wrongTopicTag").getAsString() : "";
        }
        long begin = longParam(r, "beginTime", 0);
        long end = longParam(r, "endTime", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : errorBook().getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            long time = now - t.get("daysAgo").getAsLong() * DAY;
            t.addProperty("createTime", time);
            t.addProperty("corrected", corrections.containsKey(t.get("topicSetId").getAsString() + "/" + t.get("topicId").getAsString()));
            if ((subject.isEmpty() || subject.equals(t.get("subjectCode").getAsString()))
                    && (topicSet.isEmpty() || topicSet.equals(t.get("topicSetId").getAsString()))
                    && (tag.isEmpty() || tag.equals(t.get("wrongTopicTag").getAsString()))
                    && (begin <= 0 || time >= begin) && (end <= 0 || time <= end)) {
                list.add(t);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        return list;
    }

    /** This term (the last four calendar months) with its months, newest first. */
    private static JsonArray terms() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, 1);
        long termEnd = c.getTimeInMillis() - 1;
        JsonArray months = new JsonArray();
        for (int i = 0; i < 4; i++) {
            long monthEnd = c.getTimeInMillis() - 1;
            c.add(Calendar.MONTH, -1);
            JsonObject m = new JsonObject();
            m.addProperty("monthName", (c.get(Calendar.MONTH) + 1) + "月");
            m.addProperty("beginTime", c.getTimeInMillis());
            m.addProperty("endTime", monthEnd);
            months.add(m);
        }
        JsonObject term = new JsonObject();
        term.addProperty("termName", "本学期");
        term.addProperty("termTime", c.get(Calendar.YEAR) + "");
        term.addProperty("termBeginTime", c.getTimeInMillis());
        term.addProperty("termEndTime", termEnd);
        term.add("months", months);
        JsonArray terms = new JsonArray();
        terms.add(term);
        return terms;
    }

    // ------------------------------------------------------------------ OSS (corrections' photos)

    private void ossRoutes() {
        on("www.school-portal.example/container/app/oss/getStsToken", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("StatusCode", 200);
            o.addProperty("AccessKeyId", "STS.study");
            o.addProperty("AccessKeySecret", "study-secret");
            o.addProperty("SecurityToken", "study-sts");
            o.addProperty("Expiration", "2099-01-01T00:00:00Z");
            r.sendJson(o);
        });
        Handler put = r -> {
            String key = r.path.replaceFirst("^/zxb-ugc/", "/").substring(1);
            objects.put(key, r.body);
            r.send(200, "text/plain", new byte[0]);
        };
        on("oss.school-portal.example/ugc/*", put);
        on("zxb-ugc.oss.school-portal.example/ugc/*", put);
        on("oss.school-portal.example/zxb-ugc/ugc/*", put);
    }

    // ------------------------------------------------------------------ knowledge cards

    private void cardRoutes() {
        user("app.learning-portal.example/study/learning/getKnowledgeCards", (r, u) -> {
            JsonElement book = Data.get("study_cards").getAsJsonObject().get(r.param("bookCode", ""));
            JsonObject o = new JsonObject();
            JsonArray cards = book == null ? new JsonArray() : book.getAsJsonArray().deepCopy();
            int finished = 0;
            for (JsonElement e : cards) {
                JsonObject card = e.getAsJsonObject();
                String like = likes.get(u + "/" + card.get("knowledgeCardId").getAsString());
                card.addProperty("knowledgeCardLikeType", like == null ? "" : like);
                card.addProperty("likeCount", card.get("likeCount").getAsInt() + ("like".equals(like) ? 1 : 0));
                card.addProperty("nlikeCount", card.get("nlikeCount").getAsInt() + ("nlike".equals(like) ? 1 : 0));
                if (card.get("hasHonor").getAsBoolean()) {
                    finished++;
                }
            }
            o.addProperty("finishCount", finished);
            o.addProperty("totalCount", cards.size());
            o.add("knowledgesCards", cards);
            ok(r, o);
        });
        user("app.learning-portal.example/study/learning/saveKnowledgeCardLike", (r, u) -> {
            likes.put(u + "/" + r.param("knowledgeCardId", ""), r.param("likeType", ""));
            ok(r, new JsonPrimitive(true));
        });
    }

    /** userId/cardId -> like or nlike. */
    private final Map<String, String> likes = new ConcurrentHashMap<>();

    // ------------------------------------------------------------------ friends and PK

    private void friendRoutes() {
        user("app.learning-portal.example/study/social/t/getFriends", (r, u) -> ok(r, people("friends", idsOf(u, "friends"))));
        user("app.learning-portal.example/study/social/getApplyMessageUsers", (r, u) -> ok(r, people("users", idsOf(u, "applies"))));
        user("app.learning-portal.example/study//social/t/getUsers", (r, u) -> {
            String clazz = studentData(u).get("classId").getAsString();
            JsonArray ids = new JsonArray();
            for (Map.Entry<String, JsonElement> e : users().getAsJsonObject("students").entrySet()) {
                if (!e.getKey().equals(u) && clazz.equals(e.getValue().getAsJsonObject().get("classId").getAsString())
                        && !idsOf(u, "friends").contains(new JsonPrimitive(e.getKey()))) {
                    ids.add(e.getKey());
                }
            }
            ok(r, people("users", ids));
        });
        user("app.learning-portal.example/study/social/applyAddFriend", (r, u) -> {
            String friend = r.param("friendId", "");
            if (studentData(friend) == null) {
                fail(r, 1, "该用户不存在");
                return;
            }
            JsonArray applies = idsOf(friend, "applies");
            if (!applies.contains(new JsonPrimitive(u))) {
                applies.add(u);
            }
            ok(r, new JsonPrimitive(true));
        });
        user("app.learning-portal.example/study/social/acceptFriendApply", (r, u) -> {
            String friend = r.param("friendId", "");
            if (!idsOf(u, "applies").remove(new JsonPrimitive(friend))) {
                fail(r, 1, "没有这条好友申请");
                return;
            }
            idsOf(u, "friends").add(friend);
            idsOf(friend, "friends").add(u);
            ok(r, new JsonPrimitive(true));
        });
        user("app.learning-portal.example/study/social/refuseFriendApply", (r, u) -> {
            idsOf(u, "applies").remove(new JsonPrimitive(r.param("friendId", "")));
            ok(r, new JsonPrimitive(true));
        });
        user("app.learning-portal.example/study/social/deleteFriend", (r, u) -> {
            String friend = r.param("friendId", "");
            idsOf(u, "friends").remove(new JsonPrimitive(friend));
            idsOf(friend, "friends").remove(new JsonPrimitive(u));
            ok(r, new JsonPrimitive(true));
        });
        user("app.learning-portal.example/study/studentpk/getPkList", (r, u) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : users().getAsJsonArray("pks")) {
                JsonObject pk = e.getAsJsonObject();
                if (pk.get("userId").getAsString().equals(u)) {
                    list.add(pk);
                }
            }
            JsonObject o = new JsonObject();
            o.add("pkList", list);
            ok(r, o);
        });
        user("app.learning-portal.example/study/studentpk/likePK", (r, u) -> {
            for (JsonElement e : users().getAsJsonArray("pks")) {
                JsonObject pk = e.getAsJsonObject();
                if (pk.get("pkId").getAsString().equals(r.param("pkId", "")) && !pk.get("isLiked").getAsBoolean()) {
                    pk.addProperty("likeCount", pk.get("likeCount").getAsInt() + 1);
                    pk.addProperty("isLiked", true);
                }
                if (pk.get("pkId").getAsString().equals(r.param("pkId", ""))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("likeCount", pk.get("likeCount").getAsInt());
                    ok(r, o);
                    return;
                }
            }
            fail(r, 1, "PK记录不存在");
        });
        on("app.learning-portal.example/study/stat/useraction", r -> ok(r, new JsonPrimitive(true)));
    }

    /** The student's list of ids under the key (friends, applies), kept in the seed. */
    private static JsonArray idsOf(String userId, String key) {
        JsonObject s = studentData(userId);
        if (!s.has(key)) {
            s.add(key, new JsonArray());
        }
        return s.getAsJsonArray(key);
    }

    private static JsonObject people(String key, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject s = studentData(id.getAsString());
            JsonObject p = new JsonObject();
            p.addProperty("userId", id.getAsString());
            p.addProperty("userName", s.get("name").getAsString());
            p.addProperty("userCode", s.get("code").getAsString());
            p.addProperty("userAvatar", "");
            list.add(p);
        }
        JsonObject o = new JsonObject();
        o.add(key, list);
        return o;
    }

    // ------------------------------------------------------------------ helpers

    static JsonArray page(List<JsonObject> list, int pageIndex, int size) {
        JsonArray out = new JsonArray();
        for (int i = pageIndex * size; i < list.size() && i < (pageIndex + 1) * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    static int intParam(Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static long longParam(Request r, String name, long otherwise) {
        try {
            return Long.parseLong(r.param(name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    static void ok(Request r, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("errorInfo", "");
        o.add("result", result);
        r.sendJson(o.toString());
    }

    static void fail(Request r, int code, String info) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorInfo", info);
        r.sendJson(o.toString());
    }

    static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
