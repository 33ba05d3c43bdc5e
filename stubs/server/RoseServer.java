// Stand-in for the app's backend, which can't be had: a local HTTP server on 127.0.0.1 that serves
// the calls the app makes (API under /app/v1, event log at /log, web pages under /h5, images under
// /files) from an in-memory Store. This file: start/stop, routing, envelope, auth and body parsing.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RoseServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final Charset UTF8 = StandardCharsets.UTF_8;

    /** A business error: answered as {"code":code,"msg":msg} with HTTP 200. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A non-envelope answer (HTML, image, 404). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw text(int status, String type, String text) {
            return new Raw(status, type + "; charset=utf-8", utf8(text));
        }
    }

    interface Handler {
        /** Returns a JsonObject payload (sent inside the envelope) or a Raw answer. */
        Object handle(Req req) throws Exception;
    }

    /** One request: path, query, body and the headers the API reads. */
    final class Req {
        final HttpExchange ex;
        final String method, path;
        final Map<String, String> query;
        final byte[] body;
        String tail; // the part of the path after a prefix route

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = parseForm(ex.getRequestURI().getRawQuery());
            body = readAll(ex.getRequestBody());
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String contentType() {
            return header("Content-Type").toLowerCase();
        }

        /** The POST body as a JSON object ({} when empty). */
        JsonObject json() {
            String text = new String(body, UTF8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = new JsonParser().parse(text);
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new ApiError(10002, "参数错误");
        }

        Map<String, String> form() {
            return parseForm(new String(body, UTF8));
        }

        /** http://host:port as the client reached this server; links and image urls start with it. */
        String base() {
            String host = header("Host");
            return "http://" + (host.isEmpty() ? "127.0.0.1:" + port() : host);
        }

        String url(String path) {
            return path == null || path.isEmpty() || !path.startsWith("/") ? (path == null ? "" : path) : base() + path;
        }

        /** The logged-in user from the uid/token headers, checking sign when sent; 10001 if none. */
        Store.User user() {
            Store.User u = optionalUser();
            if (u == null) throw new ApiError(10001, "请先登录");
            return u;
        }

        Store.User optionalUser() {
            String uid = header("uid"), token = header("token"), sign = header("sign");
            if (!sign.isEmpty() && !sign.equals(md5("uid=" + uid + "&token=" + token + "&time=" + header("time")))) {
                throw new ApiError(10004, "签名错误");
            }
            return uid.isEmpty() ? null : store.userByToken(uid, token);
        }
    }

    final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();   // "GET /path"
    private final Map<String, Handler> prefixes = new LinkedHashMap<>(); // "GET /prefix/"
    private HttpServer http;
    private ExecutorService executor;

    private RoseServer(Store store) {
        this.store = store;
        Handlers.register(this);
    }

    void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    void prefix(String method, String prefix, Handler handler) {
        prefixes.put(method + " " + prefix, handler);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the store loaded from the seed file. */
    public static RoseServer start(int port) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        String seed = System.getProperty("rose.server.seed", "stubs/server/seed.json");
        RoseServer server = new RoseServer(Store.load(seed));
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rose-server");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::dispatch);
        server.http.start();
        return server;
    }

    /** The bound port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The API base the app's AppConfig points at: baseUrl() + "/app/v1". */
    public String apiUrl() {
        return baseUrl() + "/app/v1";
    }

    public Store store() {
        return store;
    }

    /** The SMS code last made for the mobile (tests read it here: there is no SMS gateway). */
    public String smsCode(String mobile) {
        return store.smsCode(mobile);
    }

    /** Event records received on /log (see Store.events). */
    public List<JsonObject> events() {
        return store.events();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        String port = System.getProperty("rose.server.port", args.length > 0 ? args[0] : "8080");
        RoseServer server = start(Integer.parseInt(port));
        System.out.println("rose server listening on " + server.baseUrl());
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Raw raw;
        try {
            Req req = new Req(ex);
            String key = req.method + " " + req.path;
            Handler handler = routes.get(key);
            for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
                if (handler == null && key.startsWith(e.getKey()) && key.length() > e.getKey().length()) {
                    handler = e.getValue();
                    req.tail = key.substring(e.getKey().length());
                }
            }
            raw = handler == null ? notFound(req) : answer(handler, req);
        } catch (Exception e) {
            e.printStackTrace();
            raw = Raw.text(500, "text/plain", "server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private Raw answer(Handler handler, Req req) throws Exception {
        JsonObject envelope = new JsonObject();
        try {
            Object result;
            synchronized (store) {
                result = handler.handle(req);
            }
            if (result instanceof Raw) return (Raw) result;
            envelope.addProperty("code", 0);
            envelope.addProperty("msg", "");
            for (Map.Entry<String, JsonElement> e : ((JsonObject) result).entrySet()) envelope.add(e.getKey(), e.getValue());
        } catch (ApiError e) {
            envelope = new JsonObject();
            envelope.addProperty("code", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        return Raw.text(200, "application/json", GSON.toJson(envelope));
    }

    private Raw notFound(Req req) {
        for (String key : routes.keySet()) {
            if (key.endsWith(" " + req.path)) return Raw.text(405, "text/plain", "405 method not allowed: " + req.method + " " + req.path);
        }
        return Raw.text(404, "text/plain", "404 not found: " + req.path);
    }

    // ---- helpers ----

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static byte[] utf8(String s) {
        return s.getBytes(UTF8);
    }

    /** The app's CodecUtils.sign: MD5 of the UTF-8 bytes as 32 lower-case hex digits. */
    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(utf8(text))) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file part named `name` of a multipart/form-data body, as {bytes, content type}, or null. */
    static Object[] multipartPart(Req req, String name) {
        String type = req.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) return null;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) continue;
            String head = part.substring(0, headEnd);
            if (!head.matches("(?is).*content-disposition:[^\r\n]*name=\"" + Pattern.quote(name) + "\".*")) continue;
            String data = part.substring(headEnd + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher m = Pattern.compile("(?i)content-type:\\s*([^\r\n;]+)").matcher(head);
            return new Object[]{data.getBytes(StandardCharsets.ISO_8859_1), m.find() ? m.group(1).trim() : ""};
        }
        return null;
    }

    static <T> List<T> page(List<T> all, int index, int size) {
        int from = Math.min(all.size(), (index - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
