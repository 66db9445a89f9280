/*
 * Stand-in server (see StubServer): the student shell's endpoints. Logging in checks the user name,
 * password and role against the users seeded from data/shell_users.json and hands out a token;
 * the student's and the teacher's details and the teacher's textbooks are answered for that token.
 * The update check answers the newest version seeded for the app. Answers have the homework
 * service's shape: code (200 on success), msg and result.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ShellRoutes extends Routes {

    /** The codes of the homework service (icola ERROR) that these endpoints answer. */
    private static final int SUCCESS = 200;
    private static final int TOKEN_NOT_EXIST = 3003;
    private static final int ACCOUNT_PASSWORD_ERROR = 3004;
    private static final int ACCOUNT_NO_AUTHORITY = 3005;
    private static final int USER_NOT_EXIST = 3006;

    /** token -> user */
    private static final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    /** The user signed in with that token, or null (the modules' endpoints check their tokens here). */
    static JsonObject user(String token) {
        return sessions.get(token);
    }

    @Override
    protected void routes() {
        on("/homework_middle_service/main/login", r -> {
            JsonObject user = findUser(r.param("loginName", ""));
            if (user == null) {
                r.sendJson(answer(USER_NOT_EXIST, "该用户不存在", null));
            } else if (!user.get("password").getAsString().equals(r.param("password", ""))) {
                r.sendJson(answer(ACCOUNT_PASSWORD_ERROR, "账号或密码错误", null));
            } else if (!user.get("role").getAsString().equals(r.param("roleType", ""))) {
                r.sendJson(answer(ACCOUNT_NO_AUTHORITY, "账号无登录权限", null));
            } else {
                String token = UUID.randomUUID().toString();
                sessions.put(token, user);
                JsonObject result = new JsonObject();
                result.addProperty("token", token);
                result.addProperty("userId", user.get("userId").getAsString());
                r.sendJson(answer(SUCCESS, "操作成功", result));
            }
        });
        on("/homework_middle_service/stuapp/getStudentUser", r -> r.sendJson(forUser(r.param("token", ""), "02", "profile")));
        on("/homework_middle_service/teaapp/getTeacherUser", r -> r.sendJson(forUser(r.param("token", ""), "01", "profile")));
        on("/homework_middle_service/teaapp/getSubjectPress", r -> r.sendJson(forUser(r.param("token", ""), "01", "subjectPress")));
        on("/homework_middle_service/app/checkUpdateInfo", r -> {
            JsonObject versions = Data.get("shell_users").getAsJsonObject().getAsJsonObject("versions");
            r.sendJson(answer(SUCCESS, "操作成功", versions.get(r.param("appCode", ""))));
        });
    }

    private static JsonObject findUser(String loginName) {
        for (JsonElement e : Data.get("shell_users").getAsJsonObject().getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("loginName").getAsString().equals(loginName)) {
                return user;
            }
        }
        return null;
    }

    /** The signed-in user's seeded field, when the token belongs to a user of that role. */
    private JsonObject forUser(String token, String role, String field) {
        JsonObject user = sessions.get(token);
        if (user == null) {
            return answer(TOKEN_NOT_EXIST, "token不存在", null);
        }
        if (!user.get("role").getAsString().equals(role)) {
            return answer(ACCOUNT_NO_AUTHORITY, "账号无登录权限", null);
        }
        return answer(SUCCESS, "操作成功", user.get(field));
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
