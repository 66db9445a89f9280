/*
 * Stand-in server (see StubServer): the framework's endpoints - the web pages the in-app browser
 * opens (each with the script that calls the app's JS interfaces), and the account endpoints its
 * network client is tried on: login, a user's notices (which need the login's token; a token that
 * has run out answers errorCode 3001) in the container's envelope
 * {"errorCode":0,"errorInfo":"","result":...}. Seeded from framework_users.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Serves the seeded pages under one portal host and two JSON endpoints; its own token state sits
 * in two static collections and is read and written under the class lock. Login matches loginName
 * and compares the password field as stored in the seed, then maps a fresh random token to the
 * user's id. Notices looks the token up and pages that user's seeded notices, so page 2 with size
 * 10 gives items 10 through 19. Tokens run out only when expireTokens is called, never by time.
 */
public final class FrameworkRoutes extends Routes {

    private static final String HOST = "framework.example";
    private static final int TOKEN_TIMEOUT = 3001;

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Set<String> expired = new HashSet<>();

    /** Lets every token issued so far run out. */
    public static synchronized void expireTokens() {
        expired.addAll(tokens.keySet());
    }

    private static JsonObject seed() {
        return Data.get("framework_users").getAsJsonObject();
    }

    private static JsonObject user(String field, String value) {
        for (JsonElement e : seed().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get(field).getAsString().equals(value)) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject envelope(int code, String info, JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("errorInfo", info);
        if (result != null) {
            answer.add("result", result);
        }
        return answer;
    }

    @Override
    protected void routes() {
        for (Map.Entry<String, JsonElement> e : seed().getAsJsonObject("pages").entrySet()) {
            final JsonObject page = e.getValue().getAsJsonObject();
            on("www.school-portal.example" + e.getKey(), r -> {
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                        + page.get("title").getAsString() + "</title></head><body><p>"
                        + page.get("body").getAsString() + "</p><script>"
                        + page.get("script").getAsString() + "</script></body></html>";
                r.send(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }

        on(HOST + "/framework/login", r -> {
            synchronized (FrameworkRoutes.class) {
                JsonObject u = user("loginName", r.param("loginName", ""));
                if (u == null) {
                    r.sendJson(envelope(1001, "用户不存在", null));
                    return;
                }
                if (!u.get("password").getAsString().equals(r.param("password", ""))) {
                    r.sendJson(envelope(1002, "账号密码错误", null));
                    return;
                }
                String token = "fw-" + UUID.randomUUID();
                tokens.put(token, u.get("id").getAsString());
                JsonObject info = new JsonObject();
                info.addProperty("id", u.get("id").getAsString());
                info.addProperty("name", u.get("name").getAsString());
                info.addProperty("code", u.get("code").getAsString());
                JsonObject classInfo = new JsonObject();
                classInfo.addProperty("gradeCode", u.get("gradeCode").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("token", token);
                result.addProperty("role", u.get("role").getAsString());
                result.addProperty("hasOrg", true);
                result.add("userInfo", info);
                result.add("classInfo", classInfo);
                r.sendJson(envelope(0, "", result));
            }
        });

        on(HOST + "/framework/notices", r -> {
            synchronized (FrameworkRoutes.class) {
                String token = r.param("token", "");
                String id = tokens.get(token);
                if (id == null || expired.contains(token)) {
                    r.sendJson(envelope(TOKEN_TIMEOUT, "Token已经过期", null));
                    return;
                }
                JsonArray notices = user("id", id).getAsJsonArray("notices");
                int page;
                int size;
                try {
                    page = Integer.parseInt(r.param("page", "1"));
                    size = Integer.parseInt(r.param("size", "10"));
                } catch (NumberFormatException x) {
                    r.sendJson(envelope(1005, "参数错误", null));
                    return;
                }
                if (page < 1 || size < 1) {
                    r.sendJson(envelope(1005, "参数错误", null));
                    return;
                }
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * size; i < notices.size() && i < page * size; i++) {
                    list.add(notices.get(i));
                }
                r.sendJson(envelope(0, "", list));
            }
        });
    }
}
