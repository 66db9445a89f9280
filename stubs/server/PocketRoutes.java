/*
 * Stand-in server (see StubServer): the pocket classroom's endpoints (/apppocket/...: courses, lessons,
 * the live platform's entry, cart, orders and payment, addresses, top students, papers, answer sheets,
 * coins), seeded from data/pocket_*.json. Users are told apart by the token the app sends (a host
 * login's token stands for its student, a parent's current child); what a user changes (cart,
 * addresses, orders, ratings, submissions, coins, replay plays) is kept for the life of the server.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PocketRoutes extends Routes {

    /** Lesson times in the seed data are offsets from this moment. */
    private static final long START = System.currentTimeMillis();
    private static final long DAY = 24L * 3600 * 1000;
    private static final Gson GSON = new Gson();

    /** Single login: the device that is in a lesson now, by user. */
    private final Map<String, String> classDevice = new HashMap<>();
    /** Replays: plays used and devices bound, by user and lesson. */
    private final Map<String, Integer> plays = new HashMap<>();
    private final Map<String, Set<String>> devices = new HashMap<>();
    private int orderSeq = 1000;

    @Override
    protected void routes() {
        String p = "/apppocket/";
        // home and catalog
        on(p + "course/user/getParam", r -> ok(r, userIndex()));
        on(p + "course/search/getHomeCourses", this::homeCourses);
        on(p + "course/search/getCategoryCourse", this::categoryCourses);
        on(p + "course/search/getSubjectCourses", this::subjectCourses);
        on(p + "course/search/getGroupCourses", this::groupCourses);
        on(p + "course/search/getCatalogCourses", this::catalogCourses);
        on(p + "course/search/getCourseByTerm", this::categoryCourses);
        on(p + "course/search/searchCourse", this::searchCourses);
        on(p + "course/search/getCategoryParam", r -> ok(r, categoryParam(r.param("densityType"))));
        on(p + "course/user/getBanner", r -> ok(r, catalog().get("banners")));
        on(p + "course/getContainerConfig", r -> ok(r, containerConfig()));
        on(p + "course/user/getSuperValuCourseList", this::superValue);
        on(p + "course/user/getAuditionLessions", this::auditionLessons);
        on(p + "course/user/getUnionCourses", this::unionCourses);
        on(p + "course/user/getRecommendCourse", this::recommendCourse);
        // course pages
        on(p + "course/pocket/detail", this::detailPage);
        on(p + "course/user/courseDetail", this::courseDetail);
        on(p + "course/user/getCourseBaseInfo", this::courseDetail);
        on(p + "course/getCourseLink", r -> ok(r, obj("linkUrl", "http://www.app.example/apppocket/course/pocket/detail")));
        on(p + "course/user/hasBoughtCourse", r -> ok(r, new JsonPrimitive(user(r) != null && arr(user(r), "bought").size() > 0)));
        on(p + "course/user/getMyCourseNum", r -> ok(r, obj("courseNum", user(r) == null ? 0 : arr(user(r), "bought").size())));
        on(p + "course/user/getMyPocketData", this::pocketData);
        on(p + "course/user/getMyCourseList", this::myCourses);
        on(p + "course/user/getDoneCourseList", this::doneCourses);
        on(p + "course/user/getCourseReportTime", r -> ok(r, obj("linkUrl", "http://www.app.example/apppocket/course/report",
                "showTitle", "学习报告", "currentTime", START)));
        on(p + "course/user/getBuyCourseNum", r -> ok(r, obj("num", user(r) == null ? 0 : arr(user(r), "bought").size())));
        on(p + "course/getModeType", this::modeType);
        on(p + "course/user/getReportedCourses", this::reportedCourses);
        on(p + "zbpt/getAuthParams", r -> zbptAuth(r, null));
        on(p + "zbpt/getReplayAuthParams", r -> zbptAuth(r, r.param("time")));
        on(p + "course/getClassInfo", this::classInfo);
        // lessons
        on(p + "course/user/getLessionDetail", this::lessonDetail);
        on(p + "course/user/getLessionReviewLimit", this::reviewLimit);
        on(p + "course/user/getAppraise", this::appraise);
        on(p + "course/user/getLevel", r -> ok(r, levels()));
        on(p + "course/user/saveAppraise", this::saveAppraise);
        on(p + "course/user/setLessonViewed", this::lessonViewed);
        on(p + "course/user/getLessonReportList", this::lessonReports);
        on(p + "course/user/getScoreBoard", this::scoreBoard);
        on(p + "course/user/getMyScoreBoardDetail", this::myScores);
        on(p + "pocketair/lessionair/heartbeat", this::heartbeat);
        on("/pocketair/lessionair/isOffLine", this::offline);
        on("/webcast/vod/download", this::vodDownload);
        on("/pocket/handout/*", this::handoutFile);
        on("/pocket/*", this::picture);
        // cart
        on(p + "shopping/user/getCart", this::cart);
        on(p + "shopping/user/addToCart", this::addToCart);
        on(p + "shopping/user/deleteCartItem", this::deleteCartItem);
        on(p + "shopping/user/select", this::cart);
        on(p + "shopping/user/getActCourses", this::activityCourses);
        on(p + "shopping/user/getActivityCourses", this::activityCourses);
        // pay and orders
        on(p + "course/user/toPayPage", this::payPage);
        on(p + "pay/course/getOrderPrice", this::orderPrice);
        on(p + "pay/course/getUserVouchers", this::vouchers);
        on(p + "pay/course/commitOrder", this::commitOrder);
        on(p + "pay/course/commitOrderForCoursesNew", this::commitOrder);
        on(p + "pay/course/cancelOrder", this::cancelOrder);
        on(p + "pay/course/getOrders", this::orders);
        on(p + "pay/course/getOrderDetail", this::orderDetail);
        on(p + "pay/cashier", this::cashier);
        on(p + "shopping/order/getLogistics", this::logistics);
        // addresses
        on(p + "course/user/getAddresses", r -> { JsonObject u = user(r); if (u != null) ok(r, arr(u, "addresses")); else denied(r); });
        on(p + "course/user/saveAddress", this::saveAddress);
        on(p + "course/user/deleteAddress", this::deleteAddress);
        on(p + "course/user/setDefaultAddress", this::defaultAddress);
        on(p + "course/user/getProvinces", r -> ok(r, misc().get("provinces")));
        // study: calendar, growth, papers, photo marking
        on(p + "course/user/getUserCount", this::userCount);
        on(p + "course/user/getMonthLessions", this::monthLessons);
        on(p + "course/user/getGrowUp", this::growUp);
        on(p + "home/getPaperGrades", r -> ok(r, grades()));
        on(p + "home/getDailyPapers", this::dailyPapers);
        on(p + "course/paper/getPaperPager", this::paperPage);
        on(p + "course/paper/download", this::paperDownloaded);
        on("/pocket/paper/*", this::paperFile);
        on(p + "answer/getAnswerStructure", r -> ok(r, obj("answerStructure", GSON.toJson(misc().get("answerSheet")),
                "url", misc().getAsJsonObject("answerSheet").get("url"))));
        on(p + "answer/submit", this::answerSubmit);
        on(p + "answer/getRecords", this::markingRecords);
        // top students and coins
        on(p + "topStudent/main", this::topStudents);
        on(p + "topStudent/getMyData", r -> { JsonObject u = user(r); if (u != null) ok(r, page(arr(u, "sunPhotos"))); else denied(r); });
        on(p + "topStudent/getGrades", r -> ok(r, grades()));
        on(p + "topStudent/getTaCourses/recommend", this::taCourses);
        on(p + "topStudent/getCreateItems", this::createItems);
        on(p + "topStudent/submit", this::sunPhotoSubmit);
        on(p + "coin/getMyCoin", this::myCoin);
        on(p + "coin/getCoinRecords", r -> { JsonObject u = user(r); if (u != null) ok(r, obj("userAccountRecord", page(arr(u, "coinRecords")))); else denied(r); });
        on(p + "coin/addCoin", this::addCoin);
        on(p + "course/user/getAreas", this::areas);
    }

    // ---------- helpers ----------

    private static JsonObject catalog() {
        return Data.get("pocket_catalog").getAsJsonObject();
    }

    private static JsonObject lessonsData() {
        return Data.get("pocket_lessons").getAsJsonObject();
    }

    private static JsonObject users() {
        return Data.get("pocket_users").getAsJsonObject();
    }

    private static JsonObject misc() {
        return Data.get("pocket_misc").getAsJsonObject();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            o.add(key, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static boolean contains(JsonArray a, String value) {
        for (JsonElement e : a) {
            if (e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(JsonArray a, String value) {
        for (int i = a.size() - 1; i >= 0; i--) {
            if (a.get(i).isJsonPrimitive() && a.get(i).getAsString().equals(value)) {
                a.remove(i);
            }
        }
    }

    static JsonObject find(JsonArray a, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : a) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject page(JsonArray list) {
        return obj("list", list, "total", list.size());
    }

    private static void ok(Request r, JsonElement result) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", 0);
        o.add("result", result == null ? JsonNull.INSTANCE : result);
        r.sendJson(o.toString());
    }

    private static void fail(Request r, int code, String message) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("errorInfo", message);
        r.sendJson(o.toString());
    }

    private static void denied(Request r) throws IOException {
        fail(r, 1, "请先登录");
    }

    /** The user the request's token belongs to, or the student a host login stands for (a parent's current child), or null. */
    static JsonObject user(Request r) {
        String token = r.param("token");
        JsonObject u = find(users().getAsJsonArray("users"), "token", token);
        return u != null ? u : find(users().getAsJsonArray("users"), "hostId", HostRoutes.studentOf(token));
    }

    static JsonObject course(String id) {
        return find(catalog().getAsJsonArray("courses"), "id", id);
    }

    static JsonObject lesson(String id) {
        return find(lessonsData().getAsJsonArray("lessons"), "id", id);
    }

    static JsonObject teacher(String id) {
        return find(catalog().getAsJsonArray("teachers"), "id", id);
    }

    static long begin(JsonObject lesson) {
        return START + lesson.get("beginOffset").getAsLong();
    }

    static long end(JsonObject lesson) {
        return START + lesson.get("endOffset").getAsLong();
    }

    /** 0 not started, 1 live, 2 ended. */
    static int liveStatus(JsonObject lesson) {
        long now = System.currentTimeMillis();
        return now < begin(lesson) ? 0 : now <= end(lesson) ? 1 : 2;
    }

    private static int intParam(Request r, String name, int otherwise) {
        try {
            return Integer.parseInt(r.param(name, String.valueOf(otherwise)));
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonArray people(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject t = teacher(id.getAsString());
            if (t != null) {
                a.add(t.deepCopy());
            }
        }
        return a;
    }

    /** A course as the course cards show it, for the given user. */
    static JsonObject courseInfo(JsonObject c, JsonObject user) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "subjectCode", "subjectName", "gradeCode", "gradeName", "teachingMaterial"}) {
            o.add(k, c.get(k));
        }
        o.addProperty("title", str(c, "name"));
        o.add("price", c.get("price"));
        o.add("discountPrice", c.get("discountPrice"));
        o.add("originDiscountPrice", c.get("discountPrice"));
        o.add("beginTime", c.get("beginTime"));
        o.add("endTime", c.get("endTime"));
        o.add("lessionCount", c.get("lessionCount"));
        o.add("totalLessionCount", c.get("lessionCount"));
        o.addProperty("modeType", Integer.parseInt(str(c, "courseType")));
        o.addProperty("densityType", c.has("densityType") ? c.get("densityType").getAsInt() : 1);
        o.addProperty("inSale", true);
        o.addProperty("live", true);
        o.add("lectures", people(c.getAsJsonArray("lectures")));
        o.add("assistants", people(c.getAsJsonArray("assistants")));
        int buyCount = 0;
        for (JsonElement u : users().getAsJsonArray("users")) {
            if (contains(arr(u.getAsJsonObject(), "bought"), str(c, "id"))) {
                buyCount++;
            }
        }
        o.addProperty("buyCount", buyCount);
        o.addProperty("maxJoinCount", 500);
        boolean bought = user != null && contains(arr(user, "bought"), str(c, "id"));
        o.addProperty("buy", bought);
        o.addProperty("inCart", user != null && contains(arr(user, "cart"), str(c, "id")));
        if (user != null) {
            o.add("qqInfo", lessonsData().get("qqInfo"));
            if (c.has("weChatInfo")) {
                o.add("weChatInfo", c.get("weChatInfo"));
            }
        }
        return o;
    }

    /** A lesson as the lesson pages show it. */
    static JsonObject lessonInfo(JsonObject l, JsonObject user) {
        JsonObject o = new JsonObject();
        o.add("id", l.get("id"));
        o.add("title", l.get("title"));
        o.add("courseId", l.get("courseId"));
        o.add("sort", l.get("sort"));
        o.add("teacherId", l.get("teacherId"));
        o.addProperty("beginTime", begin(l));
        o.addProperty("endTime", end(l));
        o.addProperty("liveStatus", liveStatus(l));
        JsonObject room = l.getAsJsonObject("room");
        JsonObject roomInfo = new JsonObject();
        roomInfo.add("roomId", room.get("roomId"));
        roomInfo.add("type", room.get("type"));
        roomInfo.add("number", room.get("number"));
        roomInfo.add("studentClientToken", room.get("studentClientToken"));
        JsonArray attachments = new JsonArray();
        for (JsonElement e : room.getAsJsonArray("attachments")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.add("roomId", room.get("roomId"));
            a.add("lessionId", l.get("id"));
            attachments.add(a);
        }
        roomInfo.add("roomAttachment", attachments);
        o.add("roomInfo", roomInfo);
        o.add("attachments", l.get("handouts"));
        JsonObject progress = user == null ? null : progress(user, str(l, "id"));
        o.addProperty("progress", progress == null ? "0" : str(progress, "percent"));
        o.addProperty("viewed", progress != null);
        return o;
    }

    private static JsonObject progress(JsonObject user, String lessonId) {
        return arr(user, "progress").size() == 0 ? null : find(arr(user, "progress"), "lessionId", lessonId);
    }

    // ---------- home and catalog ----------

    private static JsonObject userIndex() {
        return obj("coursePhases", catalog().get("phases"), "customSchool", false, "customPosition", -1, "homePosition", 0);
    }

    private static JsonObject containerConfig() {
        return obj("introduce", obj("url", "http://www.app.example/apppocket/course/pocket/introduce"),
                "showCoursePackageTab", true);
    }

    /** The phases, and the grades that have courses of the asked course type (densityType). */
    private static JsonObject categoryParam(String densityType) {
        JsonArray grades = new JsonArray();
        for (JsonElement ph : catalog().getAsJsonArray("phases")) {
            for (JsonElement g : ph.getAsJsonObject().getAsJsonArray("courseGrades")) {
                String code = str(g.getAsJsonObject(), "code");
                for (JsonElement c : catalog().getAsJsonArray("courses")) {
                    JsonObject course = c.getAsJsonObject();
                    if (code.equals(str(course, "gradeCode")) && (densityType == null
                            || densityType.equals(String.valueOf(course.has("densityType") ? course.get("densityType").getAsInt() : 1)))) {
                        grades.add(obj("code", code, "name", g.getAsJsonObject().get("name")));
                        break;
                    }
                }
            }
        }
        return obj("phases", catalog().get("phases"), "grades", grades);
    }

    /** A catalog's page: the grade's courses of one course type, the most bought first when sorted by "hot". */
    private void catalogCourses(Request r) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : coursesOf(r.param("gradeCode"), null, user(r))) {
            if (r.param("densityType", "").equals(String.valueOf(e.getAsJsonObject().get("densityType").getAsInt()))) {
                list.add(e.getAsJsonObject());
            }
        }
        if ("hot".equals(r.param("sort"))) {
            list.sort((a, b) -> b.get("buyCount").getAsInt() - a.get("buyCount").getAsInt());
        }
        JsonArray all = new JsonArray();
        list.forEach(all::add);
        ok(r, page(slice(all, r)));
    }

    private JsonArray coursesOf(String gradeCode, String subjectCode, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            boolean grade = gradeCode == null || gradeCode.isEmpty() || gradeCode.equals(str(c, "gradeCode"));
            boolean subject = subjectCode == null || subjectCode.isEmpty() || "00".equals(subjectCode)
                    || subjectCode.equals(str(c, "subjectCode"));
            if (grade && subject) {
                list.add(courseInfo(c, user));
            }
        }
        return list;
    }

    private static JsonArray slice(JsonArray all, Request r) {
        int pageIndex = intParam(r, "pageIndex", 1);
        int pageSize = intParam(r, "pageSize", 20);
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private void homeCourses(Request r) throws IOException {
        JsonObject user = user(r);
        JsonArray all = coursesOf(r.param("gradeCode"), null, user);
        // the folders: one catalog per folder name, of its courses' type
        JsonArray folders = new JsonArray();
        Set<String> names = new HashSet<>();
        for (JsonElement e : catalog().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            String folder = str(c, "folder");
            if (!folder.isEmpty() && (r.param("gradeCode") == null || r.param("gradeCode").equals(str(c, "gradeCode")))
                    && names.add(folder)) {
                JsonObject f = courseInfo(c, user);
                f.remove("id");
                f.addProperty("name", folder);
                f.addProperty("title", folder);
                f.addProperty("startPrice", c.get("discountPrice").getAsDouble());
                folders.add(f);
            }
        }
        ok(r, obj("courseFolders", intParam(r, "pageIndex", 1) == 1 ? folders : new JsonArray(),
                "coursePager", page(slice(all, r)), "banners", catalog().get("banners")));
    }

    private void categoryCourses(Request r) throws IOException {
        ok(r, page(slice(coursesOf(r.param("gradeCode"), r.param("subjectCode"), user(r)), r)));
    }

    private static final Map<Integer, String> TYPE_NAMES = new HashMap<>();

    static {
        TYPE_NAMES.put(1, "专题课");
        TYPE_NAMES.put(2, "系统班");
        TYPE_NAMES.put(11, "预测课");
    }

    /**
     * A subject's tab: on the first page its course groups (one per course type, showing the first
     * course and a link to the whole group), then the other courses.
     */
    private void subjectCourses(Request r) throws IOException {
        JsonArray all = coursesOf(r.param("gradeCode"), r.param("subjectCode"), user(r));
        JsonArray groups = new JsonArray();
        JsonArray rest = new JsonArray();
        Set<Integer> types = new HashSet<>();
        for (JsonElement e : all) {
            int type = e.getAsJsonObject().get("densityType").getAsInt();
            if (types.add(type)) {
                JsonArray first = new JsonArray();
                first.add(e);
                groups.add(obj("groupType", type, "groupTitle", TYPE_NAMES.getOrDefault(type, "课程"),
                        "subTitle", "全部" + TYPE_NAMES.getOrDefault(type, "课程"), "courses", first));
            } else {
                rest.add(e);
            }
        }
        JsonObject page = page(slice(rest, r));
        if (intParam(r, "pageIndex", 1) == 1) {
            page.add("groups", groups);
        }
        ok(r, page);
    }

    /** One course group: the grade's and subject's courses of one course type. */
    private void groupCourses(Request r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : coursesOf(r.param("gradeCode"), r.param("subjectCode"), user(r))) {
            if (r.param("densityType", "").equals(String.valueOf(e.getAsJsonObject().get("densityType").getAsInt()))) {
                list.add(e);
            }
        }
        ok(r, page(slice(list, r)));
    }

    private void searchCourses(Request r) throws IOException {
        String keyword = r.param("keyword", "");
        JsonArray list = new JsonArray();
        for (JsonElement e : catalog().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (!keyword.isEmpty() && str(c, "name").contains(keyword)) {
                list.add(courseInfo(c, user(r)));
            }
        }
        ok(r, page(list));
    }

    private void superValue(Request r) throws IOException {
        JsonObject sv = catalog().getAsJsonObject("superValue");
        JsonArray list = new JsonArray();
        for (JsonElement id : sv.getAsJsonArray("courses")) {
            if (str(course(id.getAsString()), "gradeCode").equals(r.param("gradeCode"))) {
                list.add(courseInfo(course(id.getAsString()), user(r)));
            }
        }
        ok(r, obj("copywriting", sv.get("copywriting"), "courseList", list));
    }

    private void auditionLessons(Request r) throws IOException {
        JsonObject sv = catalog().getAsJsonObject("superValue");
        JsonArray list = new JsonArray();
        String superValueId = "";
        for (JsonElement id : sv.getAsJsonArray("courses")) {
            if (superValueId.isEmpty() && str(course(id.getAsString()), "gradeCode").equals(r.param("gradeCode"))) {
                superValueId = id.getAsString();
            }
        }
        for (JsonElement id : sv.getAsJsonArray("auditionLessons")) {
            JsonObject l = lesson(id.getAsString());
            if (!str(course(str(l, "courseId")), "gradeCode").equals(r.param("gradeCode"))) {
                continue;
            }
            JsonObject o = lessonInfo(l, user(r));
            o.addProperty("lessonId", str(l, "id"));
            o.add("roomAttachment", o.getAsJsonObject("roomInfo").get("roomAttachment"));
            JsonObject c = course(str(l, "courseId"));
            o.add("gradeName", c.get("gradeName"));
            o.add("subjectName", c.get("subjectName"));
            o.add("lectures", people(c.getAsJsonArray("lectures")));
            o.add("genseeRootUrl", lessonsData().get("genseeRootUrl"));
            o.add("refreshTimeout", lessonsData().get("refreshTimeout"));
            list.add(o);
        }
        ok(r, obj("copywritingHead", sv.get("copywriting"), "copywritingFoot", "", "superValuCid",
                superValueId, "auditionLessions", list));
    }

    /**
     * The courses to pay for with this one: the course alone, or each activity's package of it with
     * the other courses (ids joined by commas), with the package's reduction as its discount.
     */
    private void unionCourses(Request r) throws IOException {
        JsonObject c = course(r.param("courseId"));
        if (c == null) {
            fail(r, 2, "课程不存在");
            return;
        }
        JsonArray packages = new JsonArray();
        JsonArray discounts = new JsonArray();
        for (JsonElement e : catalog().getAsJsonArray("activities")) {
            JsonObject act = e.getAsJsonObject();
            JsonArray ids = act.getAsJsonArray("courses");
            if (!contains(ids, str(c, "id"))) {
                continue;
            }
            StringBuilder id = new StringBuilder();
            StringBuilder name = new StringBuilder();
            double price = 0, now = 0;
            for (JsonElement cid : ids) {
                JsonObject one = course(cid.getAsString());
                id.append(id.length() > 0 ? "," : "").append(str(one, "id"));
                name.append(name.length() > 0 ? " + " : "").append(str(one, "name"));
                price += one.get("price").getAsDouble();
                now += one.get("discountPrice").getAsDouble();
            }
            JsonObject info = courseInfo(c, user(r));
            info.addProperty("id", id.toString());
            info.addProperty("name", str(act, "currentActivityTag") + "：" + name);
            info.addProperty("title", str(act, "currentActivityTag") + "：" + name);
            info.addProperty("price", price);
            info.addProperty("discountPrice", now - act.get("packagePrice").getAsInt() / 100.0);
            packages.add(info);
            discounts.add(obj("courseId", id.toString(), "value", act.get("packagePrice")));
        }
        ok(r, obj("course", courseInfo(c, user(r)), "pCourses", packages, "discount", discounts));
    }

    private void recommendCourse(Request r) throws IOException {
        String subject = r.param("subjectCode");
        for (JsonElement e : catalog().getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (subject != null && subject.equals(str(c, "subjectCode"))) {
                ok(r, courseInfo(c, user(r)));
                return;
            }
        }
        ok(r, null);
    }

    // ---------- my courses ----------

    private static JsonArray boughtLessons(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            if (contains(arr(user, "bought"), str(e.getAsJsonObject(), "courseId"))) {
                list.add(e);
            }
        }
        return list;
    }

    private void pocketData(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        int todo = 0;
        for (JsonElement l : boughtLessons(user)) {
            if (liveStatus(l.getAsJsonObject()) != 2) {
                todo++;
            }
        }
        ok(r, obj("todoCourseCount", todo));
    }

    /** Today's lessons, the courses going on and the courses that are over. */
    private void myCourses(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        long now = System.currentTimeMillis();
        long dayStart = now - now % DAY;
        JsonArray today = new JsonArray();
        for (JsonElement e : boughtLessons(user)) {
            JsonObject l = e.getAsJsonObject();
            if (begin(l) >= dayStart - DAY / 2 && begin(l) < dayStart + DAY) {
                JsonObject t = lessonInfo(l, user);
                t.add("name", course(str(l, "courseId")).get("name"));
                t.add("teacherName", teacher(str(l, "teacherId")).get("name"));
                today.add(t);
            }
        }
        JsonArray doing = new JsonArray();
        JsonArray done = new JsonArray();
        for (JsonElement id : arr(user, "bought")) {
            JsonObject c = course(id.getAsString());
            int ended = ended(c);
            JsonObject o = obj("id", str(c, "id"), "name", str(c, "name"), "beginTime", c.get("beginTime"), "endTime",
                    c.get("endTime"), "endLessionCount", ended, "totalLessionCount", c.getAsJsonArray("lessons").size(),
                    "notToWatchLessionCount", unwatched(user, c));
            o.add("lectures", people(c.getAsJsonArray("lectures")));
            (ended == c.getAsJsonArray("lessons").size() ? done : doing).add(o);
        }
        ok(r, obj("todayCourses", today, "doingCourses", doing, "doneCourses", slice(done, r)));
    }

    private void doneCourses(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray done = new JsonArray();
        for (JsonElement id : arr(user, "bought")) {
            JsonObject c = course(id.getAsString());
            if (ended(c) == c.getAsJsonArray("lessons").size()) {
                JsonObject o = obj("id", str(c, "id"), "name", str(c, "name"), "beginTime", c.get("beginTime"),
                        "endTime", c.get("endTime"), "notToWatchLessionCount", unwatched(user, c));
                o.add("lectures", people(c.getAsJsonArray("lectures")));
                done.add(o);
            }
        }
        ok(r, page(slice(done, r)));
    }

    /** How many of the course's lessons are over. */
    private static int ended(JsonObject c) {
        int n = 0;
        for (JsonElement lid : c.getAsJsonArray("lessons")) {
            if (liveStatus(lesson(lid.getAsString())) == 2) {
                n++;
            }
        }
        return n;
    }

    /** The course's lessons that are over and the user has not watched. */
    private static int unwatched(JsonObject user, JsonObject c) {
        int n = 0;
        for (JsonElement lid : c.getAsJsonArray("lessons")) {
            if (liveStatus(lesson(lid.getAsString())) == 2 && progress(user, lid.getAsString()) == null) {
                n++;
            }
        }
        return n;
    }

    /**
     * The courses bought that go on (finish false) or are over (finish true); with queryStatus
     * above 0, the courses of the packages (activities) bought whole.
     */
    private void reportedCourses(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement id : arr(user, "bought")) {
            JsonObject c = course(id.getAsString());
            int ended = ended(c);
            boolean inPackage = false;
            for (JsonElement e : catalog().getAsJsonArray("activities")) {
                JsonArray ids = e.getAsJsonObject().getAsJsonArray("courses");
                boolean whole = contains(ids, str(c, "id"));
                for (JsonElement other : ids) {
                    whole &= contains(arr(user, "bought"), other.getAsString());
                }
                inPackage |= whole;
            }
            int total = c.getAsJsonArray("lessons").size();
            if (intParam(r, "queryStatus", 0) > 0 ? inPackage : Boolean.parseBoolean(r.param("finish", "false")) == (ended == total)) {
                JsonObject o = courseInfo(c, user);
                o.addProperty("endLessionCount", ended);
                o.addProperty("totalLessionCount", total);
                o.addProperty("notToWatchLessionCount", unwatched(user, c));
                list.add(o);
            }
        }
        ok(r, page(slice(list, r)));
    }

    // ---------- course pages ----------

    /** The course detail page: a small page that calls the app through androidObj. */
    private void detailPage(Request r) throws IOException {
        JsonObject c = course(r.param("courseId"));
        if (c == null) {
            r.send(404, "text/html;charset=utf-8", "<html><body>课程不存在</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = str(c, "id");
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + str(c, "name") + "</title></head><body>"
                + "<h3>" + str(c, "name") + "</h3><p>￥" + c.get("discountPrice").getAsString() + "</p>"
                + "<button onclick=\"androidObj.clickButton(1,'" + id + "','')\">立即购买</button>"
                + "<button onclick=\"androidObj.clickButton(0,'" + id + "','')\">课程主页</button>"
                + "</body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void courseDetail(Request r) throws IOException {
        JsonObject c = course(r.param("courseId"));
        if (c == null) {
            fail(r, 2, "课程不存在");
            return;
        }
        JsonObject user = user(r);
        JsonObject o = courseInfo(c, user);
        JsonArray lessons = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("lessons")) {
            lessons.add(lessonInfo(lesson(id.getAsString()), user));
        }
        o.add("lessions", lessons);
        o.addProperty("longTime", "2".equals(str(c, "courseType")));
        ok(r, o);
    }

    /** Mode 2: a class course whose chat is limited to the student's class. The code is a course's or a lesson's id. */
    private void modeType(Request r) throws IOException {
        JsonObject c = course(r.param("code"));
        if (c == null && lesson(r.param("code")) != null) {
            c = course(str(lesson(r.param("code")), "courseId"));
        }
        ok(r, obj("modeType", c != null && "2".equals(str(c, "courseType")) ? 2 : 1));
    }

    /**
     * The live platform's entry to a KDKT room (room type 6; type is its room id) of a lesson the
     * user bought, or with attachId to its recording: the platform's app id, a time and a sign over them.
     */
    private void zbptAuth(Request r, String attachId) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        for (JsonObject l : boughtLessonList(user)) {
            JsonObject room = l.getAsJsonObject("room");
            if (room.get("type").getAsInt() == 6 && str(room, "roomId").equals(r.param("type"))
                    && (attachId == null || find(room.getAsJsonArray("attachments"), "attachId", attachId) != null)) {
                String appId = str(Data.get("board_platform").getAsJsonObject().getAsJsonArray("apps").get(0).getAsJsonObject(), "zbptAppId");
                long t = System.currentTimeMillis();
                String sign = HostRoutes.md5((appId + "/" + r.param("type") + "/" + t + "/" + str(user, "id")).getBytes(StandardCharsets.UTF_8));
                ok(r, obj("zbptAppId", appId, "t", t, "bsign", sign));
                return;
            }
        }
        fail(r, 2, "未购买该课程");
    }

    private void classInfo(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        String classId = str(user, "classId");
        JsonArray ids = users().getAsJsonObject("classes").has(classId)
                ? users().getAsJsonObject("classes").getAsJsonArray(classId) : new JsonArray();
        long dataTime = 1;
        boolean isNew = String.valueOf(dataTime).equals(r.param("dataTime"));
        ok(r, obj("bindUserIds", ids, "userIds", new JsonArray(), "dataTime", dataTime, "isNew", isNew,
                "smallClass", user.get("smallClass").getAsBoolean()));
    }

    // ---------- lessons ----------

    private void lessonDetail(Request r) throws IOException {
        JsonObject l = lesson(r.param("lessionId"));
        if (l == null) {
            fail(r, 2, "课时不存在");
            return;
        }
        JsonObject user = user(r);
        JsonObject c = course(str(l, "courseId"));
        JsonObject o = new JsonObject();
        o.add("courseName", c.get("name"));
        o.add("courseType", c.get("courseType"));
        o.add("subjectCode", c.get("subjectCode"));
        o.add("genseeRootUrl", lessonsData().get("genseeRootUrl"));
        o.add("roomViewUrl", lessonsData().get("roomViewUrl"));
        o.add("refreshTimeout", lessonsData().get("refreshTimeout"));
        o.add("qqInfo", lessonsData().get("qqInfo"));
        o.add("lectures", people(c.getAsJsonArray("lectures")));
        o.add("lession", lessonInfo(l, user));
        o.add("lessionHomeworks", l.get("homeworks"));
        JsonArray homeworkIds = new JsonArray();
        for (JsonElement h : l.getAsJsonArray("homeworks")) {
            homeworkIds.add(h.getAsJsonObject().get("homeworkId"));
        }
        o.add("homeworkIds", homeworkIds);
        o.add("preLessionHomework", l.get("preHomework"));
        o.addProperty("isShowPhoto", user != null && contains(arr(user, "bought"), str(c, "id")));
        JsonObject appraise = user == null ? null : find(arr(user, "appraises"), "lessionId", str(l, "id"));
        if (appraise != null) {
            o.add("appraise", obj("level", appraise.get("level"), "text", appraise.get("text")));
        }
        JsonArray replies = new JsonArray();
        for (JsonElement e : user == null ? new JsonArray() : arr(user, "sunPhotos")) {
            JsonObject s = e.getAsJsonObject();
            if (str(l, "id").equals(str(s, "lessionId")) && s.has("reply")) {
                replies.add(obj("content", str(s, "reply")));
            }
        }
        o.add("replies", replies);
        ok(r, o);
    }

    private String limitKey(JsonObject user, String lessonId) {
        return str(user, "id") + "/" + lessonId;
    }

    /**
     * Replays of a bought course: a number of plays and days after the lesson, on a number of
     * devices. -1 in the device count means no device is left.
     */
    private JsonObject limitOf(JsonObject user, JsonObject l) {
        JsonObject rules = lessonsData().getAsJsonObject("reviewLimit");
        boolean bought = user != null && (contains(arr(user, "bought"), str(l, "courseId"))
                || contains(catalog().getAsJsonObject("superValue").getAsJsonArray("auditionLessons"), str(l, "id")));
        String key = user == null ? "" : limitKey(user, str(l, "id"));
        int used = plays.containsKey(key) ? plays.get(key) : 0;
        int leftPlays = rules.get("maxPlays").getAsInt() - used;
        long daysSince = Math.max(0, (System.currentTimeMillis() - end(l)) / DAY);
        int leftDays = (int) (rules.get("validDays").getAsInt() - daysSince);
        Set<String> bound = devices.containsKey(key) ? devices.get(key) : new HashSet<String>();
        int leftDevices = rules.get("maxDevices").getAsInt() - bound.size();
        boolean allowed = bought && leftPlays > 0 && leftDays > 0;
        return obj("allowed", allowed, "leftPlayCount", Math.max(leftPlays, 0), "leftValidTime", Math.max(leftDays, 0),
                "leftUnboundDeviceCount", leftDevices <= 0 ? -1 : leftDevices);
    }

    private void reviewLimit(Request r) throws IOException {
        JsonObject l = lesson(r.param("lessionId"));
        if (l == null) {
            fail(r, 2, "课时不存在");
            return;
        }
        ok(r, limitOf(user(r), l));
    }

    private void appraise(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject a = user == null ? null : find(arr(user, "appraises"), "lessionId", r.param("lessionId"));
        ok(r, a == null ? null : obj("level", a.get("level"), "text", a.get("text")));
    }

    private static JsonArray levels() {
        return misc().getAsJsonArray("levels");
    }

    private void saveAppraise(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        String lessonId = r.param("lessionId");
        if (lesson(lessonId) == null) {
            fail(r, 2, "课时不存在");
            return;
        }
        JsonObject a = find(arr(user, "appraises"), "lessionId", lessonId);
        if (a == null) {
            a = new JsonObject();
            a.addProperty("lessionId", lessonId);
            arr(user, "appraises").add(a);
        }
        a.addProperty("level", intParam(r, "level", 5));
        a.addProperty("text", r.param("title", ""));
        a.addProperty("teacherId", r.param("teacherId", ""));
        ok(r, obj("res_value", addCoins(user, 10, "评价老师")));
    }

    static int addCoins(JsonObject user, int coins, String why) {
        user.addProperty("coins", user.get("coins").getAsInt() + coins);
        arr(user, "coinRecords").add(obj("createTime", System.currentTimeMillis(), "description", why, "scoreChange", coins));
        return coins;
    }

    private void lessonViewed(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        String lessonId = r.param("lessonId", r.param("lessionId"));
        if (!contains(arr(user, "viewedReports"), lessonId)) {
            arr(user, "viewedReports").add(lessonId);
        }
        if (progress(user, lessonId) == null) {
            arr(user, "progress").add(obj("lessionId", lessonId, "percent", "0"));
        }
        ok(r, null);
    }

    /** A course's lesson reports: a lesson's report is there once the lesson has ended. */
    private void lessonReports(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject c = course(r.param("courseId"));
        if (user == null || c == null || !contains(arr(user, "bought"), str(c, "id"))) {
            fail(r, 2, "未购买该课程");
            return;
        }
        JsonArray reports = new JsonArray();
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (str(c, "id").equals(str(l, "courseId"))) {
                reports.add(obj("id", str(l, "id"), "title", str(l, "title"), "sort", l.get("sort"),
                        "beginTime", begin(l), "endTime", end(l), "reportGened", liveStatus(l) == 2,
                        "reportUrl", "http://www.app.example/apppocket/course/lessonReport",
                        "viewed", contains(arr(user, "viewedReports"), str(l, "id"))));
            }
        }
        ok(r, obj("courseName", str(c, "name"), "courseReportUrl", "http://www.app.example/apppocket/course/report",
                "beginTime", c.get("beginTime"), "endTime", c.get("endTime"), "modeType", Integer.parseInt(str(c, "courseType")),
                "longCourse", reports.size() > 2, "lectures", people(c.getAsJsonArray("lectures")), "lessonReport", reports));
    }

    /** Each student's points in a course's lessons, by student id (in the order first scored). */
    private static Map<String, Integer> coursePoints(String courseId) {
        Map<String, Integer> points = new java.util.LinkedHashMap<>();
        JsonObject scores = lessonsData().getAsJsonObject("scores");
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            if (courseId.equals(str(l, "courseId")) && scores.has(str(l, "id"))) {
                for (Map.Entry<String, JsonElement> s : scores.getAsJsonObject(str(l, "id")).entrySet()) {
                    int sum = 0;
                    for (Map.Entry<String, JsonElement> part : s.getValue().getAsJsonObject().entrySet()) {
                        sum += part.getValue().getAsInt();
                    }
                    points.merge(s.getKey(), sum, Integer::sum);
                }
            }
        }
        return points;
    }

    private static String studentName(String id) {
        JsonObject u = find(users().getAsJsonArray("users"), "id", id);
        if (u == null) {
            u = find(lessonsData().getAsJsonArray("classmates"), "id", id);
        }
        return u == null ? id : str(u, "name");
    }

    /** A course's score board: the students by points, and the user's own place. */
    private void scoreBoard(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(coursePoints(r.param("courseId", "")).entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray top = new JsonArray();
        JsonObject mine = obj("name", str(user, "name"), "url", "", "rank", "-", "score", "0");
        for (int i = 0; i < ranked.size(); i++) {
            JsonObject row = obj("name", studentName(ranked.get(i).getKey()), "url", "", "rank", String.valueOf(i + 1),
                    "score", String.valueOf(ranked.get(i).getValue()));
            top.add(row);
            if (ranked.get(i).getKey().equals(str(user, "id"))) {
                mine = row;
            }
        }
        ok(r, obj("mine", mine, "top", top));
    }

    /** The user's points in each scored lesson of a course, by part. */
    private void myScores(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray list = new JsonArray();
        JsonObject scores = lessonsData().getAsJsonObject("scores");
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject mine = scores.has(str(l, "id")) ? scores.getAsJsonObject(str(l, "id")).getAsJsonObject(str(user, "id")) : null;
            if (r.param("courseId", "").equals(str(l, "courseId")) && mine != null) {
                JsonArray parts = new JsonArray();
                int sum = 0;
                for (Map.Entry<String, JsonElement> part : mine.entrySet()) {
                    parts.add(obj("title", part.getKey(), "score", part.getValue().getAsInt()));
                    sum += part.getValue().getAsInt();
                }
                list.add(obj("name", str(l, "title"), "totalScore", sum, "deatil", parts));
            }
        }
        ok(r, obj("list", list));
    }

    /**
     * The single-login heartbeat: entering a lesson binds it to the device; a beat from another
     * device than the one now in class gets 10004. Entering a replay counts a play and binds a
     * device, within the replay limits.
     */
    private void heartbeat(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        String device = r.param("deviceId", "");
        String userId = str(user, "id");
        boolean live = Boolean.parseBoolean(r.param("live", "false"));
        if ("enter".equals(r.param("action"))) {
            classDevice.put(userId, device);
            JsonObject l = lesson(r.param("lessionId"));
            if (!live && l != null) {
                JsonObject limit = limitOf(user, l);
                String key = limitKey(user, str(l, "id"));
                Set<String> bound = devices.containsKey(key) ? devices.get(key) : new HashSet<String>();
                if (!limit.get("allowed").getAsBoolean() || (!bound.contains(device) && limit.get("leftUnboundDeviceCount").getAsInt() < 0)) {
                    fail(r, 10005, "回放已不能观看");
                    return;
                }
                bound.add(device);
                devices.put(key, bound);
                plays.put(key, (plays.containsKey(key) ? plays.get(key) : 0) + 1);
            }
            ok(r, obj("intervalTime", lessonsData().get("refreshTimeout")));
        } else if (!device.equals(classDevice.get(userId))) {
            fail(r, 10004, "您的账号已在其他设备上课");
        } else {
            ok(r, obj("intervalTime", lessonsData().get("refreshTimeout")));
        }
    }

    private void offline(Request r) throws IOException {
        JsonObject user = user(r);
        ok(r, obj("offLine", user == null || !r.param("deviceId", "").equals(classDevice.get(str(user, "id")))));
    }

    /** An offline replay package of a lesson's replay, for its number and token. */
    private void vodDownload(Request r) throws IOException {
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonObject("room").getAsJsonArray("attachments")) {
                JsonObject at = a.getAsJsonObject();
                if (str(at, "number").equals(r.param("number")) && str(at, "token").equals(r.param("token"))) {
                    byte[] data = Data.file("pocket_replay.vod");
                    r.send(200, "application/octet-stream", data);
                    return;
                }
            }
        }
        r.send(404, "text/plain", "no replay".getBytes(StandardCharsets.UTF_8));
    }

    private void handoutFile(Request r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            for (JsonElement h : e.getAsJsonObject().getAsJsonArray("handouts")) {
                if (str(h.getAsJsonObject(), "url").endsWith("/" + name)) {
                    r.send(200, "application/pdf", Data.file("pocket_handout.pdf"));
                    return;
                }
            }
        }
        r.send(404, "text/plain", "no handout".getBytes(StandardCharsets.UTF_8));
    }

    /** The pictures that the data names (banners, teachers, sun photos): a plain placeholder picture. */
    private void picture(Request r) throws IOException {
        String url = "\"http://media.example" + r.path + "\"";
        if ((GSON.toJson(catalog()) + GSON.toJson(misc()) + GSON.toJson(users())).contains(url)) {
            r.send(200, "image/png", Data.file("pocket_picture.png"));
        } else {
            r.send(404, "text/plain", "no picture".getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---------- cart ----------

    /**
     * The cart in groups: each activity with the cart's courses in it, then the other courses in a
     * group of their own; bought courses are overdue. Row types: 200 group, 201 course, 202 free
     * course, 204 overdue.
     */
    private void cart(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray courses = new JsonArray();
        JsonArray overdue = new JsonArray();
        for (JsonElement id : arr(user, "cart")) {
            JsonObject c = course(id.getAsString());
            if (c == null) {
                continue;
            }
            JsonObject info = courseInfo(c, user);
            info.add("courseId", c.get("id"));
            info.add("courseName", c.get("name"));
            if (info.get("buy").getAsBoolean()) {
                info.addProperty("disableReason", "已购买");
                info.addProperty("myCourseType", 204);
                overdue.add(info);
            } else {
                info.addProperty("myCourseType", c.get("discountPrice").getAsDouble() > 0 ? 201 : 202);
                courses.add(info);
            }
        }
        JsonArray groups = new JsonArray();
        Set<String> grouped = new HashSet<>();
        for (JsonElement e : catalog().getAsJsonArray("activities")) {
            JsonObject act = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement c : courses) {
                if (contains(act.getAsJsonArray("courses"), str(c.getAsJsonObject(), "id"))) {
                    items.add(c);
                    grouped.add(str(c.getAsJsonObject(), "id"));
                }
            }
            if (items.size() > 0) {
                // the package's reduction only when the cart holds all of the activity's courses, as the pay page counts it
                groups.add(obj("myCourseType", 200, "packagePrice", items.size() == act.getAsJsonArray("courses").size()
                        ? act.get("packagePrice") : 0, "currentDesc", act.get("currentDesc"),
                        "currentActivityTag", act.get("currentActivityTag"), "cartItems", items));
            }
        }
        JsonArray rest = new JsonArray();
        for (JsonElement c : courses) {
            if (!grouped.contains(str(c.getAsJsonObject(), "id"))) {
                rest.add(c);
            }
        }
        if (rest.size() > 0) {
            groups.add(obj("myCourseType", 200, "packagePrice", 0, "currentDesc", "", "currentActivityTag", "", "cartItems", rest));
        }
        ok(r, obj("courseActivitys", groups, "overdueCourses", overdue));
    }

    private void addToCart(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        String id = r.param("goodId", r.param("courseId"));
        if (course(id) == null) {
            fail(r, 2, "课程不存在");
        } else if (contains(arr(user, "bought"), id)) {
            fail(r, 3, "您已购买该课程");
        } else {
            if (!contains(arr(user, "cart"), id)) {
                arr(user, "cart").add(id);
            }
            ok(r, obj("count", arr(user, "cart").size()));
        }
    }

    private void deleteCartItem(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        for (String id : r.param("courseIds", r.param("courseId", "")).split(",")) {
            remove(arr(user, "cart"), id.trim());
        }
        ok(r, obj("count", arr(user, "cart").size()));
    }

    private void activityCourses(Request r) throws IOException {
        JsonObject act = find(catalog().getAsJsonArray("activities"), "actId", r.param("actId"));
        JsonArray list = new JsonArray();
        if (act != null) {
            for (JsonElement id : act.getAsJsonArray("courses")) {
                list.add(courseInfo(course(id.getAsString()), user(r)));
            }
        }
        ok(r, act == null ? page(list) : obj("list", list, "currentDesc", act.get("currentDesc"),
                "currentActivityTag", act.get("currentActivityTag"), "packagePrice", act.get("packagePrice")));
    }

    // ---------- pay and orders ----------

    /** "c801_v1,c802": course ids, each with the voucher used for it. */
    private static Map<String, String> parseCourseVouchers(String value) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        if (value != null) {
            for (String part : value.split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                String[] cv = part.trim().split("_", 2);
                map.put(cv[0], cv.length > 1 ? cv[1] : null);
            }
        }
        return map;
    }

    private void payPage(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray list = new JsonArray();
        boolean delivery = false;
        for (String id : parseCourseVouchers(r.param("courseIds")).keySet()) {
            JsonObject c = course(id);
            if (c == null || contains(arr(user, "bought"), id)) {
                continue;
            }
            delivery |= c.get("needDelivery").getAsBoolean();
            JsonObject o = new JsonObject();
            o.add("courseId", c.get("id"));
            o.add("courseName", c.get("name"));
            o.add("subjectCode", c.get("subjectCode"));
            o.add("subjectName", c.get("subjectName"));
            o.add("gradeName", c.get("gradeName"));
            o.add("beginTime", c.get("beginTime"));
            o.add("endTime", c.get("endTime"));
            o.add("lessionCount", c.get("lessionCount"));
            o.add("discountPrice", c.get("discountPrice"));
            o.add("couponList", c.get("coupons"));
            list.add(o);
        }
        if (list.size() == 0) {
            fail(r, 3, "没有可购买的课程");
            return;
        }
        ok(r, obj("courseList", list, "addressList", arr(user, "addresses"), "needDelivery", delivery, "freeFreight", true));
    }

    /** Prices in fen: the course prices, their discount and the vouchers used. */
    private static JsonObject price(Map<String, String> courseVouchers) {
        int total = 0, discount = 0, coupon = 0;
        for (Map.Entry<String, String> e : courseVouchers.entrySet()) {
            JsonObject c = course(e.getKey());
            if (c == null) {
                continue;
            }
            int price = Math.round(c.get("price").getAsFloat() * 100);
            int now = Math.round(c.get("discountPrice").getAsFloat() * 100);
            total += price;
            discount += price - now;
            JsonObject v = find(c.getAsJsonArray("coupons"), "id", e.getValue());
            if (v != null) {
                coupon += Math.min(now, v.get("reductionPrice").getAsInt());
            }
        }
        for (JsonElement e : catalog().getAsJsonArray("activities")) {
            JsonObject act = e.getAsJsonObject();
            boolean all = true;
            for (JsonElement id : act.getAsJsonArray("courses")) {
                all &= courseVouchers.containsKey(id.getAsString());
            }
            if (all) {
                discount += act.get("packagePrice").getAsInt();
            }
        }
        return obj("totalPrice", total, "discountPrice", discount, "couponDiscount", coupon,
                "mustPay", Math.max(0, total - discount - coupon));
    }

    private void orderPrice(Request r) throws IOException {
        ok(r, price(parseCourseVouchers(r.param("courseVoucherId"))));
    }

    private void vouchers(Request r) throws IOException {
        JsonObject c = course(r.param("courseId"));
        ok(r, page(c == null ? new JsonArray() : c.getAsJsonArray("coupons")));
    }

    /**
     * An order for the courses: free orders are done at once (the courses are the user's); others
     * wait for payment at the cashier, and nothing pays them here.
     */
    private void commitOrder(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        Map<String, String> cv = r.param("courseVoucherId") != null
                ? parseCourseVouchers(r.param("courseVoucherId"))
                : parseCourseVouchers(r.param("courseId") + (r.param("voucherId") != null ? "_" + r.param("voucherId") : ""));
        for (String id : cv.keySet()) {
            if (course(id) == null) {
                fail(r, 2, "课程不存在");
                return;
            }
            if (contains(arr(user, "bought"), id)) {
                fail(r, 3, "您已购买该课程");
                return;
            }
        }
        for (String id : cv.keySet()) {
            if (course(id).get("needDelivery").getAsBoolean() && r.param("addressId") == null && r.param("address") == null) {
                fail(r, 4, "请填写收货地址");
                return;
            }
        }
        JsonObject price = price(cv);
        int mustPay = price.get("mustPay").getAsInt();
        String orderId = "o" + (++orderSeq);
        JsonObject order = obj("orderId", orderId, "courseIds", new JsonArray(), "price", mustPay / 100.0, "payType",
                r.param("payType", "alipay"), "createTime", System.currentTimeMillis(), "status", mustPay <= 0 ? "paid" : "unpaid",
                "proxy", Boolean.parseBoolean(r.param("isProxy", "false")));
        for (String id : cv.keySet()) {
            order.getAsJsonArray("courseIds").add(id);
        }
        JsonObject address = find(arr(user, "addresses"), "id", r.param("addressId"));
        if (address != null || r.param("address") != null) {
            order.add("userAddress", obj("address", r.param("address", address == null ? "" : str(address, "address")),
                    "mobile", r.param("mobile", ""), "receiver", r.param("receiver", "")));
        }
        arr(user, "orders").add(order);
        if (mustPay <= 0) {
            for (String id : cv.keySet()) {
                arr(user, "bought").add(id);
                remove(arr(user, "cart"), id);
            }
        }
        ok(r, obj("orderId", orderId, "mustPay", mustPay,
                "payUrl", mustPay <= 0 ? "" : "http://www.learning-platform.example/apppocket/pay/cashier?orderId=" + orderId));
    }

    /** The cashier page hands the payment to the wallet app chosen for the order. */
    private void cashier(Request r) throws IOException {
        String orderId = r.param("orderId", "");
        String wallet = "alipays://platformapi/startApp?appId=20000067&orderId=" + orderId;
        for (JsonElement u : users().getAsJsonArray("users")) {
            JsonObject o = find(arr(u.getAsJsonObject(), "orders"), "orderId", orderId);
            if (o != null && str(o, "payType").startsWith("wechat")) {
                wallet = "weixin://wap/pay?orderId=" + orderId;
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<p>订单 " + orderId + "</p><a id=\"pay\" href=\"" + wallet + "\">去支付</a></body></html>";
        r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private void cancelOrder(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject order = user == null ? null : find(arr(user, "orders"), "orderId", r.param("orderId"));
        if (order == null) {
            fail(r, 2, "订单不存在");
        } else if ("paid".equals(str(order, "status"))) {
            fail(r, 3, "已付款的订单不能取消");
        } else {
            order.addProperty("status", "cancelled");
            ok(r, null);
        }
    }

    private static JsonObject orderRow(JsonObject order) {
        JsonObject o = order.deepCopy();
        JsonObject c = course(order.getAsJsonArray("courseIds").get(0).getAsString());
        o.add("courseId", c.get("id"));
        o.add("courseName", c.get("name"));
        o.add("beginTime", c.get("beginTime"));
        o.add("endTime", c.get("endTime"));
        return o;
    }

    private void orders(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray list = new JsonArray();
        JsonArray all = arr(user, "orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(orderRow(all.get(i).getAsJsonObject()));
        }
        ok(r, page(slice(list, r)));
    }

    private void orderDetail(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject order = user == null ? null : find(arr(user, "orders"), "orderId", r.param("orderId"));
        if (order == null) {
            fail(r, 2, "订单不存在");
            return;
        }
        JsonObject o = orderRow(order);
        JsonObject c = course(str(o, "courseId"));
        if (c.get("needDelivery").getAsBoolean() && "paid".equals(str(order, "status"))) {
            JsonObject ship = find(misc().getAsJsonArray("shipments"), "orderId", str(order, "orderId"));
            if (ship == null) {
                ship = misc().getAsJsonArray("shipments").get(0).getAsJsonObject();
            }
            o.add("orderLogistics", obj("companyCode", ship.get("companyCode"), "companyName", ship.get("companyName"),
                    "wayBillNum", ship.get("wayBillNum"), "price", 0));
        }
        ok(r, o);
    }

    private void logistics(Request r) throws IOException {
        JsonObject ship = find(misc().getAsJsonArray("shipments"), "wayBillNum", r.param("wayBillNum"));
        if (ship == null || !str(ship, "companyCode").equals(r.param("companyCode"))) {
            fail(r, 2, "查不到该运单");
            return;
        }
        ok(r, ship.get("traces"));
    }

    // ---------- study ----------

    private static List<JsonObject> boughtLessonList(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : lessonsData().getAsJsonArray("lessons")) {
            if (contains(arr(user, "bought"), str(e.getAsJsonObject(), "courseId"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** The courses bought, and the homework of their lessons not done yet. */
    private void userCount(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        int homework = 0;
        for (JsonObject l : boughtLessonList(user)) {
            for (JsonElement h : l.getAsJsonArray("homeworks")) {
                if (h.getAsJsonObject().get("status").getAsInt() != 2) {
                    homework++;
                }
            }
        }
        ok(r, obj("courseCount", arr(user, "bought").size(), "homeworkCount", homework));
    }

    /** The lessons of the courses bought in the month of "time". */
    private void monthLessons(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        java.util.Calendar month = java.util.Calendar.getInstance();
        month.setTimeInMillis(Long.parseLong(r.param("time", String.valueOf(System.currentTimeMillis()))));
        JsonArray list = new JsonArray();
        for (JsonObject l : boughtLessonList(user)) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(begin(l));
            if (at.get(java.util.Calendar.YEAR) == month.get(java.util.Calendar.YEAR)
                    && at.get(java.util.Calendar.MONTH) == month.get(java.util.Calendar.MONTH)) {
                JsonObject p = progress(user, str(l, "id"));
                list.add(obj("id", str(l, "id"), "title", str(course(str(l, "courseId")), "name") + " " + str(l, "title"),
                        "beginTime", begin(l), "endTime", end(l), "liveStatus", liveStatus(l),
                        "progress", p == null ? "0" : str(p, "percent"), "viewed", p != null));
            }
        }
        ok(r, list);
    }

    /** Ended lessons of a user's bought courses. */
    private static int lessonsDone(JsonObject user) {
        int n = 0;
        for (JsonObject l : boughtLessonList(user)) {
            if (liveStatus(l) == 2) {
                n++;
            }
        }
        return n;
    }

    /** The growth record: lessons had, minutes, homework answered, subjects, and the rank among the students. */
    private void growUp(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        int minutes = 0, answered = 0;
        Set<String> subjects = new java.util.LinkedHashSet<>();
        for (JsonObject l : boughtLessonList(user)) {
            subjects.add(str(course(str(l, "courseId")), "subjectName"));
            if (liveStatus(l) == 2) {
                minutes += (int) ((end(l) - begin(l)) / 60000);
                for (JsonElement h : l.getAsJsonArray("homeworks")) {
                    answered += h.getAsJsonObject().get("status").getAsInt() == 2 ? 1 : 0;
                }
            }
        }
        List<JsonObject> students = new ArrayList<>();
        for (JsonElement e : users().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if ("student".equals(str(u, "role")) && lessonsDone(u) > 0) {
                students.add(u);
            }
        }
        students.sort((a, b) -> lessonsDone(b) - lessonsDone(a));
        JsonArray ranks = new JsonArray();
        int myRank = 0;
        for (int i = 0; i < students.size(); i++) {
            JsonObject u = students.get(i);
            ranks.add(obj("userId", str(u, "id"), "userName", str(u, "name"), "avatar", "", "provinceName", "安徽省",
                    "phaseName", "初中", "lessionCount", lessonsDone(u), "rank", i + 1));
            if (str(u, "id").equals(str(user, "id"))) {
                myRank = i + 1;
            }
        }
        ok(r, obj("endTime", System.currentTimeMillis(), "hwAnswerCount", answered, "lessionCount", lessonsDone(user),
                "minutes", minutes, "myRank", myRank, "subjectNames", subjects, "userGrowUpRanks", ranks));
    }

    /** The grades with their subjects. */
    private static JsonArray grades() {
        JsonArray list = new JsonArray();
        for (JsonElement ph : catalog().getAsJsonArray("phases")) {
            for (JsonElement g : ph.getAsJsonObject().getAsJsonArray("courseGrades")) {
                list.add(g);
            }
        }
        return list;
    }

    private static JsonObject paperRow(JsonObject paper, int groupId) {
        JsonObject o = paper.deepCopy();
        o.addProperty("url", "http://media.example/pocket/paper/" + str(paper, "id") + ".pdf");
        o.addProperty("itemType", 1);
        o.addProperty("groupId", groupId);
        return o;
    }

    /** The grade's daily questions (type 1) and selected papers (type 0), the newest first. */
    private void dailyPapers(Request r) throws IOException {
        JsonArray daily = new JsonArray();
        JsonArray selected = new JsonArray();
        JsonArray all = misc().getAsJsonArray("papers");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject paper = all.get(i).getAsJsonObject();
            if (r.param("gradeCode", "").equals(str(paper, "gradeCode"))) {
                if (paper.get("type").getAsInt() == 1) {
                    daily.add(paperRow(paper, 1));
                } else {
                    selected.add(paperRow(paper, 0));
                }
            }
        }
        ok(r, obj("defaultPaper", obj("papers", daily), "everydayPaper", obj("papers", selected)));
    }

    /** A page of papers, by grade, subject and type when given. */
    private void paperPage(Request r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : misc().getAsJsonArray("papers")) {
            JsonObject paper = e.getAsJsonObject();
            if ((r.param("gradeCode") == null || r.param("gradeCode").equals(str(paper, "gradeCode")))
                    && (r.param("subjectCode") == null || r.param("subjectCode").equals(str(paper, "subjectCode")))
                    && (r.param("type") == null || r.param("type").equals(String.valueOf(paper.get("type").getAsInt())))) {
                list.add(paperRow(paper, paper.get("type").getAsInt()));
            }
        }
        ok(r, page(slice(list, r)));
    }

    private void paperDownloaded(Request r) throws IOException {
        JsonObject paper = find(misc().getAsJsonArray("papers"), "id", r.param("paperId"));
        if (paper == null) {
            fail(r, 2, "试卷不存在");
            return;
        }
        paper.addProperty("downloadCount", paper.get("downloadCount").getAsInt() + 1);
        ok(r, obj("downloadCount", paper.get("downloadCount")));
    }

    private void paperFile(Request r) throws IOException {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".pdf", "");
        if (find(misc().getAsJsonArray("papers"), "id", name) == null) {
            r.send(404, "text/plain", "no paper".getBytes(StandardCharsets.UTF_8));
        } else {
            r.send(200, "application/pdf", Data.file("pocket_handout.pdf"));
        }
    }

    /**
     * Photo marking: the crops of the sheet's subjective topics; each topic sent as an image counts,
     * a topic left out is not marked. The record keeps how many of the sheet's topics came.
     */
    private void answerSubmit(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonObject sheet = misc().getAsJsonObject("answerSheet");
        if (!str(sheet, "sheetId").equals(r.param("sheetId"))) {
            fail(r, 2, "答题卡不存在");
            return;
        }
        int got = 0, total = 0;
        for (JsonElement t : sheet.getAsJsonArray("topics")) {
            total++;
            StringBuilder key = new StringBuilder("topic");
            for (JsonElement no : t.getAsJsonObject().getAsJsonArray("topicNos")) {
                key.append('_').append(no.getAsInt());
            }
            byte[] image = fileOf(r, key.toString(), key + ".jpg");
            if (image != null && image.length > 0) {
                got++;
            }
        }
        if (got == 0) {
            fail(r, 3, "没有收到作答图片");
            return;
        }
        JsonObject record = obj("id", "m" + (++orderSeq), "createTime", System.currentTimeMillis(), "status", 0,
                "score", got + "/" + total);
        arr(user, "markingRecords").add(record);
        ok(r, record);
    }

    /**
     * A multipart file by its field name; Request's parser now keys a file part by its file name
     * (its pattern takes the last name="..." of the part's header), so the file name is tried too.
     */
    private static byte[] fileOf(Request r, String field, String fileName) {
        byte[] b = r.files.get(field);
        return b != null || fileName == null ? b : r.files.get(fileName);
    }

    private void markingRecords(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray list = new JsonArray();
        JsonArray all = arr(user, "markingRecords");
        for (int i = all.size() - 1; i >= 0; i--) {
            list.add(all.get(i));
        }
        ok(r, page(slice(list, r)));
    }

    // ---------- top students and coins ----------

    /** The grade's reviewed achievement photos: the seeded ones and the users' reviewed ones. */
    private void topStudents(Request r) throws IOException {
        JsonArray list = new JsonArray();
        for (JsonElement e : misc().getAsJsonArray("topStudents")) {
            JsonObject t = e.getAsJsonObject();
            if (r.param("gradeCode") == null || r.param("gradeCode").equals(str(t, "gradeCode"))) {
                list.add(t);
            }
        }
        for (JsonElement u : users().getAsJsonArray("users")) {
            for (JsonElement e : arr(u.getAsJsonObject(), "sunPhotos")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("processStatus").getAsInt() == 1 && (r.param("gradeCode") == null || r.param("gradeCode").equals(str(t, "gradeCode")))) {
                    list.add(t);
                }
            }
        }
        ok(r, page(slice(list, r)));
    }

    /** A top student's courses, with the first one the user hasn't bought as the recommendation. */
    private void taCourses(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject ta = find(misc().getAsJsonArray("topStudents"), "userId", r.param("taId"));
        JsonArray ids = ta != null ? ta.getAsJsonArray("courses") : null;
        if (ids == null) {
            JsonObject u = find(users().getAsJsonArray("users"), "id", r.param("taId"));
            ids = u == null ? new JsonArray() : arr(u, "bought");
        }
        JsonArray courses = new JsonArray();
        JsonArray recommends = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject info = courseInfo(course(id.getAsString()), user);
            if (recommends.size() == 0 && !info.get("buy").getAsBoolean()) {
                recommends.add(info);
            } else {
                courses.add(info);
            }
        }
        ok(r, obj("recommends", intParam(r, "pageIndex", 1) == 1 ? recommends : new JsonArray(),
                "coursePager", page(slice(courses, r))));
    }

    /** The teachers the user may thank: the lecturers of the courses bought. */
    private void createItems(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        JsonArray teachers = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement id : arr(user, "bought")) {
            for (JsonElement t : people(course(id.getAsString()).getAsJsonArray("lectures"))) {
                if (seen.add(str(t.getAsJsonObject(), "id"))) {
                    teachers.add(t);
                }
            }
        }
        ok(r, obj("teachers", teachers));
    }

    /** An achievement photo: only from a user with a bought course, with an image; it waits for review. */
    private void sunPhotoSubmit(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        if (arr(user, "bought").size() == 0) {
            fail(r, 2, "购买课程后才能晒学霸");
            return;
        }
        byte[] photo = fileOf(r, "photo", r.files.size() == 1 ? r.files.keySet().iterator().next() : null);
        if (photo == null || photo.length == 0) {
            fail(r, 3, "请添加照片");
            return;
        }
        JsonArray teachers = new JsonArray();
        for (String id : r.param("teacherIds", "").split(",")) {
            JsonObject t = teacher(id);
            if (t != null) {
                teachers.add(t.deepCopy());
            }
        }
        String id = "sp" + (++orderSeq);
        JsonArray types = new JsonArray();
        types.add(r.param("achievementType", ""));
        JsonArray imgs = new JsonArray();
        imgs.add("http://media.example/pocket/sun/" + id + ".jpg");
        arr(user, "sunPhotos").add(obj("userId", str(user, "id"), "userName", str(user, "name"), "gradeCode", str(user, "gradeCode"),
                "createTime", System.currentTimeMillis(), "processStatus", 0,
                "topStuContent", obj("myGnosis", r.param("myGnosis", ""), "imgs", imgs, "achievementTypes", types, "teachers", teachers)));
        ok(r, obj("res_score", obj("res_value", addCoins(user, "S_SHOW_SUPER_STUDENT"))));
    }

    /** Coins for an action, once a day for each action; the coins given. */
    private static int addCoins(JsonObject user, String action) {
        JsonObject task = find(misc().getAsJsonArray("coinTasks"), "actionCode", action);
        if (task == null) {
            return 0;
        }
        long dayStart = System.currentTimeMillis() / DAY * DAY;
        for (JsonElement e : arr(user, "coinRecords")) {
            JsonObject rec = e.getAsJsonObject();
            if (action.equals(str(rec, "action")) && rec.get("createTime").getAsLong() >= dayStart) {
                return 0;
            }
        }
        int value = task.get("scoreChangeCount").getAsInt();
        user.addProperty("coins", user.get("coins").getAsInt() + value);
        arr(user, "coinRecords").add(obj("createTime", System.currentTimeMillis(), "description", str(task, "actionName"),
                "scoreChange", value, "action", action));
        return value;
    }

    private void addCoin(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null || !"student".equals(str(user, "role"))) {
            fail(r, 2, "仅学生可获得学币");
            return;
        }
        ok(r, obj("res_score", obj("res_value", addCoins(user, r.param("action", "")))));
    }

    private void myCoin(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        ok(r, obj("score", user.get("coins"), "coinRuleUrl", "http://www.app.example/apppocket/coin/rule",
                "coinMallUrl", "http://www.app.example/apppocket/coin/mall", "dispCoinRule", true,
                "list", intParam(r, "pageIndex", 1) == 1 ? misc().get("coinTasks") : new JsonArray()));
    }

    // ---------- addresses ----------

    private void saveAddress(Request r) throws IOException {
        JsonObject user = user(r);
        if (user == null) {
            denied(r);
            return;
        }
        String mobile = r.param("mobile", "");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            fail(r, 5, "手机号不正确");
            return;
        }
        JsonArray list = arr(user, "addresses");
        JsonObject a = find(list, "id", r.param("id"));
        if (a == null) {
            if (list.size() >= 10) {
                fail(r, 6, "最多添加10个地址");
                return;
            }
            a = new JsonObject();
            a.addProperty("id", "ad" + (++orderSeq));
            list.add(a);
        }
        for (String k : new String[]{"receiver", "mobile", "provinceId", "provinceName", "cityId", "cityName",
                "districtId", "districtName", "address"}) {
            if (r.param(k) != null) {
                a.addProperty(k, r.param(k));
            }
        }
        if (list.size() == 1 || Boolean.parseBoolean(r.param("default", "false"))) {
            setDefault(list, str(a, "id"));
        } else if (!a.has("defaultX")) {
            a.addProperty("defaultX", false);
        }
        ok(r, obj("addressId", str(a, "id")));
    }

    private static void setDefault(JsonArray list, String id) {
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("defaultX", id.equals(str(e.getAsJsonObject(), "id")));
        }
    }

    private void deleteAddress(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject a = user == null ? null : find(arr(user, "addresses"), "id", r.param("id"));
        if (a == null) {
            fail(r, 2, "地址不存在");
            return;
        }
        arr(user, "addresses").remove(a);
        ok(r, null);
    }

    private void defaultAddress(Request r) throws IOException {
        JsonObject user = user(r);
        JsonObject a = user == null ? null : find(arr(user, "addresses"), "id", r.param("id"));
        if (a == null) {
            fail(r, 2, "地址不存在");
            return;
        }
        setDefault(arr(user, "addresses"), str(a, "id"));
        ok(r, null);
    }

    private void areas(Request r) throws IOException {
        JsonElement areas = misc().getAsJsonObject("areas").get(r.param("areaCode", ""));
        ok(r, areas == null ? new JsonArray() : areas);
    }
}
