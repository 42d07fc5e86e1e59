// Stand-in server's view of one request: query, path values, the app's body encodings, session cookie.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Call {

    public static final String COOKIE = "HSC_COOKIE_ID";

    final HttpExchange exchange;
    final Store store;
    final Des des;
    final Map<String, String> pathValues = new HashMap<>();
    private final Map<String, String> query = new HashMap<>();
    private final byte[] body;
    /** a session opened by this call, sent back as Set-Cookie */
    String newSession;

    Call(HttpExchange exchange, Store store, Des des) throws IOException {
        this.exchange = exchange;
        this.store = store;
        this.des = des;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                // Retrofit sends empty strings as "key=": treated as absent
                if (!value.isEmpty()) {
                    query.put(key, value);
                }
            }
        }
        body = readAll(exchange.getRequestBody());
    }

    public String path(String name) {
        return pathValues.get(name);
    }

    /** A query value, null when absent or empty. */
    public String query(String name) {
        return query.get(name);
    }

    /** http://host:port/ as the app addressed the server; relative URLs in the data resolve against it. */
    public String baseUrl() {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + exchange.getLocalAddress().getPort()) + "/";
    }

    public String url(String relativeOrAbsolute) {
        if (relativeOrAbsolute == null || relativeOrAbsolute.isEmpty() || relativeOrAbsolute.contains("://")) {
            return relativeOrAbsolute;
        }
        return baseUrl() + relativeOrAbsolute;
    }

    /** A plain JSON body (login's LoginRequest). */
    public JsonObject json() {
        try {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "请求数据格式错误");
        }
    }

    /**
     * A body built as DESUtil.encrypt(json): through Retrofit's Gson converter it arrives as a JSON
     * string literal; decoded, decrypted, parsed.
     */
    public JsonObject desJson() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        try {
            if (text.startsWith("\"")) {
                text = new Gson().fromJson(text, String.class);
            }
            return JsonParser.parseString(des.decrypt(text)).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail(400, "请求数据无法解密");
        }
    }

    /** Like desJson, for a body whose payload is a JSON array (the cart's AddShoppingCardBean list). */
    public JsonArray desArray() {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        try {
            if (text.startsWith("\"")) {
                text = new Gson().fromJson(text, String.class);
            }
            return JsonParser.parseString(des.decrypt(text)).getAsJsonArray();
        } catch (Exception e) {
            throw new Fail(400, "请求数据无法解密");
        }
    }

    /** The body as UTF-8 text. */
    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by part name. */
    public Map<String, Part> multipart() {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new Fail(400, "请上传文件");
        }
        String boundaryText = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] boundary = ("--" + boundaryText).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2; // CRLF after the boundary
            int next = indexOf(body, boundary, headersStart);
            if (next < 0) {
                break; // the closing "--boundary--"
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            Part part = new Part();
            for (String line : new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            part.bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2); // CRLF before the boundary
            parts.put(part.name, part);
            start = next;
        }
        return parts;
    }

    /** The user of the session cookie; HTTP 401 when there is none or it has run out. */
    public Store.User user() {
        Store.User user = optionalUser();
        if (user == null) {
            throw new Fail(401, "登录会话已失效，请重新登录");
        }
        return user;
    }

    public Store.User optionalUser() {
        return store.sessionUser(sessionId());
    }

    public String sessionId() {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String cookie : header.split(";")) {
                String pair = cookie.trim();
                if (pair.startsWith(COOKIE + "=")) {
                    return pair.substring(COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    /** Logs the user in: a new session whose id goes back as the HSC_COOKIE_ID cookie. */
    public void login(Store.User user) {
        newSession = store.openSession(user);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String attribute(String header, String name) {
        for (String item : header.split(";")) {
            String pair = item.trim();
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static class Part {
        public String name;
        public String fileName;
        public String contentType;
        public byte[] bytes;

        /** A text part; Retrofit's Gson converter sends a @Part String as a JSON string literal. */
        public String text() {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            if (text.startsWith("\"")) {
                JsonElement element = JsonParser.parseString(text);
                return element.getAsString();
            }
            return text;
        }
    }

    /** An outcome that aborts the flow: HTTP status with {"code","msg","message"}. */
    public static class Fail extends RuntimeException {
        public final int status;

        public Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A JSON object of the given keys and values, in order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** {code, message}, as the app's result beans read it. */
    static Map<String, Object> result(int code, String message) {
        return obj("code", code, "message", message);
    }

    /** A non-empty string member, else null. */
    static String text(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        if (element == null || !element.isJsonPrimitive() || element.getAsString().trim().isEmpty()) {
            return null;
        }
        return element.getAsString().trim();
    }

    /** A numeric member (number or numeric string), else 0. */
    static long number(JsonObject object, String name) {
        try {
            String value = text(object, name);
            return value == null ? 0 : (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
