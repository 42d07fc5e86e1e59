// Stand-in for the shop's backend server (and its SMS gateway): the app's routes over loopback HTTP.
package shopserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every answer is an EncryptBean {"encryptContent": DES(payload)} unless a route returns a Reply
 * (login's plain JSON, files). Aborting outcomes are Call.Fail: HTTP 400/401 {"code","msg","message"}.
 */
public class ShopServer {

    /** One route: gets the call, returns the payload (encrypted into the envelope) or a Reply. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private final Store store;
    private final Des des;
    private final List<Entry> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public ShopServer() {
        this(Store.load());
    }

    public ShopServer(Store store) {
        this.store = store;
        this.des = new Des(store.desKey);
        new AccountRoutes(store).register(this);
        new CatalogRoutes(store).register(this);
        new RegistrationRoutes(store).register(this);
        new MyRoutes(store).register(this);
        new OrderRoutes(store).register(this);
        new ServiceRoutes(store).register(this);
        new CouponRoutes(store).register(this);
        new TaskRoutes(store).register(this);
        route("GET", "files/{name}", this::file);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String url = new ShopServer().start(port);
        System.out.println("LISTENING " + url);
    }

    /** Listens on 127.0.0.1:port (0 = a free port); returns the base URL, e.g. http://127.0.0.1:8090/. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "shopserver");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** Adds a route; path relative to the base URL, "{name}" segments are path values. */
    public void route(String method, String path, Route route) {
        Entry entry = new Entry();
        entry.method = method;
        entry.segments = path.split("/");
        entry.route = route;
        // literal paths win over ones with {values} (order/count before order/{id})
        if (path.contains("{")) {
            routes.add(entry);
        } else {
            routes.add(0, entry);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, store, des);
            store.calls.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            Entry entry = find(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), call);
            Object result;
            if (entry == null) {
                result = error(404, "接口不存在");
            } else {
                try {
                    synchronized (store) {
                        result = entry.route.answer(call);
                    }
                    if (!(result instanceof Reply)) {
                        Map<String, Object> envelope = new LinkedHashMap<>();
                        envelope.put("encryptContent", des.encrypt(new Gson().toJson(result)));
                        envelope.put("code", "1000");
                        envelope.put("msg", "success");
                        result = Reply.json(200, envelope);
                    }
                } catch (Call.Fail fail) {
                    result = error(fail.status, fail.getMessage());
                }
            }
            Reply reply = (Reply) result;
            if (call.newSession != null) {
                exchange.getResponseHeaders().add("Set-Cookie", Call.COOKIE + "=" + call.newSession + "; Path=/; HttpOnly");
            }
            send(exchange, reply);
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, error(500, "服务器内部错误"));
        } finally {
            exchange.close();
        }
    }

    private Entry find(String method, String rawPath, Call call) {
        String[] segments = rawPath.replaceFirst("^/", "").split("/");
        for (Entry entry : routes) {
            if (!entry.method.equals(method) || entry.segments.length != segments.length) {
                continue;
            }
            Map<String, String> values = new LinkedHashMap<>();
            boolean match = true;
            for (int i = 0; i < segments.length && match; i++) {
                String want = entry.segments[i];
                if (want.startsWith("{")) {
                    values.put(want.substring(1, want.length() - 1), segments[i]);
                } else {
                    match = want.equals(segments[i]);
                }
            }
            if (match) {
                call.pathValues.putAll(values);
                return entry;
            }
        }
        return null;
    }

    /** GET files/{name}: an upload, else a file of the data (stubs/shopserver/files/). */
    private Object file(Call call) throws IOException {
        String name = call.path("name");
        Store.Upload upload = store.upload(name);
        if (upload != null) {
            return Reply.bytes(upload.contentType, upload.bytes);
        }
        if (name.startsWith(".")) {
            throw new Call.Fail(404, "文件不存在");
        }
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/files/" + name)) {
            if (in == null) {
                throw new Call.Fail(404, "文件不存在");
            }
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk")
                    ? "application/vnd.android.package-archive" : "application/octet-stream";
            return Reply.bytes(type, Call.readAll(in));
        }
    }

    private static Reply error(int status, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", String.valueOf(status));
        body.put("msg", message);
        body.put("message", message);
        return Reply.json(status, body);
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    /** An answer sent as it is (not wrapped in the EncryptBean envelope). */
    public static class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        private Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, "application/json; charset=UTF-8",
                    new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }

        public static Reply bytes(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    private static class Entry {
        String method;
        String[] segments;
        Route route;
    }
}
