// Stand-in for the app's backend server (the API behind the service-URL setting, which also commands the bikes'
// GPS devices, stores uploads like OSS and takes payments): an in-memory server seeded from stubs/server/seed.json.
package com.pelnetro.minielectric.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {
    static final Gson GSON = new Gson();
    static final String BUCKET = "minielectric";
    static final long DAY = 86400000L;
    static final Map<String, Route> ROUTES = new HashMap<>();
    static final Set<String> OPEN = new HashSet<>();
    static final Map<String, String> SMS = new ConcurrentHashMap<>();
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    static final Random RANDOM = new Random();
    static String seedFile = "stubs/server/seed.json";
    static String root = "http://127.0.0.1:18080", prefix = "/";
    static JsonObject db;
    static Map<String, String> passport;
    static long seq;
    static HttpServer server;

    interface Route {
        Object run(Req r);
    }

    static final class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static {
        UserRoutes.routes();
        BikeRoutes.routes();
        ShopRoutes.routes();
        InfoRoutes.routes();
    }

    private Backend() {
    }

    /** Starts serving on the host and port of baseUrl (e.g. the app's service-URL setting); no-op when already up. */
    public static synchronized void start(String baseUrl) throws Exception {
        URI u = URI.create(baseUrl.trim());
        int port = u.getPort() < 0 ? 80 : u.getPort();
        if (server != null && server.getAddress().getPort() == port) return;
        stop();
        root = u.getScheme() + "://" + u.getHost() + ":" + port;
        String p = u.getPath() == null || u.getPath().isEmpty() ? "/" : u.getPath();
        prefix = p.endsWith("/") ? p : p + "/";
        reset();
        HttpServer s = HttpServer.create(new InetSocketAddress(u.getHost(), port), 0);
        s.createContext("/", Backend::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        Thread t = new Thread(s::start);
        t.setDaemon(true);
        t.start();
        t.join();
        server = s;
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Drops sessions, codes and uploads and reloads the seed. */
    public static synchronized void reset() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
            db = resolve(new JsonParser().parse(text)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed " + seedFile, e);
        }
        seq = 1000;
        passport = null;
        SMS.clear();
        TOKENS.clear();
        FILES.clear();
        for (Map.Entry<String, JsonElement> f : db.getAsJsonObject("files").entrySet())
            FILES.put(BUCKET + "/" + f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        for (JsonObject u : all("users")) u.addProperty("password", md5(s(u, "password")));
    }

    /** Writes the server's whole state (data, sessions, uploads) to a file, so that a later run goes on from it. */
    public static synchronized void save(String file) throws IOException {
        JsonObject state = new JsonObject(), uploads = new JsonObject();
        state.add("db", db);
        state.add("tokens", GSON.toJsonTree(TOKENS));
        state.addProperty("seq", seq);
        FILES.forEach((k, v) -> uploads.addProperty(k, Base64.getEncoder().encodeToString(v)));
        state.add("files", uploads);
        Files.createDirectories(Paths.get(file).toAbsolutePath().getParent());
        Files.write(Paths.get(file), GSON.toJson(state).getBytes(StandardCharsets.UTF_8));
    }

    /** Goes on from a state written by save, if the file exists. */
    public static synchronized void load(String file) throws IOException {
        if (!Files.exists(Paths.get(file))) return;
        JsonObject state = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        db = state.getAsJsonObject("db");
        seq = state.get("seq").getAsLong();
        TOKENS.clear();
        state.getAsJsonObject("tokens").entrySet().forEach(e -> TOKENS.put(e.getKey(), e.getValue().getAsString()));
        FILES.clear();
        state.getAsJsonObject("files").entrySet().forEach(e -> FILES.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString())));
    }

    /** The last SMS code the server sent to a phone (register, reset password, transfer), or null. */
    public static String smsCode(String phone) {
        return SMS.get(phone);
    }

    /** A stored field of the first item of a collection whose key field holds the value, or null; e.g.
     *  field("users", "phone", "13800000001", "city"). */
    public static synchronized String field(String collection, String key, String value, String field) {
        return s(one(collection, key, value), field);
    }

    /** What the passport recognition service reads from a picture from now on (field to text, e.g. "姓名", "护照号码"); null: it reads nothing. */
    public static synchronized void setPassportAnswer(Map<String, String> words) {
        passport = words;
    }

    /** Marks a pay order paid, as the payment provider's notice would; the only way an order becomes paid. */
    public static synchronized boolean markPaid(String orderId) {
        return ShopRoutes.paid(orderId);
    }

    /** The base URL the server answers on, e.g. http://127.0.0.1:18080/ */
    public static String baseUrl() {
        return root + prefix;
    }

    /** Starts on the app's service-URL setting (src/main/res/values/config.xml, read from the project root). */
    public static void start() throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/config.xml")), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("name=\"service_url\">\\s*(https?://[^<\\s]+)\\s*<").matcher(xml);
        if (!m.find()) throw new IllegalStateException("no service_url in config.xml");
        start(m.group(1));
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("backend stand-in serving " + baseUrl());
        Thread.currentThread().join();
    }

    // ---- HTTP core ----

    static void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            byte[] body = x.getRequestBody().readAllBytes();
            String key = path.substring(1);
            // Any PUT is stored under its path with no authorization check, whereas OSS rejects
            // unsigned uploads to a bucket that is not public-write.
            if ("PUT".equals(method)) {
                FILES.put(key, body);
                send(x, 200, "text/plain", new byte[0]);
                return;
            }
            String rel = path.startsWith(prefix) ? path.substring(prefix.length()) : key;
            Route route = ROUTES.get(rel);
            if (route == null || "GET".equals(method) && FILES.containsKey(key)) {
                byte[] f = FILES.get(key);
                if (f == null) send(x, 404, "text/plain", "no such object".getBytes(StandardCharsets.UTF_8));
                else send(x, 200, key.endsWith(".png") ? "image/png" : key.endsWith(".jpg") ? "image/jpeg"
                        : key.endsWith(".html") ? "text/html;charset=UTF-8" : "application/octet-stream", f);
                return;
            }
            JsonObject env = new JsonObject();
            synchronized (Backend.class) {
                try {
                    Req r = new Req(x, body);
                    if (r.user == null && !OPEN.contains(rel)) throw new Fail(2, 401, "登录已失效，请重新登录");
                    JsonElement c = clean(GSON.toJsonTree(route.run(r)));
                    env.addProperty("status", 1);
                    env.addProperty("code", 200);
                    env.addProperty("message", "操作成功");
                    env.add("content", c);
                } catch (Fail f) {
                    env.addProperty("status", f.status);
                    env.addProperty("code", f.code);
                    env.addProperty("message", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    env.addProperty("status", 0);
                    env.addProperty("code", 500);
                    env.addProperty("message", "服务器繁忙，请稍后再试");
                }
            }
            send(x, 200, "application/json;charset=UTF-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** One request: JSON body, form fields and query parameters merged, and the session's user if any. */
    static final class Req {
        final JsonObject p = new JsonObject();
        final String token;
        final JsonObject user;

        Req(HttpExchange x, byte[] body) {
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8).trim();
            form(x.getRequestURI().getRawQuery());
            if (text.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : new JsonParser().parse(text).getAsJsonObject().entrySet())
                    p.add(e.getKey(), e.getValue());
            } else if (type.contains("urlencoded")) form(text);
            String t = x.getRequestHeaders().getFirst("token");
            if (t == null) t = x.getRequestHeaders().getFirst("Authorization");
            if (t == null) t = s("token");
            token = t == null ? null : t.replaceFirst("^Bearer ", "");
            String uid = token == null ? null : TOKENS.get(token);
            user = uid == null ? null : one("users", "id", uid);
        }

        private void form(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) p.addProperty(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        String s(String k) {
            return Backend.s(p, k);
        }

        Integer i(String k) {
            Double d = d(k);
            return d == null ? null : d.intValue();
        }

        Long l(String k) {
            Double d = d(k);
            return d == null ? null : d.longValue();
        }

        Double d(String k) {
            String v = s(k);
            try {
                return v == null || v.isEmpty() ? null : Double.valueOf(v);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        /** A required text field. */
        String need(String k, String message) {
            String v = s(k);
            if (v == null || v.trim().isEmpty()) throw fail(message);
            return v.trim();
        }

        String uid() {
            return Backend.s(user, "id");
        }
    }

    // ---- state helpers ----

    static Fail fail(String message) {
        return new Fail(0, 500, message);
    }

    static void on(String path, Route r) {
        ROUTES.put(path, r);
    }

    static void open(String path, Route r) {
        ROUTES.put(path, r);
        OPEN.add(path);
    }

    static JsonArray col(String name) {
        JsonArray a = db.getAsJsonArray(name);
        if (a == null) db.add(name, a = new JsonArray());
        return a;
    }

    static List<JsonObject> all(String name) {
        return where(name, o -> true);
    }

    static List<JsonObject> where(String name, Predicate<JsonObject> f) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : col(name)) if (f.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static List<JsonObject> mine(String name, Req r) {
        return where(name, o -> r.uid().equals(s(o, "userId")));
    }

    static JsonObject one(String name, String k, String v) {
        for (JsonElement e : col(name)) if (v != null && v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
        return null;
    }

    /** The caller's own item of a collection by id field, or a refusal. */
    static JsonObject own(String name, String k, String v, Req r, String message) {
        JsonObject o = one(name, k, v);
        if (o == null || !r.uid().equals(s(o, "userId"))) throw fail(message);
        return o;
    }

    static int remove(String name, Predicate<JsonObject> f) {
        JsonArray a = col(name);
        int n = 0;
        for (int k = a.size() - 1; k >= 0; k--) if (f.test(a.get(k).getAsJsonObject())) {
            a.remove(k);
            n++;
        }
        return n;
    }

    static JsonObject add(String name, JsonObject o) {
        col(name).add(o);
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double d(JsonObject o, String k) {
        try {
            String v = s(o, k);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) o.add((String) kv[n], GSON.toJsonTree(kv[n + 1]));
        return o;
    }

    static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    static String id(String prefix) {
        return prefix + (++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String fmt(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String time(long ms) {
        return fmt(ms, "yyyy-MM-dd HH:mm:ss");
    }

    /** A stored object's public URL. */
    static String url(String key) {
        return key == null || key.isEmpty() || key.startsWith("http") ? key : root + "/" + BUCKET + "/" + key;
    }

    static int pageNum(Req r) {
        Integer n = r.i("pageNum");
        return n == null || n < 1 ? 1 : n;
    }

    static int pageSize(Req r) {
        Integer n = r.i("pageSize");
        return n == null || n < 1 ? 10 : n;
    }

    static List<JsonObject> slice(List<JsonObject> list, Req r) {
        int size = pageSize(r), from = (pageNum(r) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The paging wrapper: total and the requested page's rows. */
    static JsonObject page(List<JsonObject> list, Req r) {
        return obj("total", list.size(), "pageNum", pageNum(r), "pageSize", pageSize(r), "rows", slice(list, r));
    }

    /** A page after the cursor "lastdate" (items newest first by the given time field). */
    static List<JsonObject> after(List<JsonObject> list, String timeField, Req r) {
        list.sort((a, b) -> Long.compare(l(b, timeField), l(a, timeField)));
        Long last = r.l("lastdate");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if ((last == null || last <= 0 || l(o, timeField) < last) && out.size() < pageSize(r)) out.add(o);
        return out;
    }

    static String sendSms(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        SMS.put(phone, code);
        System.out.println("[sms] " + phone + " <- " + code);
        return code;
    }

    static void checkSms(String phone, String code) {
        if (code == null || !code.equals(SMS.get(phone))) throw fail("验证码错误或已失效");
        SMS.remove(phone);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Distance in km between two points. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 12742 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static double round(double v, int places) {
        double f = Math.pow(10, places);
        return Math.round(v * f) / f;
    }

    /** Drops internal fields (names starting with "_") from an answer. */
    static JsonElement clean(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(clean(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet())
            if (!x.getKey().startsWith("_")) o.add(x.getKey(), clean(x.getValue()));
        return o;
    }

    private static final Pattern WHEN = Pattern.compile("@([+-]\\d+)([dhm])(?:\\|(.+))?");

    /** Seed values "@-3d", "@+2h|yyyy-MM-dd" become times relative to now; "~/key" becomes a stored object's URL. */
    static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolve(x.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int n = 0; n < a.size(); n++) a.set(n, resolve(a.get(n)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.startsWith("~/")) return new JsonPrimitive(url(v.substring(2)));
            Matcher m = WHEN.matcher(v);
            if (!m.matches()) return e;
            long unit = "d".equals(m.group(2)) ? DAY : "h".equals(m.group(2)) ? 3600000L : 60000L;
            long t = now() / 60000 * 60000 + Long.parseLong(m.group(1)) * unit;
            String f = m.group(3);
            return f == null ? new JsonPrimitive(t) : "s".equals(f) ? new JsonPrimitive(t / 1000) : new JsonPrimitive(fmt(t, f));
        }
        return e;
    }
}
