/*
 * Stand-in server (see StubServer): the student modules' endpoints. The homework service's student
 * calls (/homework_middle_service/stuapp/...) answer from the homework seeded in data/modules_*.json
 * and from what the student sends: a submitted homework moves to the done list, a correction joins
 * the wrong-question records, a self-adaptive homework joins the list. The smart-marking calls read
 * the essay photo's text and mark it; the file server keeps what is uploaded and hands it back.
 * Answers have the homework service's shape: code (200 on success), msg and result.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModulesRoutes extends Routes {

    private static final String STU = "/homework_middle_service/stuapp/";
    private static final int SUCCESS = 200;
    private static final int PARAM_ERROR = 1001;
    private static final int TOKEN_NOT_EXIST = 3003;

    private final Gson gson = new Gson();

    /** Seeded times are relative ("daysAgo", "hoursAgo"); they become dates when the server starts. */
    private static final long DAY = 24L * 3600 * 1000;

    @Override
    protected void routes() {
        datesFromNow();
        // home and the homework list
        student("getWorkSubjects", r -> ok(homework().get("subjects")));
        student("loadWorkList", this::loadWorkList);
        student("studentQualified", r -> ok(qualified()));
        student("getMessageList", r -> ok(homework().get("messages")));
    }

    // ---- the homework list

    private JsonObject loadWorkList(Request r) {
        String subject = r.param("subjectCode", "-1");
        int complete = Integer.parseInt(r.param("completeStatus", "-1"));
        int size = Math.max(1, Integer.parseInt(r.param("pageSize", "10")));
        long before = Long.parseLong(r.param("lastCreateTime", "-1"));
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            if (!subject.equals("-1") && !subject.equals(w.get("subjectCode").getAsString())) {
                continue;
            }
            if (complete >= 0 && complete != w.get("completeStatus").getAsInt()) {
                continue;
            }
            chosen.add(w);
        }
        chosen.sort(Comparator.comparingLong((JsonObject w) -> w.get("createTime").getAsLong()).reversed());
        // a page is the next pageSize homework created before the last one the list shows
        JsonArray list = new JsonArray();
        for (JsonObject w : chosen) {
            if (list.size() < size && (before <= 0 || w.get("createTime").getAsLong() < before)) {
                list.add(w);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalCount", chosen.size());
        result.add("list", list);
        return ok(result);
    }

    /** Pass rate over the marked homework: the share judged qualified, and how many were not. */
    private JsonObject qualified() {
        int marked = 0;
        int passed = 0;
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("completeStatus").getAsInt() == 1 && w.get("correctStatus").getAsInt() == 3) {
                marked++;
                if (w.has("qualified") && w.get("qualified").getAsBoolean()) {
                    passed++;
                }
            }
        }
        JsonObject q = new JsonObject();
        q.addProperty("passRate", marked == 0 ? -1 : (double) passed / marked);
        q.addProperty("unPassCount", marked == 0 ? -1 : marked - passed);
        JsonObject result = new JsonObject();
        result.add("qualified", q);
        return result;
    }

    // ---- data

    private static synchronized void datesFromNow() {
        long now = System.currentTimeMillis();
        int index = 0;
        for (JsonElement e : works()) {
            JsonObject w = e.getAsJsonObject();
            index++;
            if (w.has("daysAgo")) {
                // a minute apart within a day, so that no two share a creation time
                long created = now - w.remove("daysAgo").getAsLong() * DAY - index * 60000L;
                boolean overDue = w.get("overDue").getAsBoolean();
                w.addProperty("createTime", created);
                w.addProperty("beginTime", created);
                w.addProperty("endTime", overDue ? now - DAY : now + 3 * DAY);
            }
        }
        for (JsonElement e : homework().getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (m.has("hoursAgo")) {
                m.addProperty("sendTime", now - m.remove("hoursAgo").getAsLong() * 3600 * 1000);
            }
        }
    }

    private static JsonObject homework() {
        return Data.get("modules_homework").getAsJsonObject();
    }

    private static JsonArray works() {
        return homework().getAsJsonArray("works");
    }

    /** The homework of that student homework id, or null. */
    private static JsonObject work(String stuHwId) {
        for (JsonElement e : works()) {
            if (e.getAsJsonObject().get("stuHwId").getAsString().equals(stuHwId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- answers

    interface Answer {
        JsonObject answer(Request r) throws IOException;
    }

    /** A student call: refused without the token the interceptor adds. */
    private void student(String name, Answer answer) {
        on(STU + name, r -> {
            if (System.getenv("STUB_TRACE") != null) System.out.println("STUB " + r.path + " " + r.params);
            if (r.param("token", "").isEmpty()) {
                r.sendJson(answer(TOKEN_NOT_EXIST, "token不存在", null));
            } else {
                r.sendJson(answer.answer(r));
            }
        });
    }

    private static JsonObject ok(JsonElement result) {
        return answer(SUCCESS, "操作成功", result);
    }

    private static JsonObject answer(int code, String msg, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }
}
