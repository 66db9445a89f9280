/*
 * Stand-in server (see StubServer): the paper plugin's endpoints, on app.study-portal.example (and the
 * container and pocket paths on www.study-portal.example). Exam reports, paper analysis and
 * complaints, configuration and menus, VIP state, secret papers, practice, books, learning plans,
 * brushing, pocket courses, videos and VIP orders. Seeded from data/paper_config.json,
 * paper_exams.json, paper_resources.json and paper_pay.json; files under /study/files/NAME are
 * data/paper_NAME. The student is told by childrenId, else by the token; a request for a student
 * (VIP, menus, vouchers, orders, exams) with an unknown token answers errorCode 3001, one for an
 * unknown student a failure. Answers, complaints, chosen books, vouchers, orders (in paper_pay's
 * "orders") and counts are kept in memory. Orders stay unpaid: no payment provider reaches here.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PaperRoutes extends Routes {

    private static final String FILES = "http://app.study-portal.example/study/files/";
    private static final long DAY = 86400000L;

    /** What was sent: complaints, answers, user actions, VIP phone numbers. */
    final List<JsonObject> complaints = new ArrayList<>();
    final List<JsonObject> answers = new ArrayList<>();
    final List<JsonObject> actions = new ArrayList<>();
    final List<String> vipPhones = new ArrayList<>();
    /** videoId → play count. */
    private final Map<String, Integer> playCounts = new ConcurrentHashMap<>();
    private int nextOrder = 1;

    private static JsonObject cfg() {
        return Data.get("paper_config").getAsJsonObject();
    }

    private static JsonObject exams() {
        return Data.get("paper_exams").getAsJsonObject();
    }

    private static JsonObject res() {
        return Data.get("paper_resources").getAsJsonObject().getAsJsonObject("res");
    }

    private static JsonObject topics() {
        return Data.get("paper_resources").getAsJsonObject().getAsJsonObject("topics");
    }

    private static JsonObject pay() {
        return Data.get("paper_pay").getAsJsonObject();
    }

    /** orderId → order. */
    private static JsonObject orders() {
        return pay().getAsJsonObject("orders");
    }

    interface ChildHandler {
        void handle(Request r, String childId) throws IOException;
    }

    /** Answers only a request with a live token (a seeded one or a host login's) for a seeded student. */
    private void forChild(String path, ChildHandler handler) {
        on(path, r -> {
            String token = r.param("token", "");
            String childId = child(r);
            if (!cfg().getAsJsonObject("tokens").has(token) && HostRoutes.userOf(token) == null) {
                fail(r, 3001, "token失效");
            } else if (childId == null) {
                fail(r, 1, "没有这个学生");
            } else {
                handler.handle(r, childId);
            }
        });
    }

    @Override
    protected void routes() {
        // files made for the seed data
        on("/study/files/*", r -> {
            String name = r.path.substring(r.path.lastIndexOf('/') + 1);
            String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".mp4") ? "video/mp4"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            try {
                r.send(200, type, Data.file("paper_" + name));
            } catch (IOException e) {
                r.send(404, "text/plain", new byte[0]);
            }
        });
        // the H5 pages the report, paper and companion screens open
        on("/study/h5/*", this::page);
        // exams and reports
        on("/study/report/getSupportHomeworkAndPriSubject", r -> ok(r, exams().get("supportHomework")));
        forChild("/study/report/get/exam/pagerExamList", this::examList);
        forChild("/study/newreport/getRecentExamInfo", (r, c) -> recentExam(r, c, r.param("examId")));
        forChild("/zhixuebao/stu/report/exam/getRecentExamInfo", (r, c) -> recentExam(r, c, ""));
        on("/study/report/get/topic/analysis", this::topicAnalysis);
        on("/study/report/get/topic/bestAnswerandRemark", this::bestAnswer);
        on("/study/newreport/getMicroVideos", r -> {
            JsonElement v = exams().getAsJsonObject("microVideos").get(r.param("topicId", ""));
            ok(r, v == null ? new JsonArray() : v);
        });
        on("/study/report/applyComplain", this::complain);
        on("/study/report/paper/getdownLoadUrl", r -> {
            JsonObject exam = exam(r.param("recommendId", ""));
            if (exam == null) {
                fail(r, 1, "没有这次考试");
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("downloadUrl", bool(exam, "showExportOfflineReport") ? FILES + "report.pdf" : "");
            ok(r, o);
        });
        forChild("/study/report/download/share/Notify", (r, c) -> ok(r, addShareVoucher(c)));
        forChild("/study/pay/user/addVoucherToUser", (r, c) -> ok(r, addShareVoucher(c)));
        on("/study/report/exam/isthreePlusX", r -> {
            JsonObject exam = exam(r.param("examId", ""));
            JsonObject o = new JsonObject();
            o.addProperty("isThreePlusX", exam != null && exam.getAsJsonArray("subjectScores").size() > 3);
            ok(r, o);
        });
        // configuration
        forChild("/study/home/menu", (r, c) -> {
            JsonObject own = cfg().getAsJsonObject("menusByChild").getAsJsonObject(c);
            JsonElement m = own != null && own.has(r.param("tag", "")) ? own.get(r.param("tag", ""))
                    : cfg().getAsJsonObject("menus").get(r.param("tag", ""));
            ok(r, m == null ? new JsonArray() : m);
        });
        on("/study/home/getSysConfig", r -> ok(r, cfg().get("sysConfig")));
        forChild("/study/pay/user/getVipInfo", (r, c) -> ok(r, vipInfo(c)));
        forChild("/study/pay/remind", (r, c) -> {
            JsonObject o = new JsonObject();
            o.addProperty("sysTime", System.currentTimeMillis());
            o.addProperty("opendays", childData(c).get("openDays").getAsInt());
            ok(r, o);
        });
        on("/container/app/common/getPopupsList", r -> {
            JsonElement p = cfg().getAsJsonObject("popups").get(r.param("tag", ""));
            ok(r, p == null ? new JsonArray() : p);
        });
        on("/container/app/common/getBannerList/", r -> {
            JsonElement b = cfg().getAsJsonObject("banners").get(r.param("tag", ""));
            ok(r, b == null ? new JsonArray() : b);
        });
        on("/study/learning/reccard/getRecDate", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("date", day(System.currentTimeMillis()));
            ok(r, o);
        });
        on("/study/learning/reccard/getRecCatalog", r -> {
            JsonObject catalog = cfg().getAsJsonObject("recCatalog").deepCopy();
            JsonArray dates = new JsonArray();
            for (int i = 0; i < 7; i++) {
                JsonObject d = new JsonObject();
                String date = day(System.currentTimeMillis() - i * DAY);
                d.addProperty("code", date);
                d.addProperty("name", i == 0 ? "今天" : date.substring(5));
                d.addProperty("isSelected", i == 0);
                dates.add(d);
            }
            catalog.add("dateList", dates);
            ok(r, catalog);
        });
        on("/study/learning/reccard/getRecCard", r -> {
            String subject = r.param("subjectCode", "");
            for (JsonElement e : cfg().getAsJsonArray("recCards")) {
                JsonObject card = e.getAsJsonObject();
                if (subject.isEmpty() || subject.equals(str(card, "subjectCode"))) {
                    JsonObject c = card.deepCopy();
                    c.addProperty("date", r.param("date", day(System.currentTimeMillis())));
                    ok(r, c);
                    return;
                }
            }
            fail(r, 1, "今天没有推荐");
        });
        on("/study/stat/useraction", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("userId", r.param("userId", ""));
            a.addProperty("action", r.param("action", ""));
            a.addProperty("data", r.param("data", ""));
            actions.add(a);
            ok(r, new JsonObject());
        });
        // secret papers
        on("/study/learning/getAllSubjects", r -> ok(r, res().get("subjects")));
        on("/study/secretpaper/getSecretPaperTypes", r -> {
            JsonElement t = res().getAsJsonObject("paperTypes").get(r.param("secretPaperType", ""));
            ok(r, t == null ? new JsonArray() : t);
        });
        on("/study/secretpaper/getSecretPaperList", r -> {
            List<JsonObject> list = volumes(r.param("subjectCode", ""), "", "");
            JsonObject page = new JsonObject();
            JsonArray items = page(list, intParam(r, "pageIndex", 1), intParam(r, "pageSize", 10));
            page.add("list", items);
            page.addProperty("nextDate", day(System.currentTimeMillis() + 7 * DAY));
            JsonObject o = new JsonObject();
            o.add("secretPapers", page);
            ok(r, o);
        });
        on("/study/secretpaper/getQualitySecretPapers", r -> paperInfos(r,
                volumes(r.param("subjectCode", ""), r.param("paperTypeCode", ""), "")));
        on("/study/secretpaper/getPaperList", r -> paperInfos(r,
                volumes(r.param("subjectCode", ""), "", r.param("keyWord", ""))));
        on("/study/secretpaper/getSecretPaperInfo", r -> {
            JsonObject v = volume(r.param("paperId", ""));
            if (v == null) {
                fail(r, 1, "没有这套密卷");
                return;
            }
            JsonObject info = new JsonObject();
            for (String k : new String[] {"id", "title", "thumbnail", "practiseType", "downloadStatus", "topicSetId"}) {
                info.add(k, v.get(k));
            }
            info.addProperty("paperDownloadUrl", FILES + v.get("pdf").getAsString());
            JsonArray topicInfos = new JsonArray();
            JsonObject ti = new JsonObject();
            ti.addProperty("name", "选择题");
            ti.addProperty("topicCount", topics().getAsJsonArray(str(v, "topicSetId")).size());
            ti.addProperty("totalScore", String.valueOf(5 * topics().getAsJsonArray(str(v, "topicSetId")).size()));
            topicInfos.add(ti);
            info.add("topicInfos", topicInfos);
            ok(r, info);
        });
        on("/study/secretpaper/generateQualityPaper", r -> {
            JsonObject v = volume(r.param("paperId", ""));
            if (v == null) {
                fail(r, 1, "没有这套密卷");
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("downloadUrl", FILES + v.get("pdf").getAsString());
            ok(r, o);
        });
        on("/study/secretpaper/getSecretPaperTopics", r -> questionPackage(r, volumeTopicSet(r),
                r.param("paperId", ""), titleOfVolume(r.param("paperId", ""))));
        on("/study/secretpaper/saveSecretPaperAnswer", r -> {
            JsonObject v = volume(r.param("paperId", ""));
            if (v != null) {
                v.addProperty("practiseCount", v.get("practiseCount").getAsInt() + 1);
            }
            ok(r, saveAnswers(r, volumeTopicSet(r)));
        });
        // recommended and knowledge-point practice
        on("/study/learning/recExerciseList", r -> {
            String subject = r.param("subjectCode", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : res().getAsJsonArray("exercises")) {
                if (subject.isEmpty() || subject.equals(str(e.getAsJsonObject(), "subjectCode"))) {
                    list.add(e.getAsJsonObject());
                }
            }
            ok(r, page(list, intParam(r, "pageIndex", 1), intParam(r, "pageSize", 20)));
        });
        on("/study/learning/recExerciseDesc", r -> {
            JsonElement d = res().getAsJsonObject("exerciseDescs").get(r.param("exerciseId", ""));
            if (d == null) {
                fail(r, 1, "没有这个练习");
            } else {
                ok(r, d);
            }
        });
        on("/study/learning/recExerciseQuestions", r -> questionPackage(r, r.param("topicSetId", ""),
                r.param("exerciseId", ""), "专项练习"));
        on("/study/learning/saveExerciseAnswers", this::saveExercise);
        on("/study/learning/recExerciseReport", this::exerciseReport);
        on("/study/learning/get/presses", r -> {
            JsonArray list = new JsonArray();
            JsonObject chosen = res().getAsJsonObject("chosen");
            for (JsonElement e : res().getAsJsonArray("subjects")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject c = chosen.getAsJsonObject(str(s, "code"));
                if (c == null) {
                    continue;
                }
                JsonObject b = new JsonObject();
                b.addProperty("subjectCode", str(s, "code"));
                b.addProperty("subjectName", str(s, "name"));
                b.addProperty("pressCode", str(c, "pressCode"));
                b.addProperty("pressName", nameOf(res().getAsJsonObject("presses").getAsJsonArray(str(s, "code")), str(c, "pressCode")));
                b.addProperty("contentOption", str(c, "bookCode"));
                list.add(b);
            }
            ok(r, list);
        });
        on("/app/student/get/press", r -> {
            JsonElement p = res().getAsJsonObject("presses").get(r.param("subjectCode", ""));
            ok(r, p == null ? new JsonArray() : p);
        });
        on("/app/student/get/books", r -> {
            JsonElement b = res().getAsJsonObject("books").get(r.param("subjectCode", ""));
            ok(r, b == null ? new JsonArray() : b);
        });
        on("/study/learning/save/press", r -> {
            chosen(r.param("subjectCode", "")).addProperty("pressCode", r.param("pressCode", ""));
            ok(r, new JsonObject());
        });
        on("/app/student/save/book", r -> {
            chosen(r.param("subjectCode", "")).addProperty("bookCode", r.param("bookCode", ""));
            ok(r, new JsonObject());
        });
        on("/app/student/get/subject/content", r -> categories(r));
        on("/study/learning/get/subject/knowledge", r -> categories(r));
        on("/study/learning/bookConsolidation", r -> questionPackage(r, bookTopicSet(r), bookTopicSet(r), "教材巩固"));
        on("/study/learning/saveBookConsolidationAnswers", r -> ok(r, saveAnswers(r, bookTopicSet(r))));
        // learning plans and self tests
        on("/study/learning/plan/getSubjects", r -> {
            JsonArray list = new JsonArray();
            List<String> seen = new ArrayList<>();
            for (JsonElement e : res().getAsJsonArray("plans")) {
                JsonObject s = e.getAsJsonObject().getAsJsonObject("subject");
                if (!seen.contains(str(s, "code"))) {
                    seen.add(str(s, "code"));
                    list.add(s);
                }
            }
            ok(r, list);
        });
        on("/study/learning/plan/getList", r -> {
            String subject = r.param("subjectCode", "");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : res().getAsJsonArray("plans")) {
                JsonObject p = e.getAsJsonObject();
                if (subject.isEmpty() || subject.equals(str(p.getAsJsonObject("subject"), "code"))) {
                    list.add(p);
                }
            }
            int index = intParam(r, "pageIndex", 1);
            int size = intParam(r, "pageSize", 10);
            JsonObject pagination = new JsonObject();
            pagination.addProperty("pageIndex", index);
            pagination.addProperty("pageSize", size);
            pagination.addProperty("actualPosition", Math.min(list.size(), index * size));
            JsonObject o = new JsonObject();
            o.add("list", page(list, index, size));
            o.add("pagination", pagination);
            o.addProperty("hasNextPage", index * size < list.size());
            ok(r, o);
        });
        on("/study/learning/plan/getInfo", r -> {
            JsonElement anchors = res().getAsJsonObject("planAnchors").get(r.param("paperId", ""));
            if (anchors == null) {
                fail(r, 1, "没有这份学习方案");
                return;
            }
            JsonObject o = new JsonObject();
            o.add("anchors", anchors);
            ok(r, o);
        });
        on("/study/selftesting/getSelfTestingInfo", r -> {
            String examId = r.param("examId", "");
            String subject = r.param("subjectCode", "");
            JsonElement list = res().getAsJsonObject("selfTesting").get(examId + "-" + subject);
            ok(r, list == null ? new JsonArray() : list);
        });
        on("/study/learning/plan/getTopics", r -> questionPackage(r, "anchor-" + r.param("anchorId", ""),
                r.param("paperId", ""), "学习方案练习"));
        on("/study/learning/plan/saveAnswer", r -> {
            JsonElement anchors = res().getAsJsonObject("planAnchors").get(r.param("paperId", ""));
            if (anchors != null) {
                for (JsonElement e : anchors.getAsJsonArray()) {
                    JsonObject a = e.getAsJsonObject();
                    if (str(a, "id").equals(r.param("anchorId", ""))) {
                        a.addProperty("practiseCount", a.get("practiseCount").getAsInt() + 1);
                        a.addProperty("practiseNum", a.get("practiseNum").getAsInt() + 1);
                    }
                }
            }
            ok(r, saveAnswers(r, "anchor-" + r.param("anchorId", "")));
        });
        // brushing and lost-score review
        on("/study/learning/fpPractise/getCurTopicGroup", r -> {
            JsonObject b = res().getAsJsonObject("brushing").getAsJsonObject(r.param("subjectCode", ""));
            if (b == null) {
                fail(r, 1, "该学科暂无刷题");
                return;
            }
            questionPackage(r, str(b, "topicSetId"), str(b, "topicSetId"), "今日刷题");
        });
        on("/study/learning/fpPractise/getAnchorRes", r -> {
            JsonElement a = res().getAsJsonObject("anchorRes").get(r.param("anchorId", ""));
            ok(r, a == null ? new JsonObject() : a);
        });
        on("/study/learning/fpPractise/saveAnswer", r -> {
            JsonObject b = res().getAsJsonObject("brushing").getAsJsonObject(r.param("subjectCode", ""));
            ok(r, saveAnswers(r, b == null ? "" : str(b, "topicSetId")));
        });
        on("/study/learning/fpPractise/getHistoryTopics", r -> {
            String anchorId = r.param("anchorId", "");
            JsonArray done = new JsonArray();
            for (JsonElement e : res().getAsJsonObject("brushing").entrySet().stream()
                    .map(Map.Entry::getValue).collect(java.util.stream.Collectors.toList())) {
                JsonObject b = e.getAsJsonObject();
                if (anchorId.equals(str(b, "anchorId"))) {
                    for (JsonElement t : topics().getAsJsonArray(str(b, "topicSetId"))) {
                        if (answered(str(t.getAsJsonObject(), "topicId"))) {
                            done.add(t);
                        }
                    }
                }
            }
            JsonObject pkg = new JsonObject();
            pkg.addProperty("homeworkId", anchorId);
            pkg.addProperty("homeworkTitle", "失分点回顾");
            pkg.add("topicList", done);
            ok(r, pkg);
        });
        on("/study/learning/fpPractise/getHistoryTopicDetail", r -> {
            JsonObject info = res().getAsJsonObject("lostScore").deepCopy();
            info.addProperty("topicId", r.param("topicId", ""));
            ok(r, info);
        });
        on("www.study-portal.example/apppocket/zxb/getRecommentCourseByStudy", r -> {
            JsonObject all = res().getAsJsonObject("pocketCourses");
            String subject = r.param("subjectCode", "");
            JsonObject o = new JsonObject();
            o.add("freeCount", all.get("freeCount"));
            JsonArray list = new JsonArray();
            for (JsonElement e : all.getAsJsonArray("courseList")) {
                if (subject.isEmpty() || subject.equals(str(e.getAsJsonObject(), "subjectCode"))) {
                    list.add(e);
                }
            }
            o.add("courseList", list);
            ok(r, o);
        });
        // videos
        on("/study/video/getAllSubjectsByGrade", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : res().getAsJsonArray("subjects")) {
                if (res().getAsJsonObject("videoChapters").has(str(e.getAsJsonObject(), "code"))) {
                    list.add(e);
                }
            }
            ok(r, list);
        });
        on("/study/video/getGradesAndLessonsBySubject", r -> {
            JsonObject chapters = res().getAsJsonObject("videoChapters").getAsJsonObject(r.param("subject", ""));
            if (chapters == null) {
                fail(r, 1, "该学科暂无微课");
                return;
            }
            // keyed by grade code around the student's grade (both seeded students are in grade 7):
            // review is the grade below, current study this grade, preview the grade above
            String grade = "07";
            JsonObject map = new JsonObject();
            String first = null;
            for (Map.Entry<String, JsonElement> e : chapters.entrySet()) {
                int offset = "复习".equals(e.getKey()) ? -1 : "预习".equals(e.getKey()) ? 1 : 0;
                int code = Integer.parseInt(grade) + offset;
                String key = String.format("%02d", code);
                JsonObject c = new JsonObject();
                // the title is the lesson the filter starts on
                c.addProperty("title", e.getValue().getAsJsonArray().get(0).getAsString());
                c.add("lessons", e.getValue());
                c.addProperty("selectedLesson", e.getValue().getAsJsonArray().get(0).getAsString());
                map.add(key, c);
                if (offset == 0) {
                    first = key;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("selectedKey", first);
            o.add("chapterMap", map);
            ok(r, o);
        });
        on("/study/video/getVideosByLesson", r -> videos(r, r.param("subject", ""), r.param("lesson", ""),
                intParam(r, "index", 1), intParam(r, "size", 20)));
        on("/study/studycenter/video/videos", r -> videos(r, r.param("subjectCode", ""), r.param("lesson", ""),
                intParam(r, "pageIndex", 1), intParam(r, "pageSize", 20)));
        on("/study/video/getVideosByPlayCount", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : res().getAsJsonArray("videos")) {
                list.add(withCount(e.getAsJsonObject()));
            }
            list.sort((a, b) -> b.get("playCount").getAsInt() - a.get("playCount").getAsInt());
            ok(r, page(list, 1, intParam(r, "size", 4)));
        });
        on("/study/video/getVideoCount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("playCount", playCount(r.param("resId", "")));
            ok(r, o);
        });
        on("/study/video/addVideoCount", r -> {
            String id = r.param("resId", "");
            playCounts.put(id, playCounts.getOrDefault(id, 0) + 1);
            JsonObject o = new JsonObject();
            o.addProperty("playCount", playCount(id));
            ok(r, o);
        });
        on("/study/video/getVideoDecoderUrl", r -> ok(r, new JsonPrimitive(FILES + "libram.so")));
        // VIP and payment
        on("/study/pay/getAvailableVipLevel", r -> ok(r, pay().get("vipLevels")));
        on("/study/pay/user/getItemsByType", r -> {
            JsonElement items = pay().getAsJsonObject("items").get(r.param("itemType", ""));
            JsonObject o = new JsonObject();
            o.add("items", items == null ? new JsonArray() : items);
            ok(r, o);
        });
        forChild("/study/pay/user/getUserVouchers", (r, c) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : vouchers(c)) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                if (v.has("endDays")) {
                    v.addProperty("endTime", System.currentTimeMillis() + v.get("endDays").getAsLong() * DAY);
                }
                list.add(v);
            }
            JsonObject o = new JsonObject();
            o.add("vouchers", list);
            ok(r, o);
        });
        forChild("/study/pay/user/useExpTicket", this::useTrial);
        forChild("/study/payRefactor/user/pay/v2", this::payVip);
        on("/study/pay/user/payOrder/", r -> {
            JsonObject order = orders().getAsJsonObject(r.param("orderId", ""));
            if (order == null || !"UNPAID".equals(str(order, "status"))) {
                fail(r, 1, "订单不存在或已关闭");
                return;
            }
            ok(r, orderAnswer(order));
        });
        on("/study/payRefactor/user/orderStatus/", r -> {
            JsonObject order = orders().getAsJsonObject(r.param("orderId", ""));
            if (order == null) {
                fail(r, 1, "订单不存在");
                return;
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", str(order, "orderId"));
            o.addProperty("status", str(order, "status"));
            o.addProperty("isPaid", "PAID".equals(str(order, "status")));
            ok(r, o);
        });
        on("/study/pay/user/cancelPayOrder", r -> {
            JsonObject order = orders().getAsJsonObject(r.param("orderId", ""));
            if (order == null) {
                fail(r, 1, "订单不存在");
                return;
            }
            if ("UNPAID".equals(str(order, "status"))) {
                order.addProperty("status", "CANCELLED");
            }
            ok(r, new JsonObject());
        });
        on("/study/pay/getFeedbacks", r -> ok(r, pay().get("feedbacks")));
        on("/study/feedback/submitVip", r -> {
            String mobile = r.param("mobile", "");
            if (!mobile.matches("1\\d{10}")) {
                fail(r, 1, "手机号码格式不正确");
                return;
            }
            vipPhones.add(mobile);
            ok(r, new JsonObject());
        });
    }

    // ---- exams

    private static JsonObject exam(String examId) {
        for (JsonElement e : exams().getAsJsonArray("exams")) {
            if (examId.equals(str(e.getAsJsonObject(), "examId"))) {
                return answer(e.getAsJsonObject());
            }
        }
        return null;
    }

    /** An exam as answered: each subject's publish time, and whether it is still open to complaints (7 days). */
    private static JsonObject answer(JsonObject exam) {
        JsonObject copy = exam.deepCopy();
        for (JsonElement e : copy.getAsJsonArray("subjectScores")) {
            JsonObject subject = e.getAsJsonObject();
            int days = subject.has("publishDaysAgo") ? subject.get("publishDaysAgo").getAsInt() : 0;
            subject.addProperty("publishTime", System.currentTimeMillis() - days * DAY);
            subject.addProperty("complain", days < 7);
        }
        return copy;
    }

    private void examList(Request r, String childId) throws IOException {
        boolean homework = "homework".equalsIgnoreCase(r.param("reportType", ""));
        String name = r.param("examName", "");
        String subject = r.param("subjectCode", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : exams().getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (bool(exam, "homeWork") != homework || (!name.isEmpty() && !str(exam, "examName").contains(name))) {
                continue;
            }
            if (!sat(childId, exam) || (!subject.isEmpty() && !hasSubject(exam, subject))) {
                continue;
            }
            list.add(answer(exam));
        }
        list.sort((a, b) -> str(b, "examCreateDateTime").compareTo(str(a, "examCreateDateTime")));
        int index = intParam(r, "pageIndex", 1);
        int size = intParam(r, "pageSize", 10);
        JsonObject o = new JsonObject();
        o.addProperty("pageIndex", index);
        o.addProperty("pageSize", size);
        o.addProperty("actualPosition", Math.min(list.size(), index * size));
        o.addProperty("hasNextPage", index * size < list.size());
        o.add("examList", page(list, index, size));
        ok(r, o);
    }

    private static boolean hasSubject(JsonObject exam, String subject) {
        for (JsonElement s : exam.getAsJsonArray("subjectScores")) {
            if (subject.equals(str(s.getAsJsonObject(), "subjectCode"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the student sat the exam (the child's "exams"). */
    private static boolean sat(String childId, JsonObject exam) {
        return childData(childId).getAsJsonArray("exams").contains(exam.get("examId"));
    }

    /** The exam asked for, or the student's newest exam (not homework) when none is named. */
    private void recentExam(Request r, String childId, String examId) throws IOException {
        if (examId != null && !examId.isEmpty()) {
            JsonObject exam = exam(examId);
            if (exam == null) {
                fail(r, 1, "没有这次考试");
            } else {
                ok(r, exam);
            }
            return;
        }
        JsonObject newest = null;
        for (JsonElement e : exams().getAsJsonArray("exams")) {
            JsonObject exam = e.getAsJsonObject();
            if (sat(childId, exam) && !bool(exam, "homeWork") && (newest == null
                    || str(exam, "examCreateDateTime").compareTo(str(newest, "examCreateDateTime")) > 0)) {
                newest = exam;
            }
        }
        ok(r, newest == null ? new JsonObject() : answer(newest));
    }

    private void topicAnalysis(Request r) throws IOException {
        JsonObject paper = exams().getAsJsonObject("papers").getAsJsonObject(r.param("topicSetId", ""));
        if (paper == null) {
            fail(r, 1, "没有这份试卷");
        } else if (bool(paper, "downgraded")) {
            fail(r, 40800, "试卷解析暂时不可用");
        } else {
            JsonObject p = paper.deepCopy();
            for (JsonElement t : p.getAsJsonArray("topicTypes")) {
                for (JsonElement tp : t.getAsJsonObject().getAsJsonArray("topics")) {
                    JsonObject topic = tp.getAsJsonObject();
                    topic.addProperty("complain", complained(str(p, "topicSetId"), str(topic, "topicNumber")));
                }
            }
            ok(r, p);
        }
    }

    private void bestAnswer(Request r) throws IOException {
        JsonObject paper = exams().getAsJsonObject("papers").getAsJsonObject(r.param("topicSetId", ""));
        if (paper == null) {
            fail(r, 1, "没有这份试卷");
            return;
        }
        String number = r.param("topicNumber", "");
        for (JsonElement t : paper.getAsJsonArray("topicTypes")) {
            for (JsonElement tp : t.getAsJsonObject().getAsJsonArray("topics")) {
                JsonObject topic = tp.getAsJsonObject();
                if (number.equals(str(topic, "topicNumber")) || r.param("topicId", "").equals(str(topic, "topicId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("topicId", str(topic, "topicId"));
                    o.addProperty("bestAnswer", str(topic, "answer"));
                    o.addProperty("answerRecordComment", topic.get("score").getAsString().equals(topic.get("standardScore").getAsString())
                            ? "回答正确，继续保持。" : "本题有失分，请对照解析订正。");
                    o.addProperty("analysis", str(topic, "analysis"));
                    ok(r, o);
                    return;
                }
            }
        }
        ok(r, new JsonPrimitive(""));
    }

    private static JsonObject subjectOfTopicSet(String topicSetId) {
        for (JsonElement e : exams().getAsJsonArray("exams")) {
            for (JsonElement s : answer(e.getAsJsonObject()).getAsJsonArray("subjectScores")) {
                if (topicSetId.equals(str(s.getAsJsonObject(), "topicSetId"))) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private boolean complained(String topicSetId, String topicNumber) {
        for (JsonObject c : complaints) {
            if (topicSetId.equals(str(c, "topicSetId")) && topicNumber.equals(str(c, "topicNumber"))) {
                return true;
            }
        }
        return false;
    }

    private void complain(Request r) throws IOException {
        String topicSetId = r.param("topicSetId", "");
        String topicNumber = r.param("topicNumber", "");
        if (exams().getAsJsonObject("papers").getAsJsonObject(topicSetId) == null) {
            fail(r, 1, "没有这份试卷");
            return;
        }
        JsonObject subject = subjectOfTopicSet(topicSetId);
        if (subject == null || !subject.get("complain").getAsBoolean()) {
            fail(r, 1, "成绩申诉的有效时间为成绩发布一周之内");
            return;
        }
        if (complained(topicSetId, topicNumber)) {
            fail(r, 1, "该题已经申诉过了");
            return;
        }
        float expect;
        float standard;
        try {
            expect = Float.parseFloat(r.param("expectScore", ""));
            standard = Float.parseFloat(r.param("standardScore", ""));
        } catch (NumberFormatException e) {
            fail(r, 1, "期望分数不正确");
            return;
        }
        if (expect < 0 || expect > standard) {
            fail(r, 1, "期望分数不能超过满分");
            return;
        }
        JsonObject c = new JsonObject();
        for (String k : new String[] {"childrenId", "userScore", "expectScore", "reason", "topicNumber", "topicSetId",
                "subjectCode", "standardScore", "topicId"}) {
            c.addProperty(k, r.param(k, ""));
        }
        complaints.add(c);
        ok(r, new JsonObject());
    }

    /**
     * report.html (an exam's scores, with export and practice through AppZxbInterface), paper.html
     * and sheet.html (a subject paper's topics, or its answer sheet), companion.html (the
     * student's plan anchors to practise).
     */
    private void page(Request r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        StringBuilder body = new StringBuilder();
        if ("report.html".equals(name)) {
            JsonObject exam = exam(r.param("examId", ""));
            if (exam == null) {
                body.append("<p>没有这次考试</p>");
            } else {
                body.append("<h3>").append(str(exam, "examName")).append("</h3><p>总分 ").append(str(exam, "score"))
                        .append(" / ").append(exam.get("standardTotalScore").getAsString()).append("</p><ul>");
                for (JsonElement e : exam.getAsJsonArray("subjectScores")) {
                    JsonObject s = e.getAsJsonObject();
                    body.append("<li>").append(str(s, "subjectName")).append(" ").append(str(s, "score")).append("</li>");
                }
                body.append("</ul><script>AppZxbInterface.setTopBarInfo('成绩报告', ")
                        .append(bool(exam, "showExportOfflineReport")).append(", '").append(str(exam, "examId")).append("');</script>");
            }
        } else if ("paper.html".equals(name) || "sheet.html".equals(name)) {
            JsonObject paper = exams().getAsJsonObject("papers").getAsJsonObject(r.param("paperId", ""));
            if (paper == null) {
                body.append("<p>没有这份试卷</p>");
            } else {
                boolean sheet = "sheet.html".equals(name);
                body.append("<h3>").append(str(paper, "subjectName")).append(sheet ? "答题卡" : "原卷").append("</h3><ol>");
                for (JsonElement t : paper.getAsJsonArray("topicTypes")) {
                    for (JsonElement tp : t.getAsJsonObject().getAsJsonArray("topics")) {
                        JsonObject topic = tp.getAsJsonObject();
                        body.append("<li>").append(sheet ? str(topic, "score") + " / " + str(topic, "standardScore")
                                : str(topic, "content")).append("</li>");
                    }
                }
                body.append("</ol>");
            }
        } else if ("companion.html".equals(name)) {
            // the plans made from the exam asked for
            body.append("<h3>陪伴学习</h3><ul>");
            for (JsonElement e : res().getAsJsonArray("plans")) {
                JsonObject plan = e.getAsJsonObject();
                if (!r.param("examId", "").equals(str(plan, "examId"))) {
                    continue;
                }
                JsonElement anchors = res().getAsJsonObject("planAnchors").get(str(plan, "paperId"));
                for (JsonElement a : anchors.getAsJsonArray()) {
                    JsonObject anchor = a.getAsJsonObject();
                    body.append("<li><a href=\"javascript:AppZxbInterface.jump2AnchorPractice('").append(str(plan, "examId"))
                            .append("','").append(str(plan, "paperId")).append("','").append(str(anchor, "id")).append("','")
                            .append(str(plan.getAsJsonObject("subject"), "code")).append("')\">").append(str(anchor, "name"))
                            .append("</a></li>");
                }
            }
            body.append("</ul>");
        } else {
            r.send(404, "text/plain", new byte[0]);
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- users and VIP

    private static JsonObject childData(String childId) {
        return cfg().getAsJsonObject("children").getAsJsonObject(childId);
    }

    /** The student a request is for: its childrenId (or the host child it stands for), else the one its token (or host login) belongs to; null when not seeded. */
    private static String child(Request r) {
        JsonObject children = cfg().getAsJsonObject("children");
        String id = r.param("childrenId", "");
        if (!id.isEmpty()) {
            return children.has(id) ? id : HostRoutes.seeded(children, id);
        }
        JsonElement byToken = cfg().getAsJsonObject("tokens").get(r.param("token", ""));
        return byToken != null ? byToken.getAsString() : HostRoutes.seeded(children, HostRoutes.studentOf(r.param("token", "")));
    }

    private static JsonObject vipInfo(String childId) {
        JsonObject vip = childData(childId).getAsJsonObject("vip");
        JsonObject o = new JsonObject();
        int days = vip.get("vipDays").getAsInt();
        boolean isVip = vip.get("isVip").getAsBoolean() && days > 0;
        o.addProperty("isVip", isVip);
        o.addProperty("vipLevel", isVip ? vip.get("vipLevel").getAsInt() : 0);
        o.addProperty("vipEndTime", isVip ? System.currentTimeMillis() + days * DAY : 0);
        o.add("formal", vip.get("formal"));
        o.add("schoolVipLevel", vip.get("schoolVipLevel"));
        o.add("coexist", vip.get("coexist"));
        return o;
    }

    private static JsonArray vouchers(String childId) {
        JsonObject all = pay().getAsJsonObject("vouchers");
        if (!all.has(childId)) {
            all.add(childId, new JsonArray());
        }
        return all.getAsJsonArray(childId);
    }

    private JsonObject addShareVoucher(String childId) {
        JsonObject v = pay().getAsJsonObject("shareVoucher").deepCopy();
        JsonArray list = vouchers(childId);
        v.addProperty("id", "vc-share-" + (list.size() + 1));
        list.add(v);
        return v;
    }

    private void useTrial(Request r, String childId) throws IOException {
        for (JsonElement e : vouchers(childId)) {
            JsonObject v = e.getAsJsonObject();
            if (str(v, "id").equals(r.param("ticketId", ""))) {
                if (!"trial".equals(str(v, "type")) || v.get("status").getAsInt() != 0) {
                    fail(r, 1, "体验券已使用或已过期");
                    return;
                }
                JsonObject vip = childData(childId).getAsJsonObject("vip");
                if (vip.get("isVip").getAsBoolean() && vip.get("formal").getAsBoolean()) {
                    fail(r, 1, "您已是正式会员，无需体验");
                    return;
                }
                v.addProperty("status", 1);
                vip.addProperty("isVip", true);
                vip.addProperty("vipLevel", 3);
                vip.addProperty("formal", false);
                vip.addProperty("vipDays", v.get("effectiveDuration").getAsInt());
                ok(r, vipInfo(childId));
                return;
            }
        }
        fail(r, 1, "没有这张体验券");
    }

    private void payVip(Request r, String childId) throws IOException {
        String itemId = r.param("itemId", "");
        JsonObject item = null;
        String itemType = "";
        for (Map.Entry<String, JsonElement> e : pay().getAsJsonObject("items").entrySet()) {
            for (JsonElement i : e.getValue().getAsJsonArray()) {
                if (itemId.equals(str(i.getAsJsonObject(), "itemId"))) {
                    item = i.getAsJsonObject();
                    itemType = e.getKey();
                }
            }
        }
        if (item == null) {
            fail(r, 1, "商品不存在");
            return;
        }
        String payType = r.param("payType", "");
        if (!"wechat".equals(payType) && !"upacp".equals(payType)) {
            fail(r, 1, "不支持的支付方式");
            return;
        }
        double price = Double.parseDouble(str(item, "price"));
        String voucherId = r.param("userVoucherId", "");
        if (!voucherId.isEmpty()) {
            JsonObject voucher = null;
            for (JsonElement e : vouchers(childId)) {
                if (voucherId.equals(str(e.getAsJsonObject(), "id"))) {
                    voucher = e.getAsJsonObject();
                }
            }
            if (voucher == null || !"voucher".equals(str(voucher, "type")) || voucher.get("status").getAsInt() != 0) {
                fail(r, 1, "优惠券不可用");
                return;
            }
            price = Math.max(0, price - voucher.get("account").getAsInt());
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", "od-" + (nextOrder++));
        order.addProperty("childId", childId);
        order.addProperty("itemId", itemId);
        order.addProperty("itemType", itemType);
        order.addProperty("payType", payType);
        order.addProperty("voucherId", voucherId);
        order.addProperty("money", String.format(Locale.US, "%.2f", price));
        int num = item.get("durationNum").getAsInt();
        order.addProperty("days", "Y".equals(str(item, "durationUnit")) ? num * 365 : num * 30);
        order.addProperty("status", "UNPAID");
        orders().add(str(order, "orderId"), order);
        ok(r, orderAnswer(order));
    }

    /** What the app gets for an order to pay: its id, the money, and what the payment client is handed. */
    private static JsonObject orderAnswer(JsonObject order) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", str(order, "orderId"));
        o.addProperty("isOpenVip", "PAID".equals(str(order, "status")) ? 1 : 0);
        o.addProperty("money", str(order, "money"));
        o.addProperty("payType", str(order, "payType"));
        JsonObject charge = new JsonObject();
        charge.addProperty("orderId", str(order, "orderId"));
        charge.addProperty("amount", str(order, "money"));
        charge.addProperty("channel", str(order, "payType"));
        o.addProperty("payInfo", charge.toString());
        return o;
    }

    // ---- resources

    private static List<JsonObject> volumes(String subject, String typeCode, String keyWord) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : res().getAsJsonArray("volumes")) {
            JsonObject v = e.getAsJsonObject();
            if ((subject.isEmpty() || subject.equals(str(v.getAsJsonObject("subject"), "code")))
                    && (typeCode.isEmpty() || typeCode.equals(str(v, "typeCode")))
                    && (keyWord.isEmpty() || str(v, "title").contains(keyWord))) {
                JsonObject copy = v.deepCopy();
                copy.addProperty("paperDownloadUrl", FILES + str(v, "pdf") + "?id=" + str(v, "id"));
                list.add(copy);
            }
        }
        return list;
    }

    private static JsonObject volume(String id) {
        for (JsonElement e : res().getAsJsonArray("volumes")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The set asked for; a paper opened by its own id answers with its set. */
    private static String volumeTopicSet(Request r) {
        String topicSetId = r.param("topicSetId", "");
        JsonObject v = volume(r.param("paperId", ""));
        return topics().has(topicSetId) || v == null ? topicSetId : str(v, "topicSetId");
    }

    /** A knowledge card's topics, or, without a card, those of the book section (category). */
    private static String bookTopicSet(Request r) {
        String card = r.param("knowledgeCardId", "");
        return "book-" + (card.isEmpty() ? r.param("bookCode", "") : card);
    }

    private static String titleOfVolume(String id) {
        JsonObject v = volume(id);
        return v == null ? "密卷" : str(v, "title");
    }

    private void paperInfos(Request r, List<JsonObject> volumes) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : page(volumes, intParam(r, "pageIndex", 1), intParam(r, "pageSize", 10))) {
            JsonObject v = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            for (String k : new String[] {"id", "title", "subject", "dateTime", "status"}) {
                bean.add(k, v.get(k));
            }
            bean.addProperty("paperDownloadUrl", FILES + v.get("pdf").getAsString());
            list.add(bean);
        }
        JsonObject papers = new JsonObject();
        papers.add("list", list);
        JsonObject o = new JsonObject();
        o.add("secretPapers", papers);
        ok(r, o);
    }

    private static JsonObject chosen(String subject) {
        JsonObject chosen = res().getAsJsonObject("chosen");
        if (!chosen.has(subject)) {
            chosen.add(subject, new JsonObject());
        }
        return chosen.getAsJsonObject(subject);
    }

    private void categories(Request r) throws IOException {
        JsonElement c = res().getAsJsonObject("categories").get(r.param("subjectCode", ""));
        ok(r, c == null ? new JsonArray() : c);
    }

    /** A topic package as the study screens read it: id, title and the topics of the set. */
    private void questionPackage(Request r, String topicSetId, String homeworkId, String title) throws IOException {
        JsonArray list = topics().getAsJsonArray(topicSetId);
        if (list == null) {
            fail(r, 1, "没有题目");
            return;
        }
        JsonObject pkg = new JsonObject();
        pkg.addProperty("homeworkId", homeworkId);
        pkg.addProperty("homeworkTitle", title);
        pkg.addProperty("serverTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        JsonArray copy = new JsonArray();
        for (JsonElement t : list) {
            JsonObject topic = t.getAsJsonObject().deepCopy();
            topic.addProperty("paperId", topic.has("paperId") ? str(topic, "paperId") : homeworkId);
            copy.add(topic);
        }
        pkg.add("topicList", copy);
        pkg.add("homeworkConfigs", configs());
        ok(r, pkg);
    }

    /** Every topic of a practice shows at once, with its analysis after it is handed in. */
    private static JsonArray configs() {
        JsonArray configs = new JsonArray();
        for (String code : new String[] {"once_show_topics", "show_analysis"}) {
            JsonObject c = new JsonObject();
            c.addProperty("code", code);
            c.addProperty("value", true);
            configs.add(c);
        }
        return configs;
    }

    private boolean answered(String topicId) {
        for (JsonObject a : answers) {
            if (topicId.equals(str(a, "topicId"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the student's answers ("studentAnswers" or "answerDetail": a JSON list of
     * {topicId, answer}) against the set's keys; answers {total, right, correctRatio}.
     */
    private JsonObject saveAnswers(Request r, String topicSetId) {
        String text = r.param("studentAnswers", r.param("answerDetail", "[]"));
        JsonArray given;
        try {
            JsonElement e = new JsonParser().parse(text);
            given = e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            given = new JsonArray();
        }
        JsonArray set = topics().getAsJsonArray(topicSetId);
        int right = 0;
        for (JsonElement g : given) {
            if (!g.isJsonObject()) {
                continue;
            }
            JsonObject a = g.getAsJsonObject();
            String topicId = str(a, "topicId");
            String answer = str(a, "answer");
            if (set != null) {
                for (JsonElement t : set) {
                    JsonObject topic = t.getAsJsonObject();
                    if (topicId.equals(str(topic, "topicId"))) {
                        String key = str(topic.getAsJsonArray("subTopics").get(0).getAsJsonObject(), "answer");
                        if (key.equalsIgnoreCase(answer)) {
                            right++;
                        }
                    }
                }
            }
            JsonObject saved = a.deepCopy();
            saved.addProperty("topicSetId", topicSetId);
            answers.add(saved);
        }
        JsonObject o = new JsonObject();
        int total = set == null ? given.size() : set.size();
        o.addProperty("total", total);
        o.addProperty("right", right);
        o.addProperty("correctRatio", total == 0 ? 0 : right * 100 / total);
        return o;
    }

    private void saveExercise(Request r) throws IOException {
        JsonObject desc = res().getAsJsonObject("exerciseDescs").getAsJsonObject(r.param("exerciseId", ""));
        if (desc == null) {
            fail(r, 1, "没有这个练习");
            return;
        }
        String topicSetId = r.param("topicSetId", "");
        JsonObject result = saveAnswers(r, topicSetId);
        int done = 0;
        for (JsonElement s : desc.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            if (topicSetId.equals(str(section, "topicSetId"))) {
                section.addProperty("completed", true);
                section.add("correctRatio", result.get("correctRatio"));
            }
            if (bool(section, "completed")) {
                done++;
            }
        }
        for (JsonElement e : res().getAsJsonArray("exercises")) {
            JsonObject ex = e.getAsJsonObject();
            if (str(ex, "exerciseId").equals(str(desc, "exerciseId"))) {
                ex.addProperty("completedCount", done);
            }
        }
        ok(r, result);
    }

    /** The report of a handed-in section: its topics with the student's answers and marks. */
    private void exerciseReport(Request r) throws IOException {
        JsonObject desc = res().getAsJsonObject("exerciseDescs").getAsJsonObject(r.param("exerciseId", ""));
        String topicSetId = r.param("topicSetId", "");
        JsonArray set = topics().getAsJsonArray(topicSetId);
        if (desc == null || set == null) {
            fail(r, 1, "没有这个练习");
            return;
        }
        JsonArray list = new JsonArray();
        int right = 0;
        for (JsonElement t : set) {
            JsonObject topic = t.getAsJsonObject().deepCopy();
            JsonObject sub = topic.getAsJsonArray("subTopics").get(0).getAsJsonObject();
            String key = str(sub, "answer");
            String given = "";
            for (JsonObject a : answers) {
                if (str(topic, "topicId").equals(str(a, "topicId"))) {
                    given = str(a, "answer");
                }
            }
            boolean isRight = key.equalsIgnoreCase(given);
            JsonObject userAnswer = new JsonObject();
            userAnswer.addProperty("text", given);
            sub.add("userAnswerModel", userAnswer);
            sub.addProperty("userAnswerIndex", given.length() == 1 ? "ABCD".indexOf(given.toUpperCase(Locale.US)) : -1);
            sub.addProperty("markScore", isRight ? sub.get("score").getAsDouble() : 0);
            topic.addProperty("submit", true);
            topic.addProperty("resultType", isRight ? "RIGHT" : "WRONG");
            if (isRight) {
                right++;
            }
            list.add(topic);
        }
        JsonObject record = new JsonObject();
        record.addProperty("totalCount", set.size());
        record.addProperty("correctTopicCount", right);
        record.addProperty("scoringRate", set.size() == 0 ? 0 : right * 100f / set.size());
        JsonObject pkg = new JsonObject();
        pkg.addProperty("homeworkId", topicSetId);
        pkg.addProperty("homeworkTitle", str(desc, "title"));
        pkg.add("answerRecordInfo", record);
        pkg.add("homeworkConfigs", configs());
        pkg.add("topicList", list);
        ok(r, pkg);
    }

    private int playCount(String id) {
        int seeded = 0;
        for (JsonElement e : res().getAsJsonArray("videos")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                seeded = e.getAsJsonObject().get("playCount").getAsInt();
            }
        }
        return seeded + playCounts.getOrDefault(id, 0);
    }

    private JsonObject withCount(JsonObject video) {
        JsonObject v = video.deepCopy();
        v.addProperty("playCount", playCount(str(video, "id")));
        return v;
    }

    private void videos(Request r, String subject, String lesson, int index, int size) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : res().getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject();
            if ((subject.isEmpty() || subject.equals(str(v, "subjectCode"))) && (lesson.isEmpty() || lesson.equals(str(v, "lesson")))) {
                list.add(withCount(v));
            }
        }
        ok(r, page(list, index, size));
    }

    // ---- helpers

    private static String nameOf(JsonArray list, String code) {
        if (list != null) {
            for (JsonElement e : list) {
                if (code.equals(str(e.getAsJsonObject(), "code"))) {
                    return str(e.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    private static JsonArray page(List<JsonObject> list, int index, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(1, index) - 1) * size);
        for (int i = from; i < list.size() && i < from + size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    private static int intParam(Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    private static void ok(Request r, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.addProperty("errorInfo", "");
        o.add("result", result);
        r.sendJson(o.toString());
    }

    private static void fail(Request r, int code, String info) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorInfo", info);
        r.sendJson(o.toString());
    }
}
