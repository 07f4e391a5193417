// Stand-in for the app's backend: an HTTP server on 127.0.0.1 that dispatches each request through a route table.
package com.telnoro.children.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** One endpoint: reads the request, returns a JsonElement (sent as JSON) or a Raw answer. */
    interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** A refused request: answered with HTTP 200 and {"code": code, "msg": message}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** An answer that is not the JSON envelope (uploaded files, upload-host replies). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] body;

        Raw(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Store store = new Store("standin/seed.json", "standin/home.json", "standin/news.json", "standin/qa.json", "standin/account.json", "standin/order.json", "standin/me.json", "standin/xka.json", "standin/excellent.json", "standin/oldhome.json", "standin/oldinfo.json", "standin/oldmy.json");
    /** "METHOD path" -> handler; a path ending in "/" also matches every path below it. */
    private final Map<String, Handler> routes = new HashMap<>();

    private StandInServer(int port) throws IOException {
        new BackendRoutes(store).register(this);
        new HomeRoutes(store).register(this);
        new NewsRoutes(store).register(this);
        new QaRoutes(store).register(this);
        new AccountRoutes(store).register(this);
        new OrderRoutes(store).register(this);
        new MeRoutes(store).register(this);
        new XkaRoutes(store).register(this);
        new ExcellentRoutes(store).register(this);
        new OldHomeRoutes(store).register(this);
        new OldInfoRoutes(store).register(this);
        new OldMyRoutes(store).register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(executor);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not bind port " + port, e);
        }
    }

    /** Base URL for the app, e.g. http://127.0.0.1:8080/ */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The SMS code last issued to phone, or null: stands in for reading the text message. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.lastSmsCode(phone);
        }
    }

    public static void main(String[] args) {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    /** The handler registered for method and path, or null. */
    Handler handler(String method, String path) {
        return routes.get(method + " " + path);
    }

    private Handler find(String method, String path) {
        Handler handler = routes.get(method + " " + path);
        String best = null;
        if (handler == null) {
            for (String key : routes.keySet()) {
                String prefix = key.substring(key.indexOf(' ') + 1);
                if (key.startsWith(method + " ") && prefix.endsWith("/") && path.startsWith(prefix)
                        && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            handler = best == null ? null : routes.get(best);
        }
        return handler;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Handler handler = find(exchange.getRequestMethod(), path);
            if (handler == null) {
                status = 404;
                answer = fail(404, "no endpoint " + exchange.getRequestMethod() + " /" + path);
            } else {
                Req req = new Req(exchange, path, store);
                try {
                    synchronized (store) {
                        answer = handler.handle(req);
                        if (answer instanceof JsonElement) {
                            // Pictures and sounds (uploaded keys, seed paths) go out as URLs that files/ serves.
                            answer = store.withFileUrls((JsonElement) answer, "http://" + req.header("Host") + "/files/");
                        }
                    }
                } catch (ApiError e) {
                    answer = fail(e.code, e.getMessage());
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            status = raw.status;
            type = raw.contentType;
            body = raw.body;
        } else {
            body = GSON.toJson((JsonElement) answer).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        // The upload SDK treats a reply without a request id as not coming from its storage host.
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }

    /** The envelope both generations read: code and msg (api), code, result and massage (older screens). */
    static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.addProperty("result", "0");
        answer.addProperty("massage", "");
        return answer;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        answer.addProperty("result", "1");
        answer.addProperty("massage", msg);
        return answer;
    }

    /** One page of rows as {pageNum, pageSize, total, pages, lastPage, list}, from pageNum/pageSize. */
    static JsonObject page(Req req, List<JsonObject> rows) {
        int pageNum = req.intOr("pageNum", 1);
        int pageSize = req.intOr("pageSize", 10);
        if (pageNum < 1 || pageSize < 1) {
            throw new ApiError(400, "分页参数无效");
        }
        int total = rows.size();
        int pages = (total + pageSize - 1) / pageSize;
        JsonArray list = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(total, pageNum * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("pageNum", pageNum);
        data.addProperty("pageSize", pageSize);
        data.addProperty("total", total);
        data.addProperty("pages", pages);
        data.addProperty("lastPage", pageNum >= pages);
        data.add("list", list);
        return data;
    }

    /** A parsed request: query, form and multipart fields by name, file parts, the raw body and the caller. */
    static final class Req {
        private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
        private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

        final HttpExchange exchange;
        final String path;
        final byte[] body;
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        private final Store store;

        Req(HttpExchange exchange, String path, Store store) throws IOException {
            this.exchange = exchange;
            this.path = path;
            this.store = store;
            this.body = readAll(exchange.getRequestBody());
            addEncoded(exchange.getRequestURI().getRawQuery());
            String type = header("Content-Type");
            Matcher boundary = BOUNDARY.matcher(type == null ? "" : type);
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                addEncoded(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/") && boundary.find()) {
                parseMultipart(boundary.group(1));
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** First value of a field, or null when absent or empty. */
        String str(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() || values.get(0).isEmpty() ? null : values.get(0);
        }

        String reqStr(String name) {
            String value = str(name);
            if (value == null) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        Integer intParam(String name) {
            String value = str(name);
            try {
                return value == null ? null : Integer.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数 " + name + " 无效");
            }
        }

        int intOr(String name, int fallback) {
            Integer value = intParam(name);
            return value == null ? fallback : value;
        }

        int reqInt(String name) {
            Integer value = intParam(name);
            if (value == null) {
                throw new ApiError(400, "缺少参数 " + name);
            }
            return value;
        }

        Double dbl(String name) {
            String value = str(name);
            try {
                return value == null ? null : Double.valueOf(value.trim());
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数 " + name + " 无效");
            }
        }

        /** The logged-in user's id from the Authorization header (the token) or the older screens' "token" cookie, or null. */
        Integer userId() {
            String token = header("Authorization");
            Matcher cookie = Pattern.compile("(?:^|;\\s*)token=([^;]+)").matcher(String.valueOf(header("Cookie")));
            if (token == null && cookie.find()) {
                token = cookie.group(1);
            }
            return token == null ? null : store.sessions.get(token.trim());
        }

        /** The logged-in user; fails with 401 when the token is missing or unknown. */
        JsonObject user() {
            Integer id = userId();
            if (id == null || store.find("users", id) == null) {
                throw new ApiError(401, "请先登录");
            }
            return store.find("users", id);
        }

        private void addEncoded(String encoded) throws IOException {
            if (encoded == null || encoded.isEmpty()) {
                return;
            }
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                add(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void add(String name, String value) {
            List<String> values = params.get(name);
            if (values == null) {
                values = new ArrayList<>();
                params.put(name, values);
            }
            values.add(value);
        }

        private void parseMultipart(String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = {'\r', '\n', '\r', '\n'};
            int at = indexOf(body, delimiter, 0);
            while (at >= 0 && at + delimiter.length + 2 <= body.length && body[at + delimiter.length] != '-') {
                int headStart = at + delimiter.length + 2;
                int headEnd = indexOf(body, blank, headStart);
                int next = headEnd < 0 ? -1 : indexOf(body, delimiter, headEnd + 4);
                if (next < 0) {
                    return;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = PART_NAME.matcher(head);
                if (name.find()) {
                    if (head.contains("filename=")) {
                        files.put(name.group(1), content);
                    } else {
                        add(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
                at = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
