/*
 * Stand-in server (see StubServer): the study, assignment and correcting plugins. The error book
 * (www.learning-portal.example/addon/app/errorbook: subjects, filter tabs and terms, papers,
 * wrong topics, corrections, the photo album and the PDF downloads), knowledge cards, friends and
 * PK (app.learning-portal.example/study), the OSS upload the corrections use (its STS token and
 * the object PUT), the homework center, study center, vacation homework with its pay items and
 * orders, anchor homework and the study statistics (app.learning.example and app.studyhub.example),
 * and the photo marking (marking.example). Seeded from data/study_*.json; the student is the one
 * the token belongs to (study_users.json; an unknown token answers errorCode 3001), with its own
 * error book, corrections and homework subjects. What is sent (corrections, photos, downloads,
 * likes, friend requests, answers, orders) is kept in memory and shows in the next answers. An order stays unpaid: no payment provider reports it paid.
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
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registers the study, error-book, friend, homework, marking, study-center and statistics
 * endpoints on the shared handler map when routes() runs, with one method per group. Handlers
 * added through user first resolve the student with student(r), from the seeded token table or
 * else through HostRoutes, and answer errorCode 3001 when that gives null. The helpers ok and fail
 * wrap every answer as errorCode, errorInfo and result. Seeded JSON from Data is changed in place
 * (wrong topics, album, friend and apply lists, PK likes), while corrections, downloads, likes,
 * saved answers and pushed anchor topics live in instance maps. The public static maps and lists
 * hold uploads, topic feedback, orders, compositions and chosen books outside the instance. Times
 * in answers are each seed's daysAgo subtracted from the current clock, and most paged lists turn
 * a one-based pageIndex into the zero-based index that page slices by.
 */
public final class StudyRoutes extends Routes {

    private static final long DAY = 86400000L;
    private static final int TOKEN_TIMEOUT = 3001;
    private static final String FILES = "http://www.learning-portal.example/addon/app/errorbook/files/";

    /** objectKey -> bytes, as put to OSS. */
    public static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    /** userId/topicSetId/topicId -> the last correction sent. */
    private final Map<String, JsonObject> corrections = new ConcurrentHashMap<>();
    /** userId -> the PDFs asked for. */
    private final Map<String, JsonArray> downloads = new ConcurrentHashMap<>();
    private long nextDownload = 1001;
    private int nextPhoto = 1;
    /** file name -> the photo uploaded to the album. */
    private final Map<String, byte[]> photos = new ConcurrentHashMap<>();

    static JsonObject users() {
        return Data.get("study_users").getAsJsonObject();
    }

    private static JsonObject errorBook() {
        return Data.get("study_errorbook").getAsJsonObject();
    }

    /** The student the request's token (or the host login it carries) belongs to, or null. */
    static String student(Request r) {
        JsonElement id = users().getAsJsonObject("tokens").get(r.param("token", ""));
        return id != null ? id.getAsString() : HostRoutes.seeded(users().getAsJsonObject("students"), HostRoutes.studentOf(r.param("token", "")));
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
        consolidationRoutes();
        ossRoutes();
        cardRoutes();
        friendRoutes();
        homeworkRoutes();
        markingRoutes();
        studyCenterRoutes();
        statisticsRoutes();
    }

    // ------------------------------------------------------------------ error book

    private void errorBookRoutes() {
        String eb = "www.learning-portal.example/addon/app/errorbook/";
        user(eb + "getSubjects", (r, u) -> {
            // the subjects the student has wrong topics in
            JsonArray mine = new JsonArray();
            for (JsonElement subject : errorBook().getAsJsonArray("subjects")) {
                for (JsonElement t : topicsOf(u)) {
                    if (t.getAsJsonObject().get("subjectCode").equals(subject.getAsJsonObject().get("code")) && !mine.contains(subject)) {
                        mine.add(subject);
                    }
                }
            }
            ok(r, mine);
        });
        user(eb + "getMenuTab", (r, u) -> ok(r, errorBook().get("menuTabs")));
        user(eb + "getTermInfos", (r, u) -> ok(r, terms()));
        user(eb + "getPapers", (r, u) -> {
            List<JsonObject> papers = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (JsonObject t : topics(r, u)) {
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
            List<JsonObject> list = topics(r, u);
            JsonArray page = page(list, Math.max(intParam(r, "pageIndex", 1), 1) - 1, intParam(r, "pageSize", 20));
            JsonObject o = new JsonObject();
            o.addProperty("totalCount", list.size());
            o.add("topics", page);
            ok(r, o);
        });
        user(eb + "deleteWrongTopic", (r, u) -> {
            JsonArray all = topicsOf(u);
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
            corrections.put(u + "/" + r.param("topicSetId", "") + "/" + r.param("topicId", ""), c);
            ok(r, c);
        });
        user(eb + "getCorrectedRecord", (r, u) -> {
            JsonObject c = corrections.get(u + "/" + r.param("topicSetId", "") + "/" + r.param("topicId", ""));
            JsonArray list = new JsonArray();
            if (c != null) {
                list.add(c);
            }
            ok(r, list);
        });
        user(eb + "photo/getAlbum", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : errorBook().getAsJsonArray("album")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(u)
                        && e.getAsJsonObject().get("subjectCode").getAsString().equals(r.param("subjectCode", ""))) {
                    list.add(e.getAsJsonObject());
                }
            }
            ok(r, page(list, intParam(r, "index", 0), intParam(r, "size", 20)));
        });
        user(eb + "photo/uploadPic", (r, u) -> {
            JsonObject p = new JsonObject();
            String id = "photo-" + (nextPhoto++);
            p.addProperty("id", id);
            p.addProperty("userId", u);
            p.addProperty("subjectCode", r.param("subjectCode", ""));
            p.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            // the request carries the JPEG as base64: kept, and served under files/
            photos.put(id + ".jpg", Base64.getDecoder().decode(r.param("imageUrls", "")));
            JsonArray photo = new JsonArray();
            photo.add(FILES + id + ".jpg");
            p.add("photo", photo);
            errorBook().getAsJsonArray("album").add(p);
            ok(r, p);
        });
        user(eb + "photo/delete", (r, u) -> {
            JsonArray album = errorBook().getAsJsonArray("album");
            for (int i = album.size() - 1; i >= 0; i--) {
                if (r.param("id", "").equals(album.get(i).getAsJsonObject().get("id").getAsString())
                        && u.equals(album.get(i).getAsJsonObject().get("userId").getAsString())) {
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
            item.addProperty("title", subjectName(subject) + "错题本（" + topics(r, u).size() + "题）"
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
        // the uploaded photos, the seeded pictures (data/study_NAME.png) and the generated PDFs
        on(eb + "files/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            if (photos.containsKey(name)) {
                r.send(200, "image/jpeg", photos.get(name));
            } else if (name.endsWith(".png")) {
                r.send(200, "image/png", Data.file("study_" + name));
            } else {
                r.send(200, "application/pdf", Data.file("study_errorbook.pdf"));
            }
        });
    }

    private static String subjectName(String code) {
        for (JsonElement e : errorBook().getAsJsonArray("subjects")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /** The student's wrong topics, kept in the seed. */
    private static JsonArray topicsOf(String userId) {
        JsonObject all = errorBook().getAsJsonObject("topics");
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    /** The student's wrong topics matching the request's subject, paper, tab and time range, newest first. */
    private List<JsonObject> topics(Request r, String userId) {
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
        for (JsonElement e : topicsOf(userId)) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            long time = now - t.get("daysAgo").getAsLong() * DAY;
            t.addProperty("createTime", time);
            t.addProperty("corrected", corrections.containsKey(userId + "/" + t.get("topicSetId").getAsString() + "/" + t.get("topicId").getAsString()));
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

    // ------------------------------------------------------------------ consolidation practice

    /** Similar topics for a wrong topic (on the paper plugin's host), and the report of the answers sent. */
    private void consolidationRoutes() {
        String c = "app.study-portal.example/study/learning/consolidation/";
        user(c + "getSimilarTopics", (r, u) -> ok(r, similarPackage(r.param("topicId", ""))));
        user(c + "genAnswerReport", (r, u) -> {
            JsonObject pack = similarPackage(r.param("topicId", ""));
            JsonObject answers = new JsonObject();
            for (JsonElement e : new JsonParser().parse(r.param("studentAnswers", "[]")).getAsJsonArray()) {
                answers.add(e.getAsJsonObject().get("topicId").getAsString(), e.getAsJsonObject().get("answer"));
            }
            int correct = 0;
            JsonArray topics = pack.getAsJsonArray("topicList");
            for (JsonElement e : topics) {
                JsonObject t = e.getAsJsonObject();
                String answer = answers.has(t.get("topicId").getAsString()) ? answers.get(t.get("topicId").getAsString()).getAsString() : "";
                String right = t.getAsJsonArray("optionAnswer").get(0).getAsJsonObject().get("answer").getAsString();
                JsonObject sub = t.getAsJsonArray("subTopics").get(0).getAsJsonObject();
                JsonObject userAnswer = new JsonObject();
                userAnswer.addProperty("text", answer);
                sub.add("userAnswerModel", userAnswer);
                for (JsonElement o : sub.getAsJsonArray("options")) {
                    if (o.getAsJsonObject().get("id").getAsString().equals(answer)) {
                        sub.addProperty("userAnswerIndex", o.getAsJsonObject().get("index").getAsInt());
                    }
                }
                t.addProperty("submit", true);
                t.addProperty("resultType", answer.isEmpty() ? "UNANSWERED" : right.equals(answer) ? "CORRECT" : "WRONG");
                if (right.equals(answer)) {
                    correct++;
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("totalCount", topics.size());
            record.addProperty("correctTopicCount", correct);
            record.addProperty("scoringRate", topics.size() == 0 ? 0 : correct * 100f / topics.size());
            record.addProperty("clazzAvgScore", errorBook().get("clazzAvgScore").getAsFloat());
            record.addProperty("correctRateRank", 1);
            record.addProperty("submitTimeRank", 1);
            record.addProperty("wasteTime", 0);
            pack.add("answerRecordInfo", record);
            ok(r, pack);
        });
    }

    private static JsonObject similarPackage(String topicId) {
        JsonObject pack = new JsonObject();
        JsonElement similar = errorBook().getAsJsonObject("similar").get(topicId);
        pack.add("topicList", similar == null ? new JsonArray() : similar.deepCopy());
        pack.add("homeworkConfigs", errorBook().get("consolidationConfigs"));
        return pack;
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
        user("app.learning-portal.example/study/social/t/getFriends", (r, u) -> {
            JsonArray applies = idsOf(u, "applies");
            if (idsOf(u, "friends").size() == 0 && applies.size() == 0) {
                fail(r, 40012, "暂无好友");
                return;
            }
            JsonObject o = people("friends", idsOf(u, "friends"));
            if (applies.size() > 0) {
                // pending requests show as a banner row at the top of the list
                JsonObject banner = new JsonObject();
                banner.addProperty("userId", "");
                banner.addProperty("userName", "新的好友申请（" + applies.size() + "）");
                banner.addProperty("userCode", "");
                banner.addProperty("userAvatar", "");
                banner.addProperty("userRelationType", "APPLY_FRIEND_BANNER");
                o.getAsJsonArray("friends").add(banner);
            }
            ok(r, o);
        });
        user("app.learning-portal.example/study/social/getApplyMessageUsers", (r, u) -> ok(r, people("users", idsOf(u, "applies"))));
        user("app.learning-portal.example/study//social/t/getUsers", (r, u) -> {
            // the classmates, each marked friend, apply (asked, not yet answered) or stranger
            String clazz = studentData(u).get("classId").getAsString();
            JsonArray ids = new JsonArray();
            for (Map.Entry<String, JsonElement> e : users().getAsJsonObject("students").entrySet()) {
                if (!e.getKey().equals(u) && clazz.equals(e.getValue().getAsJsonObject().get("classId").getAsString())) {
                    ids.add(e.getKey());
                }
            }
            JsonObject o = people("users", ids);
            for (JsonElement e : o.getAsJsonArray("users")) {
                JsonObject p = e.getAsJsonObject();
                JsonPrimitive id = new JsonPrimitive(p.get("userId").getAsString());
                p.addProperty("userRelationType", idsOf(u, "friends").contains(id) ? "friend"
                        : idsOf(id.getAsString(), "applies").contains(new JsonPrimitive(u)) ? "apply" : "stranger");
            }
            ok(r, o);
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

    // ------------------------------------------------------------------ homework center, vacation homework and its pay

    private static JsonObject homework() {
        return Data.get("study_homework").getAsJsonObject();
    }

    /** userId/paperId -> topicId -> the answer saved. */
    private final Map<String, JsonObject> vacationAnswers = new ConcurrentHashMap<>();
    /** userId/homeworkId handed in. */
    private final List<String> submitted = new ArrayList<>();
    /** What was reported about topics; the orders placed (none is ever paid). */
    public static final List<JsonObject> feedbacks = new ArrayList<>();
    public static final List<JsonObject> orders = new ArrayList<>();

    private void homeworkRoutes() {
        // icola's homework service: code 200 on success
        on("homework-api.example/homework_middle_service/stuapp/getAuthority", r -> {
            String u = student(r);
            JsonObject o = new JsonObject();
            boolean open = u != null && homework().getAsJsonObject("authority").has(u)
                    && homework().getAsJsonObject("authority").get(u).getAsBoolean();
            o.addProperty("code", open ? 200 : u == null ? TOKEN_TIMEOUT : 3005);
            o.addProperty("msg", open ? "操作成功" : u == null ? "token失效" : "暂未开通作业中心");
            r.sendJson(o);
        });
        String hw = "/apphomework/stuapp/";
        user(hw + "student/getStuSubjectList", (r, u) -> {
            JsonElement subjects = homework().getAsJsonObject("subjects").get(u);
            ok(r, subjects == null ? new JsonArray() : subjects);
        });
        user(hw + "student/getStudentHomeworkList", (r, u) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : homework().getAsJsonArray("homeworks")) {
                JsonObject h = e.getAsJsonObject().deepCopy();
                if (h.get("subjectId").getAsString().equals(r.param("subjectId", ""))) {
                    h.addProperty("isSubmitted", submitted.contains(u + "/" + h.get("homeworkId").getAsString()));
                    list.add(h);
                }
            }
            JsonObject packages = new JsonObject();
            packages.addProperty("totalCount", list.size());
            packages.add("homeworks", page(list, Math.max(intParam(r, "pageIndex", 1), 1) - 1, intParam(r, "pageSize", 10)));
            JsonObject o = new JsonObject();
            o.add("topicPackages", packages);
            ok(r, o);
        });
        user(hw + "student/getPaperTopics", (r, u) -> {
            String paper = r.param("paperId", "");
            JsonElement seeded = homework().getAsJsonObject("papers").get(paper);
            JsonArray topics = seeded == null ? new JsonArray() : seeded.getAsJsonArray().deepCopy();
            JsonObject saved = vacationAnswers.getOrDefault(u + "/" + paper, new JsonObject());
            boolean done = submitted.contains(u + "/" + r.param("homeworkId", ""));
            for (JsonElement t : topics) {
                for (JsonElement a : t.getAsJsonObject().getAsJsonArray("accessories")) {
                    JsonObject acc = a.getAsJsonObject();
                    String answer = saved.has(acc.get("topicId").getAsString()) ? saved.get(acc.get("topicId").getAsString()).getAsString() : "";
                    String right = "";
                    for (JsonElement o : acc.getAsJsonArray("options")) {
                        JsonObject option = o.getAsJsonObject();
                        if (option.get("id").getAsString().equals(answer)) {
                            acc.addProperty("userAnswerIndex", option.get("index").getAsInt());
                        }
                        if (option.get("index").getAsInt() == acc.get("answerIndex").getAsInt()) {
                            right = option.get("id").getAsString();
                        }
                    }
                    if (done) {
                        acc.addProperty("submitDone", true);
                        acc.addProperty("resultType", right.equals(answer) ? "CORRECT" : "WRONG");
                        acc.addProperty("markScore", right.equals(answer) ? acc.get("score").getAsFloat() : 0);
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.add("topics", topics);
            ok(r, o);
        });
        user(hw + "student/commitAnswer/one", (r, u) -> {
            vacationAnswers.computeIfAbsent(u + "/" + r.param("paperId", ""), k -> new JsonObject())
                    .addProperty(r.param("topicId", ""), r.param("answer", ""));
            ok(r, new JsonPrimitive(true));
        });
        user(hw + "student/commitPaper", (r, u) -> {
            String key = u + "/" + r.param("homeworkId", "");
            if (!submitted.contains(key)) {
                submitted.add(key);
            }
            ok(r, new JsonPrimitive(true));
        });
        user(hw + "special/getVideos", (r, u) -> {
            JsonElement seeded = homework().getAsJsonObject("videos").get(r.param("paperId", ""));
            JsonArray videos = seeded == null ? new JsonArray() : seeded.getAsJsonArray().deepCopy();
            for (JsonElement v : videos) {
                JsonObject video = v.getAsJsonObject();
                video.addProperty("isbuy", paid(u, video.getAsJsonObject("branchInfo").get("branchTaskId").getAsString()));
            }
            ok(r, videos);
        });
        user("/app/student/save/analysisError", (r, u) -> {
            JsonObject f = new JsonObject();
            f.addProperty("userId", u);
            f.addProperty("topicId", r.param("topicId", ""));
            f.addProperty("content", r.param("content", ""));
            feedbacks.add(f);
            ok(r, new JsonPrimitive(true));
        });
        user("/apphomework/payapp/special/getItems", (r, u) -> {
            JsonElement seeded = homework().getAsJsonObject("payItems").get(r.param("taskId", ""));
            JsonArray items = seeded == null ? new JsonArray() : seeded.getAsJsonArray().deepCopy();
            for (JsonElement i : items) {
                i.getAsJsonObject().addProperty("isbuy", paid(u, r.param("taskId", "")));
            }
            ok(r, items);
        });
        user("/apphomework/payapp/special/commitOrder", (r, u) -> {
            float price = 0;
            JsonElement seeded = homework().getAsJsonObject("payItems").get(r.param("taskId", ""));
            List<String> ids = java.util.Arrays.asList(r.param("itemIds", "").split(","));
            for (JsonElement i : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
                if (ids.contains(i.getAsJsonObject().get("itemId").getAsString())) {
                    price += i.getAsJsonObject().get("curPrice").getAsFloat();
                }
            }
            if (price == 0) {
                fail(r, 1, "请选择要购买的商品");
                return;
            }
            JsonObject order = new JsonObject();
            order.addProperty("orderId", "vo-" + (orders.size() + 1));
            order.addProperty("userId", u);
            order.addProperty("taskId", r.param("taskId", ""));
            order.addProperty("payType", r.param("payType", ""));
            order.addProperty("itemIds", r.param("itemIds", ""));
            order.addProperty("price", price);
            order.addProperty("status", "unpaid");
            orders.add(order);
            ok(r, order);
        });
        on("app.studyhub.example/app/video/files/*", r -> r.send(200, "video/mp4", Data.file("study_lesson.mp4")));
        anchorRoutes();
    }

    /** userId/paperId -> the anchor topics pushed so far, with their answers. */
    private final Map<String, JsonArray> pushed = new ConcurrentHashMap<>();

    /** Anchor homework: topics are pushed one by one; each answer is marked right or wrong. */
    private void anchorRoutes() {
        String ad = "/apphomework/stuapp/adapte/";
        user(ad + "getAdapteTopicList", (r, u) -> {
            JsonObject o = new JsonObject();
            o.add("topicList", pushed.computeIfAbsent(u + "/" + r.param("attachParam", ""), k -> new JsonArray()));
            ok(r, o);
        });
        user(ad + "getAdapteTopic", (r, u) -> {
            JsonArray mine = pushed.computeIfAbsent(u + "/" + r.param("attachParam", ""), k -> new JsonArray());
            JsonElement seeded = homework().getAsJsonObject("anchors").get(r.param("attachParam", ""));
            JsonObject o = new JsonObject();
            if (seeded != null && mine.size() < seeded.getAsJsonArray().size()) {
                // the next topic of the homework not yet pushed
                JsonObject next = seeded.getAsJsonArray().get(mine.size()).getAsJsonObject().deepCopy();
                mine.add(next);
                JsonObject info = new JsonObject();
                JsonArray list = new JsonArray();
                list.add(next);
                info.add("topicList", list);
                o.add("homeworkInfo", info);
            }
            ok(r, o);
        });
        user(ad + "saveStudentAnchorAnswer", (r, u) -> {
            JsonArray mine = pushed.computeIfAbsent(u + "/" + r.param("attachParam", ""), k -> new JsonArray());
            for (JsonElement e : mine) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsString().equals(r.param("topicId", ""))) {
                    JsonObject answer = new JsonParser().parse(r.param("answer", "{}")).getAsJsonObject();
                    String text = answer.has("text") ? answer.get("text").getAsString() : "";
                    String right = t.getAsJsonArray("optionAnswer").get(0).getAsJsonObject().get("answer").getAsString();
                    t.addProperty("isSubmit", true);
                    t.addProperty("resultType", right.equals(text) ? "CORRECT" : "WRONG");
                    JsonObject o = new JsonObject();
                    o.addProperty("resultType", t.get("resultType").getAsString());
                    ok(r, o);
                    return;
                }
            }
            fail(r, 1, "题目不存在");
        });
        user(ad + "submitAdapteHomework", (r, u) -> {
            for (JsonElement e : pushed.computeIfAbsent(u + "/" + r.param("attachParam", ""), k -> new JsonArray())) {
                if (!e.getAsJsonObject().get("isSubmit").getAsBoolean()) {
                    fail(r, 1, "还有题目没有作答");
                    return;
                }
            }
            String key = u + "/" + r.param("homeworkId", "");
            if (!submitted.contains(key)) {
                submitted.add(key);
            }
            ok(r, new JsonPrimitive(true));
        });
    }

    /** Whether the student has a paid order for the task: no payment provider reports one, so never. */
    private static boolean paid(String userId, String taskId) {
        for (JsonObject o : orders) {
            if (o.get("userId").getAsString().equals(userId) && o.get("taskId").getAsString().equals(taskId)
                    && "paid".equals(o.get("status").getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ marking (compositions typed or photographed)

    /** compositionId -> what was handed in for marking (text, photo). */
    public static final Map<String, JsonObject> compositions = new ConcurrentHashMap<>();

    private void markingRoutes() {
        user("/automarkingstudent/app/marking/submit", (r, u) -> {
            JsonObject c = compositions.computeIfAbsent(r.param("compositionId", ""), k -> new JsonObject());
            c.addProperty("text", r.param("compositionText", ""));
            ok(r, c);
        });
        on("marking.example/automarkingstudent/app/photoMarking/submit", r -> {
            if (student(r) == null) {
                fail(r, TOKEN_TIMEOUT, "token失效");
                return;
            }
            if (!objects.containsKey(r.param("imageUrl", ""))) {
                fail(r, 1, "图片不存在");
                return;
            }
            JsonObject c = compositions.computeIfAbsent(r.param("studentCompositionId", ""), k -> new JsonObject());
            c.addProperty("imageUrl", r.param("imageUrl", ""));
            ok(r, c);
        });
        // the marking result page: what was handed in for the composition
        on("marking.example/automarkingstudent/app/photoMarking/situation", r -> {
            JsonObject c = compositions.get(r.param("studentCompositionId", ""));
            String body = c == null ? "<p>还没有提交作答</p>"
                    : "<p>" + (c.has("text") ? c.get("text").getAsString() : "") + "</p>"
                    + (c.has("imageUrl") ? "<img src=\"http://oss.school-portal.example/" + c.get("imageUrl").getAsString() + "\"/>" : "");
            r.send(200, "text/html;charset=utf-8", utf8("<html><body><h3>批改结果</h3>" + body + "</body></html>"));
        });
    }

    // ------------------------------------------------------------------ study center (presses, books, chapters, knowledge)

    /** userId/subjectCode -> the book chosen. */
    public static final Map<String, String> chosenBooks = new ConcurrentHashMap<>();

    private void studyCenterRoutes() {
        String h = "app.studyhub.example";
        user(h + "/study/learning/get/presses", (r, u) -> ok(r, homework().get("presses")));
        user(h + "/app/student/get/books", (r, u) -> {
            JsonElement books = homework().getAsJsonObject("books").get(r.param("subjectCode", "") + "/" + r.param("pressCode", ""));
            ok(r, books == null ? new JsonArray() : books);
        });
        user(h + "/app/student/save/book", (r, u) -> {
            chosenBooks.put(u + "/" + r.param("subjectCode", ""), r.param("bookCode", ""));
            ok(r, new JsonPrimitive(true));
        });
        user(h + "/app/student/get/subject/content", (r, u) -> {
            JsonElement content = homework().getAsJsonObject("bookContents").get(r.param("bookCode", ""));
            ok(r, content == null ? new JsonArray() : content);
        });
        user(h + "/study/learning/get/subject/knowledge", (r, u) -> {
            JsonElement knowledge = homework().getAsJsonObject("knowledge").get(r.param("subjectCode", ""));
            ok(r, knowledge == null ? new JsonArray() : knowledge);
        });
    }

    // ------------------------------------------------------------------ study statistics

    /** The student's practice records, each dated daysAgo before today, as yyyy-MM-dd. */
    private static List<JsonObject> records(String userId) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement seeded = homework().getAsJsonObject("statistics").get(userId);
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        for (JsonElement e : seeded == null ? new JsonArray() : seeded.getAsJsonArray()) {
            JsonObject rec = e.getAsJsonObject().deepCopy();
            long time = System.currentTimeMillis() - rec.get("daysAgo").getAsLong() * DAY;
            rec.addProperty("time", time);
            rec.addProperty("date", day.format(new java.util.Date(time)));
            list.add(rec);
        }
        return list;
    }

    private void statisticsRoutes() {
        on("/app/system/serverInfo", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("curTimeInMillis", System.currentTimeMillis());
            ok(r, o);
        });
        user("/app/dailystatistics/list/date", (r, u) -> {
            long begin = longParam(r, "beginDate", 0);
            long end = longParam(r, "endDate", Long.MAX_VALUE);
            Map<String, JsonObject> days = new java.util.TreeMap<>();
            int topics = 0;
            int correct = 0;
            long time = 0;
            for (JsonObject rec : records(u)) {
                if (rec.get("time").getAsLong() < begin || rec.get("time").getAsLong() > end) {
                    continue;
                }
                JsonObject d = days.computeIfAbsent(rec.get("date").getAsString(), k -> {
                    JsonObject n = new JsonObject();
                    n.addProperty("date", k);
                    n.addProperty("topicCount", 0);
                    n.addProperty("correctCount", 0);
                    n.addProperty("studyTime", 0);
                    return n;
                });
                d.addProperty("topicCount", d.get("topicCount").getAsInt() + rec.get("topicCount").getAsInt());
                d.addProperty("correctCount", d.get("correctCount").getAsInt() + rec.get("correctCount").getAsInt());
                d.addProperty("studyTime", d.get("studyTime").getAsLong() + rec.get("studyTime").getAsLong());
                topics += rec.get("topicCount").getAsInt();
                correct += rec.get("correctCount").getAsInt();
                time += rec.get("studyTime").getAsLong();
            }
            JsonObject o = new JsonObject();
            o.addProperty("totalTopicCount", topics);
            o.addProperty("totalCorrectCount", correct);
            o.addProperty("totalStudyTime", time);
            JsonArray list = new JsonArray();
            days.values().forEach(list::add);
            o.add("dailyList", list);
            ok(r, o);
        });
        user("/app/dailystatistics/oneday", (r, u) -> {
            JsonArray list = new JsonArray();
            for (JsonObject rec : records(u)) {
                if (rec.get("date").getAsString().equals(r.param("date", ""))) {
                    JsonObject s = new JsonObject();
                    for (String key : new String[]{"subjectCode", "subjectName", "topicCount", "correctCount", "studyTime"}) {
                        s.add(key, rec.get(key));
                    }
                    list.add(s);
                }
            }
            ok(r, list);
        });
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
