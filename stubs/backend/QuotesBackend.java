// Stand-in for the app's backend (the API and the update record), which can't be had here: a small working server on this machine, its data from backend/data.json, its state kept in memory.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Serves the quotes API (POST, form fields) and the update record (GET) from an in-memory copy of data.json. */
public final class QuotesBackend {
    private static final int PAGE_SIZE = 10;
    /** method_name -> the fields it needs non-empty; a method not listed here is unknown. */
    private static final Map<String, List<String>> REQUIRED = new HashMap<>();
    static {
        for (String m : new String[] {"get_app_details", "get_home_quotes", "get_latest_quotes",
                "get_top_liked_quotes", "get_recommended_quotes", "get_categories"}) REQUIRED.put(m, List.of());
        REQUIRED.put("user_login", List.of("email", "password"));
        REQUIRED.put("user_register", List.of("name", "email", "password"));
        REQUIRED.put("forgot_pass", List.of("email"));
        REQUIRED.put("get_text_like", List.of("device_id", "quote_id", "like"));
        REQUIRED.put("get_text_single_quotes_id", List.of("quote_id"));
        REQUIRED.put("quotes_report", List.of("quote_id", "type", "user_id", "report"));
        REQUIRED.put("get_cat_quotes", List.of("cat_id"));
        REQUIRED.put("upload_text_quote", List.of("user_id", "cat_id", "quote_text"));
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final HttpServer server;
    private final JsonObject data;

    private QuotesBackend(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static QuotesBackend start(int port) throws IOException {
        JsonObject data;
        try (InputStream in = QuotesBackend.class.getResourceAsStream("/backend/data.json")) {
            if (in == null) throw new FileNotFoundException("classpath resource /backend/data.json");
            data = new JsonParser().parse(new InputStreamReader(in, UTF_8)).getAsJsonObject();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        QuotesBackend backend = new QuotesBackend(server, data);
        server.createContext("/Frases/Frases_Millonarias/api.php", ex -> backend.respond(ex, true));
        server.createContext("/Seguridad_Apps/api.php", ex -> backend.respond(ex, false));
        server.start();
        return backend;
    }

    public String host() {
        InetSocketAddress a = server.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    /** The live data (quotes, likers, users, reports, app, ads, updates); changes take effect on the next request. */
    public JsonObject state() { return data; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws Exception {
        QuotesBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(backend.host());
        Thread.currentThread().join();
    }

    private void respond(HttpExchange ex, boolean api) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JsonObject out;
        synchronized (this) {
            try {
                out = api ? api(form(body)) : update(form(ex.getRequestURI().getRawQuery()));
            } catch (RuntimeException e) {
                out = error("Bad request: " + e.getMessage());
            }
        }
        byte[] bytes = gson.toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private JsonObject api(Map<String, String> f) {
        if (!data.getAsJsonObject("app").get("enabled").getAsBoolean()) return reply("-1", "Unauthorised access");
        String m = f.getOrDefault("method_name", "");
        if (!REQUIRED.containsKey(m)) return error("Unknown method_name: " + m);
        for (String k : REQUIRED.get(m)) if (f.getOrDefault(k, "").trim().isEmpty()) return error("Missing field: " + k);
        JsonArray quotes = data.getAsJsonArray("quotes"), users = data.getAsJsonArray("users");
        JsonArray categories = data.getAsJsonArray("categories");
        switch (m) {
            case "get_app_details":
                return put(reply("1", "OK"),
                        "app", pick(data.getAsJsonObject("app"), "name", "logo", "desc", "version", "author",
                                "contact", "email", "website", "privacy", "developed"),
                        "ads", pick(data.getAsJsonObject("ads"), "ad_pub", "ad_banner", "ad_native", "ad_inter",
                                "isbanner", "isinter", "click"));
            case "user_login": {
                JsonObject u = find(users, "email", f.get("email"));
                if (u == null || !str(u, "password").equals(f.get("password"))) return reply("0", "Wrong email or password");
                return put(reply("1", "Login successful"), "user_id", u.get("user_id"), "name", u.get("name"));
            }
            case "user_register": {
                if (find(users, "email", f.get("email")) != null) return reply("0", "This email is already registered");
                String id = nextId(users, "user_id");
                users.add(put(new JsonObject(), "user_id", id, "name", f.get("name"), "email", f.get("email").trim(),
                        "password", f.get("password")));
                return put(reply("1", "Registration successful"), "user_id", id);
            }
            case "forgot_pass":
                return find(users, "email", f.get("email")) == null ? reply("0", "No account uses this email")
                        : reply("1", "A password reset link was sent to " + f.get("email").trim());
            case "get_text_like": {
                JsonObject q = find(quotes, "id", f.get("quote_id"));
                String like = f.get("like").trim();
                if (q == null) return error("Unknown quote id: " + f.get("quote_id"));
                if (!like.equals("1") && !like.equals("0")) return error("like must be 1 or 0");
                JsonObject likersByQuote = data.getAsJsonObject("likers");
                if (!likersByQuote.has(str(q, "id"))) likersByQuote.add(str(q, "id"), new JsonArray());
                JsonArray likers = likersByQuote.getAsJsonArray(str(q, "id"));
                JsonPrimitive device = new JsonPrimitive(f.get("device_id"));
                if (like.equals("1") && !likers.contains(device)) {
                    likers.add(device);
                    q.addProperty("likes", String.valueOf(num(q, "likes") + 1));
                } else if (like.equals("0") && likers.remove(device)) {
                    q.addProperty("likes", String.valueOf(num(q, "likes") - 1));
                }
                return put(new JsonObject(), "status", "1", "like_status", like, "likes", q.get("likes"),
                        "msg", like.equals("1") ? "Liked" : "Unliked");
            }
            case "get_text_single_quotes_id": {
                JsonObject q = find(quotes, "id", f.get("quote_id"));
                JsonArray list = new JsonArray();
                if (q == null) return put(reply("0", "Quote not found"), "quotes", list);
                q.addProperty("views", String.valueOf(num(q, "views") + 1));
                list.add(quoteJson(q, f.getOrDefault("device_id", "")));
                return put(reply("1", "OK"), "quotes", list);
            }
            case "quotes_report":
                data.getAsJsonArray("reports").add(put(new JsonObject(), "user_id", f.get("user_id"),
                        "quote_id", f.get("quote_id"), "type", f.get("type"), "report", f.get("report")));
                return put(new JsonObject(), "status", "1", "report_status", "1", "msg", "Thanks, your report was sent");
            case "get_home_quotes":
                return page(f, q -> true, null);
            case "get_latest_quotes": // newest date first; on the same date the higher id (the later added) first
                return page(f, q -> true, Comparator.comparing((JsonObject q) -> str(q, "date"))
                        .thenComparingInt(q -> num(q, "id")).reversed());
            case "get_top_liked_quotes":
                return page(f, q -> true, Comparator.comparingInt((JsonObject q) -> num(q, "likes")).reversed());
            case "get_recommended_quotes":
                return page(f, q -> true, Comparator.comparingInt((JsonObject q) -> num(q, "views")).reversed());
            case "get_cat_quotes":
                return page(f, q -> str(q, "cid").equals(f.get("cat_id").trim()), null);
            case "get_categories": {
                JsonArray out = new JsonArray();
                for (JsonElement e : categories) {
                    JsonObject c = pick(e.getAsJsonObject(), "cid", "cname");
                    int count = 0;
                    for (JsonElement q : quotes) if (str(q.getAsJsonObject(), "cid").equals(str(c, "cid"))) count++;
                    out.add(put(c, "count", String.valueOf(count)));
                }
                return put(reply("1", "OK"), "categories", out);
            }
            default: { // upload_text_quote: the new quote gets the newest date (today, or the latest date in the data)
                if (find(users, "user_id", f.get("user_id")) == null) return reply("0", "Unknown user");
                if (find(categories, "cid", f.get("cat_id")) == null) return reply("0", "Unknown category");
                String date = LocalDate.now().toString(), id = nextId(quotes, "id");
                for (JsonElement e : quotes) if (str(e.getAsJsonObject(), "date").compareTo(date) > 0) date = str(e.getAsJsonObject(), "date");
                quotes.add(put(new JsonObject(), "id", id, "cid", f.get("cat_id").trim(), "text_quote", f.get("quote_text"),
                        "likes", "0", "downloads", "0", "views", "0", "date", date, "user_id", f.get("user_id").trim()));
                return put(reply("1", "Quote uploaded"), "quote_id", id);
            }
        }
    }

    private JsonObject update(Map<String, String> query) {
        JsonObject u = find(data.getAsJsonArray("updates"), "id_app", query.getOrDefault("id_app", ""));
        return put(new JsonObject(), "package_app", u == null ? JsonNull.INSTANCE : u.get("package_app"),
                "version_app", u == null ? JsonNull.INSTANCE : u.get("version_app"));
    }

    /** One page (PAGE_SIZE quotes, page 0-based) of the quotes kept by the filter, in data order or sorted (stable). */
    private JsonObject page(Map<String, String> f, Predicate<JsonObject> keep, Comparator<JsonObject> order) {
        String p = f.getOrDefault("page", "").trim();
        int page = p.isEmpty() ? 0 : Integer.parseInt(p);
        if (page < 0) return error("page must be 0 or more");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("quotes")) if (keep.test(e.getAsJsonObject())) list.add(e.getAsJsonObject());
        if (order != null) list.sort(order);
        JsonArray out = new JsonArray();
        for (int i = page * PAGE_SIZE; i < Math.min(list.size(), (page + 1) * PAGE_SIZE); i++) {
            out.add(quoteJson(list.get(i), f.getOrDefault("device_id", "")));
        }
        return put(reply("1", "OK"), "quotes", out);
    }

    /** A quote as the app sees it; "liked" tells whether the device has liked it. */
    private JsonObject quoteJson(JsonObject q, String deviceId) {
        JsonObject cat = find(data.getAsJsonArray("categories"), "cid", str(q, "cid"));
        JsonArray likers = data.getAsJsonObject("likers").getAsJsonArray(str(q, "id"));
        return put(new JsonObject(), "id", q.get("id"), "cid", q.get("cid"), "cname", cat == null ? "" : str(cat, "cname"),
                "image", "", "thumb", "", "text_quote", q.get("text_quote"), "likes", q.get("likes"),
                "liked", likers != null && likers.contains(new JsonPrimitive(deviceId)),
                "downloads", q.get("downloads"), "views", q.get("views"));
    }

    private static JsonObject reply(String code, String msg) {
        return put(new JsonObject(), "status", "1", "code", code, "msg", msg);
    }

    /** The answer when the server could not carry out the request. */
    private static JsonObject error(String why) {
        return put(new JsonObject(), "status", "0", "code", "0", "msg", why);
    }

    /** Adds key/value pairs (values: String, Boolean or JsonElement) to o and returns it. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) r.addProperty(k, src.has(k) && !src.get(k).isJsonNull() ? src.get(k).getAsString() : "");
        return r;
    }

    /** The first object whose key matches value (trimmed, ignoring case), or null. */
    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && str(o, key).equalsIgnoreCase(value.trim())) return o;
        }
        return null;
    }

    private static String nextId(JsonArray items, String key) {
        int max = 0;
        for (JsonElement e : items) max = Math.max(max, num(e.getAsJsonObject(), key));
        return String.valueOf(max + 1);
    }

    private static String str(JsonObject o, String key) { return o.get(key).getAsString(); }

    private static int num(JsonObject o, String key) { return Integer.parseInt(str(o, key).trim()); }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
        return m;
    }
}
