/* Stand-in server (see StubServer): one request, its parameters and files, and the answer to it. */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {

    private static final Gson GSON = new Gson();

    public final String method;
    public final String host;
    public final String path;
    /** Query and form fields, and the text fields of a multipart body. */
    public final Map<String, String> params = new LinkedHashMap<>();
    /** The file parts of a multipart body, by field name. */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    /** The file names of those parts. */
    public final Map<String, String> fileNames = new LinkedHashMap<>();
    public final byte[] body;

    private final HttpExchange exchange;

    Request(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        host = hostHeader == null ? "" : hostHeader.replaceFirst(":\\d+$", "");
        path = exchange.getRequestURI().getRawPath();
        parseForm(exchange.getRequestURI().getRawQuery());
        body = readAll(exchange.getRequestBody());
        String type = header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text());
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? otherwise : v;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body read as JSON into the given type. */
    public <T> T json(Class<T> type) {
        return GSON.fromJson(text(), type);
    }

    public void sendJson(Object answer) throws IOException {
        String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
        send(200, "application/json;charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    private void parseForm(String raw) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void parseMultipart(String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=\"")) {
                files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
            } else {
                params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
