/*
 * Stand-in for the app's backend servers: the config host (config.json, set.php, sign.php, user
 * register/logon, play-address "Client" endpoints), the video site (api.php/localhost: categories,
 * home recommendations, lists, filters, details, search) and the "line" server (notice.php, line
 * settings, line categories, pay/invite pages). One JDK HttpServer on 127.0.0.1 answers all of them
 * from stubs/backend/data.json; "{host}" in the data stands for this server's 127.0.0.1:PORT.
 */
package com.obvivex.app.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendServer {
    public static final String DATA_FILE = "stubs/backend/data.json";
    private static final int PAGE_SIZE = 6;
    private static final String ALL = "全部";
    /** Class -> the field of its second filter row (the app's "year" row). */
    private static final Map<String, String> SECOND_FILTER = Map.of("tvplay", "start", "comic", "prop",
            "oumeiju", "language");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private final HttpServer http;
    private final JsonObject data;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private RequestFront front;

    private BackendServer(HttpServer http, JsonObject data) {
        this.http = http;
        this.data = data;
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with a fresh copy of data.json. */
    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        JsonObject data = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        BackendServer server = new BackendServer(http, data);
        http.createContext("/", server::handle);
        http.start();
        // The JDK server answers 400 to "//path" and raw UTF-8 targets; the front fixes them first.
        server.front = new RequestFront(port, http.getAddress().getPort());
        return server;
    }

    public int port() { return front.port(); }
    public String host() { return "127.0.0.1:" + port(); }
    public void stop() {
        front.close();
        http.stop(0);
    }
    /** The live data tree; changes show in the next replies. */
    public JsonObject data() { return data; }
    /** "METHOD path?query" (slashes collapsed, query decoded) of every request received, in order. */
    public List<String> requests() { return requests; }
    public String configUrl() { return "http://" + host() + "/config.json"; }
    public String baseUrl2() { return "http://" + host(); }
    public String lineUrl() { return "http://" + host(); }

    // ---- HTTP plumbing -------------------------------------------------------------------------

    private static final class Reply {
        final int status; final String type; final byte[] body;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    private static Reply text(int status, String s) {
        return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8",
                str(e).getBytes(StandardCharsets.UTF_8));
    }

    /** JSON text with {host} filled in. */
    private String str(JsonElement e) { return GSON.toJson(e).replace("{host}", host()); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            String rawQuery = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + decode(rawQuery)));
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Map<String, String> q = form(rawQuery);
            Map<String, String> f = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Reply r;
            synchronized (data) {
                r = route(ex.getRequestMethod(), path, q, f, ex.getRequestHeaders().getFirst("Authorization"));
            }
            if (r == null) r = text(404, "not found");
            ex.getResponseHeaders().set("Content-Type", r.type);
            ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
        } catch (Exception e) {
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(b); }
        } finally {
            ex.close();
        }
    }

    /** Percent-encoded query or form text to a map; "k" alone maps to "". */
    private static Map<String, String> form(String s) { return pairs(s, BackendServer::decode); }

    /** "a=1&b=2" to a map, each name and value passed through dec. */
    private static Map<String, String> pairs(String s, Function<String, String> dec) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null) return m;
        for (String part : s.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            m.put(dec.apply(i < 0 ? part : part.substring(0, i)), i < 0 ? "" : dec.apply(part.substring(i + 1)));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private Reply route(String method, String path, Map<String, String> q, Map<String, String> f, String auth) throws Exception {
        JsonObject set = obj(data, "settings").getAsJsonObject("set");
        JsonObject line = obj(data, "line");
        boolean get = method.equals("GET"), post = method.equals("POST");
        boolean authed = s(line, "token").equals(auth);
        switch (path) {
            case "/config.json": return get ? text(200, s(data, "config").replace("{host}", host())) : null;
            case "/extend/api/set.php": return get ? settings(q.get("type")) : null;
            case "/extend/api/sign.php": return get ? signIn(q.getOrDefault("num", "")) : null;
            case "/api.php/localhost/Category": return post ? text(200, rc4(str(data.get("categories")), s(set, "miyao"))) : null;
            case "/api.php/localhost/top": return get ? top() : null;
            case "/api.php/localhost/recommend": return get ? recommend(q.get("type")) : null;
            case "/api.php/localhost/vod": return get ? vod(q) : null;
            case "/api.php/localhost/So": return get ? search(q) : null;
            case "/api.php": return post ? act(q, f, authed) : null;
            case "/notice.php": return get ? notice(line) : null;
            case "/line": return !post ? null : authed ? lineSettings(line, f) : text(401, "unauthorized");
            case "/paystate.php": return !get ? null : !authed ? text(401, "unauthorized") : payState(line);
            case "/appdownload.php": return !get ? null : !authed ? text(401, "unauthorized")
                    : text(200, s(line, "download").replace("{host}", host()));
            case "/invnotice.php": return !get ? null : !authed ? text(401, "unauthorized") : invNotice(line);
            default: break;
        }
        if (post && path.equals("/api.php/" + s(line, "HOST") + "/Category")) {
            return authed ? text(200, rc4(str(data.get("categories")), s(line, "pgkey"))) : text(401, "unauthorized");
        }
        Matcher client = Pattern.compile("/Client(\\d*)").matcher(path);
        if (post && client.matches()) return playAddress(client.group(1), q.getOrDefault("url", ""), f, set);
        if (!get) return null;
        if (path.startsWith("/img/") && path.endsWith(".png")) return png(path.substring(5, path.length() - 4));
        if (path.startsWith("/media/")) return media(path);
        if (path.startsWith("/text/") && path.endsWith(".txt")) {
            JsonElement t = obj(data, "texts").get(path.substring(6, path.length() - 4));
            return t == null ? null : text(200, t.getAsString().replace("{host}", host()));
        }
        if (path.startsWith("/page/") && path.endsWith(".html")) {
            JsonObject p = obj(data, "pages").getAsJsonObject(path.substring(6, path.length() - 5));
            if (p == null) return null;
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(p, "title")
                    + "</title></head><body><h1>" + s(p, "title") + "</h1><p>" + s(p, "body") + "</p></body></html>";
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    // ---- config host -----------------------------------------------------------------------------

    private Reply settings(String type) {
        JsonElement d = type == null ? null
                : type.equals("carousel") ? data.get("carousel") : obj(data, "settings").get(type);
        return json(baseResp(d == null ? 404 : 200, d));
    }

    private static JsonObject baseResp(int code, JsonElement d) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", "");
        o.addProperty("code", code);
        o.add("data", d == null ? JsonNull.INSTANCE : d);
        return o;
    }

    private Reply signIn(String account) {
        if (user(account) == null) return text(200, "1");
        JsonObject signins = obj(data, "signins");
        String today = LocalDate.now().toString();
        if (today.equals(s(signins, account))) return text(200, "0");
        signins.addProperty(account, today);
        return text(200, "2");
    }

    /** POST /api.php?app=1&act=user_regs|user_logon|get_info */
    private Reply act(Map<String, String> q, Map<String, String> f, boolean authed) {
        JsonObject set = obj(data, "settings").getAsJsonObject("set");
        JsonObject line = obj(data, "line");
        if (!s(line, "appid").equals(q.get("app"))) return null;
        String act = q.getOrDefault("act", "");
        JsonObject out = new JsonObject();
        if (act.equals("get_info")) {
            if (!authed) return text(401, "unauthorized");
            String plain = rc4Decrypt(f.getOrDefault("data", ""), s(line, "yrykey"));
            if (plain == null || !md5(plain + "&" + s(line, "pgkey")).equals(f.get("sign"))) {
                out.addProperty("code", 0);
                return json(out);
            }
            JsonObject u = null;
            for (JsonElement e : data.getAsJsonArray("users")) {
                if (s(e.getAsJsonObject(), "sessionId").equals(pairs(plain, Function.identity()).get("token"))) u = e.getAsJsonObject();
            }
            JsonObject info = new JsonObject();
            info.addProperty("inv", s(line, "invAccount").replace("{account}", u == null ? "游客" : s(u, "account"))
                    .replace("{invites}", u == null || !u.has("invites") ? "0" : s(u, "invites")));
            out.addProperty("code", 200);
            out.addProperty("msg", rc4(str(info), s(line, "yrykey")));
            return json(out);
        }
        if (!act.equals("user_regs") && !act.equals("user_logon")) return null;
        String plain = rc4Decrypt(f.getOrDefault("data", ""), s(set, "rck"));
        if (plain == null || !md5(plain + "&" + s(set, "miyao")).equals(f.get("sign"))) {
            out.addProperty("ucode", 0);
            out.addProperty("msg", "sign error");
            return json(out);
        }
        Map<String, String> p = pairs(plain, Function.identity());
        String account = p.getOrDefault("account", ""), password = p.getOrDefault("password", "");
        JsonObject u = user(account);
        if (account.isEmpty()) {
            out.addProperty("ucode", 0);
            out.addProperty("msg", "account empty");
        } else if (act.equals("user_regs") && u != null) {
            out.addProperty("ucode", 0);
            out.addProperty("msg", "exists");
        } else if (act.equals("user_logon") && (u == null || !s(u, "password").equals(password))) {
            out.addProperty("ucode", 0);
            out.addProperty("msg", "wrong account or password");
        } else {
            if (u == null) {
                String uid = String.valueOf(10001 + data.getAsJsonArray("users").size());
                u = new JsonObject();
                u.addProperty("account", account);
                u.addProperty("password", password);
                u.addProperty("uid", uid);
                u.addProperty("salt", md5(account + uid).substring(0, 8));
                u.addProperty("sessionId", md5(account + ":" + uid + ":" + s(u, "salt")));
                u.addProperty("profile", s(data, "userProfile"));
                u.addProperty("invites", 0);
                data.getAsJsonArray("users").add(u);
            }
            out.addProperty("ucode", 1);
            out.addProperty("msg", "ok");
            for (String k : new String[]{"uid", "sessionId", "salt", "profile"}) out.addProperty(k, s(u, k));
        }
        return json(out);
    }

    private JsonObject user(String account) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (s(e.getAsJsonObject(), "account").equals(account)) return e.getAsJsonObject();
        }
        return null;
    }

    /** POST /Client[N]/?url=EP with form app, key: the play address of one client of one episode. */
    private Reply playAddress(String n, String ep, Map<String, String> f, JsonObject set) {
        int clientNo = n.isEmpty() ? 1 : Integer.parseInt(n);
        JsonObject out = new JsonObject();
        String key = rc4Decrypt(f.getOrDefault("key", ""), s(set, "rck"));
        JsonObject source = null;
        for (JsonObject v : videos()) {
            for (JsonElement src : v.getAsJsonArray("sources")) {
                for (JsonElement e : src.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (s(e.getAsJsonObject(), "url").equals(ep)) source = src.getAsJsonObject();
                }
            }
        }
        JsonObject play = obj(data, "play");
        boolean keyOk = key != null && key.contains("series=") && s(obj(data, "line"), "appid").equals(f.get("app"));
        int clients = source == null ? 0 : source.get("clients").getAsInt();
        boolean dead = source == null || clientNo < 1 || clientNo > clients
                || (source.has("dead") && source.getAsJsonArray("dead").contains(new JsonPrimitive(clientNo)));
        out.addProperty("code", !keyOk ? 403 : source == null ? 404 : 200);
        out.addProperty("msg", !keyOk ? "key error" : source == null ? "not found" : dead ? "no address" : "ok");
        out.addProperty("url", !keyOk || dead ? "" : "http://{host}/media/" + s(source, "from") + "/" + ep + ".m3u8?client=" + clientNo);
        out.addProperty("UserAgent", s(play, "UserAgent"));
        out.addProperty("allowCrossProtocolRedirects", "true");
        for (String k : new String[]{"Referer", "Origin", "IP", "Cookie"}) out.addProperty(k, "");
        out.addProperty("Client", clientNo);
        out.addProperty("maxClient", clients);
        out.add("timeout", play.get("timeout"));
        return text(200, rc4(str(out), s(set, "miyao")));
    }

    /** /media/FROM/EP.m3u8 -> a one-segment playlist; /media/FROM/EP/0.ts -> one MPEG-TS null packet. */
    private Reply media(String path) {
        Matcher m = Pattern.compile("/media/(\\w+)/(\\w+)(\\.m3u8|/0\\.ts)").matcher(path);
        if (!m.matches() || !episodeExists(m.group(1), m.group(2))) return null;
        if (m.group(3).equals(".m3u8")) {
            return new Reply(200, "application/vnd.apple.mpegurl", ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n"
                    + "#EXTINF:10.0,\n/media/" + m.group(1) + "/" + m.group(2) + "/0.ts\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        }
        byte[] ts = new byte[188];
        Arrays.fill(ts, (byte) 0xff);
        ts[0] = 0x47; ts[1] = 0x1f; ts[2] = (byte) 0xff; ts[3] = 0x10;
        return new Reply(200, "video/mp2t", ts);
    }

    private boolean episodeExists(String from, String ep) {
        for (JsonObject v : videos()) {
            for (JsonElement src : v.getAsJsonArray("sources")) {
                if (!s(src.getAsJsonObject(), "from").equals(from)) continue;
                for (JsonElement e : src.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (s(e.getAsJsonObject(), "url").equals(ep)) return true;
                }
            }
        }
        return false;
    }

    /** Solid-colour PNG, the colour taken from the name's hash. */
    private static Reply png(String name) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.5f, 0.8f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---- video site --------------------------------------------------------------------------------

    private List<JsonObject> videos() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("videos")) list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject video(String id) {
        for (JsonObject v : videos()) if (s(v, "id").equals(id)) return v;
        return null;
    }

    private String detailLink(JsonObject v) {
        return "http://{host}/api.php/localhost/vod/?ac=detail&ids=" + s(v, "id");
    }

    private Reply top() {
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement id : data.getAsJsonArray("hot")) {
            JsonObject v = video(id.getAsString());
            if (v == null) continue;
            JsonObject h = new JsonObject();
            h.addProperty("id", Integer.parseInt(s(v, "id")));
            h.addProperty("tjid", ++i);
            h.addProperty("tjtype", s(v, "class"));
            h.addProperty("tjinfo", s(v, "title"));
            h.addProperty("tjstarttime", "2025-01-01 00:00:00");
            h.addProperty("tjendtime", "2025-12-31 23:59:59");
            h.addProperty("tjwei", 100 - i);
            h.addProperty("tjpicurl", s(v, "pic"));
            h.addProperty("tjpicslideurl", s(v, "pic"));
            h.addProperty("tjurl", detailLink(v));
            list.add(h);
        }
        return json(baseResp(200, list));
    }

    private Reply recommend(String type) {
        JsonElement ids = type == null ? null : obj(data, "recommend").get(type);
        if (ids == null) return json(baseResp(404, null));
        JsonArray list = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject v = video(id.getAsString());
            if (v == null) continue;
            JsonObject h = new JsonObject();
            h.addProperty("vod_id", Integer.parseInt(s(v, "id")));
            h.addProperty("type_id", classIndex(s(v, "class")) + 1);
            h.addProperty("vod_name", s(v, "title"));
            h.addProperty("vod_pic", s(v, "pic"));
            h.addProperty("vod_remarks", s(v, "state"));
            list.add(h);
        }
        return json(baseResp(200, list));
    }

    private int classIndex(String cls) {
        JsonArray cats = data.getAsJsonArray("categories");
        for (int i = 0; i < cats.size(); i++) if (s(cats.get(i).getAsJsonObject(), "type_en").equals(cls)) return i;
        return -1;
    }

    private Reply vod(Map<String, String> q) {
        String ac = q.getOrDefault("ac", "");
        if (ac.equals("detail")) return detail(q.getOrDefault("ids", ""));
        if (ac.equals("flitter")) return filters();
        if (!ac.equals("list")) return null;
        String cls = q.getOrDefault("class", "");
        List<JsonObject> found = new ArrayList<>();
        boolean filtered = false;
        for (String k : new String[]{"type", "area", "year", "start", "language", "prop"}) {
            String val = q.getOrDefault(k, "");
            if (!val.isEmpty() && !val.equals(ALL)) filtered = true;
        }
        for (JsonObject v : videos()) {
            if (!s(v, "class").equals(cls)) continue;
            if (matches(v.get("type"), q.get("type")) && matches(v.get("area"), q.get("area"))
                    && matches(v.get("year"), q.get("year")) && matches(v.get("year"), q.get("start"))
                    && matches(v.get("language"), q.get("language")) && matches(v.get("prop"), q.get("prop"))) {
                found.add(v);
            }
        }
        if (filtered && found.isEmpty()) return text(200, "[]");
        sort(found, q.getOrDefault("sort", ""));
        return json(page(found, q));
    }

    /** A filter value matches when it is absent, empty or 全部, equals a plain field or is in a list field. */
    private static boolean matches(JsonElement field, String want) {
        if (want == null || want.isEmpty() || want.equals(ALL)) return true;
        if (field == null) return false;
        if (field.isJsonArray()) {
            for (JsonElement e : field.getAsJsonArray()) if (e.getAsString().equals(want)) return true;
            return false;
        }
        return field.getAsString().equals(want);
    }

    private static void sort(List<JsonObject> list, String sort) {
        Function<String, Comparator<JsonObject>> desc = k ->
                Comparator.comparingDouble((JsonObject v) -> v.get(k).getAsDouble()).reversed();
        switch (sort) {
            case "Hotdesc": list.sort(desc.apply("hits")); break;
            case "scoredesc": list.sort(desc.apply("score")); break;
            case "updatedesc": list.sort(desc.apply("updated")); break;
            default: break;
        }
    }

    /** VodTypeInfo page object: 6 videos per page, page numbers from 1. */
    private JsonObject page(List<JsonObject> found, Map<String, String> q) {
        int pageNo;
        try { pageNo = Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))); } catch (NumberFormatException e) { pageNo = 1; }
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < Math.min(found.size(), pageNo * PAGE_SIZE); i++) {
            JsonObject v = found.get(i), o = new JsonObject();
            for (String k : new String[]{"id", "title", "pic", "state"}) o.add(k, v.get(k));
            o.addProperty("nextlink", detailLink(v));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageindex", pageNo);
        o.addProperty("totalpage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        o.addProperty("videonum", found.size());
        o.add("data", items);
        return o;
    }

    private Reply detail(String id) {
        JsonObject v = video(id);
        if (v == null) return null;
        String miyao = s(obj(data, "settings").getAsJsonObject("set"), "miyao");
        JsonObject o = new JsonObject();
        o.add("id", v.get("id"));
        o.add("title", v.get("title"));
        o.add("intro", v.get("intro"));
        o.add("pubtime", v.get("year"));
        o.add("trunk", v.get("trunk"));
        JsonArray player = new JsonArray();
        JsonObject videolist = new JsonObject();
        for (JsonElement e : v.getAsJsonArray("sources")) {
            JsonObject src = e.getAsJsonObject(), p = new JsonObject();
            for (String k : new String[]{"show", "sort", "from"}) p.add(k, src.get(k));
            player.add(p);
            videolist.add(s(src, "from"), src.get("episodes"));
        }
        o.addProperty("player", rc4(str(player), miyao));
        for (String k : new String[]{"actor", "area", "director", "type"}) o.add(k, v.get(k));
        o.add("img_url", v.get("pic"));
        o.add("videolist", videolist);
        return json(o);
    }

    private Reply filters() {
        JsonObject out = new JsonObject();
        for (JsonElement c : data.getAsJsonArray("categories")) {
            String cls = s(c.getAsJsonObject(), "type_en");
            String second = SECOND_FILTER.getOrDefault(cls, "year");
            List<JsonObject> vs = new ArrayList<>();
            for (JsonObject v : videos()) if (s(v, "class").equals(cls)) vs.add(v);
            JsonArray rows = new JsonArray();
            for (String field : new String[]{"type", second, "area"}) {
                Set<String> values = new LinkedHashSet<>();
                boolean isYear = field.equals("year") || field.equals("start");
                List<JsonObject> ordered = new ArrayList<>(vs);
                if (isYear) ordered.sort(Comparator.comparing((JsonObject v) -> s(v, "year")).reversed());
                for (JsonObject v : ordered) {
                    JsonElement e = v.get(isYear ? "year" : field);
                    if (e == null) continue;
                    for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
                        if (!x.getAsString().isEmpty()) values.add(x.getAsString());
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("field", field);
                row.add("values", GSON.toJsonTree(values));
                rows.add(row);
            }
            out.add(cls, rows);
        }
        return json(out);
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private Reply search(Map<String, String> q) {
        String word = q.getOrDefault("zm", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject v : videos()) {
            boolean hit = !word.isEmpty() && s(v, "title").toLowerCase(Locale.ROOT).contains(word);
            for (JsonElement a : v.getAsJsonArray("actor")) hit |= !word.isEmpty() && a.getAsString().toLowerCase(Locale.ROOT).contains(word);
            if (hit) found.add(v);
        }
        return text(200, rc4(str(page(found, q)), s(obj(data, "settings").getAsJsonObject("set"), "miyao")));
    }

    // ---- line server -------------------------------------------------------------------------------

    private Reply notice(JsonObject line) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", lineText(line, s(line, "token")));
        notice.addProperty("content", lineText(line, "http://{host}/line"));
        JsonObject msg = new JsonObject();
        msg.add("notice", notice);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("msg", msg);
        return json(o);
    }

    /** The "line" text form: a 16-character prefix, then Base64(Base64(text)). */
    public static String lineEncode(String prefix16, String text) {
        Base64.Encoder b = Base64.getEncoder();
        return prefix16 + b.encodeToString(b.encode(text.getBytes(StandardCharsets.UTF_8)));
    }

    private String lineText(JsonObject line, String text) {
        return lineEncode(s(line, "prefix"), text.replace("{host}", host()));
    }

    /** POST /line/?app=1 with form key = RC4(numberkey, number) and t. */
    private Reply lineSettings(JsonObject line, Map<String, String> f) throws Exception {
        JsonObject o = new JsonObject();
        if (!s(line, "number").equals(rc4Decrypt(f.getOrDefault("key", ""), s(line, "numberkey")))) {
            o.addProperty("code", 403);
            o.addProperty("msg", "key error");
            return json(o);
        }
        String nk = s(line, "numberkey"), mk = s(line, "maink"), mt = s(line, "mt");
        String pgPrefix = s(line, "pgPrefix"), yryPrefix = s(line, "yryPrefix");
        byte[] key = (mt + pgPrefix.substring(0, 14)).getBytes(StandardCharsets.UTF_8);
        byte[] iv = Arrays.copyOf((mt + yryPrefix.substring(0, 2)).getBytes(StandardCharsets.UTF_8), 16);
        JsonObject d = new JsonObject();
        d.addProperty("Maink", rc4(mk, nk));
        String[][] byMaink = {{"FKUrl", "FKUrl"}, {"newClient", "newClient"}, {"HOST", "HOST"}, {"pg", "pgkey"},
                {"yry", "yrykey"}, {"Categorytxt", "Categorytxt"}, {"blacklist", "blacklist"}, {"url_ad", "url_ad"},
                {"sign", "sign"}, {"verifysign", "verifysign"}, {"MT", "mt"}};
        for (String[] k : byMaink) d.addProperty(k[0], rc4(s(line, k[1]).replace("{host}", host()), mk));
        d.addProperty("name", rc4(s(line, "name"), nk));
        d.addProperty("AutomSource", rc4(s(line, "AutomSource"), nk));
        d.addProperty("pgUrl", pgPrefix + b64b64(aes(key, iv, "http://" + host())));
        d.addProperty("yryUrl", yryPrefix + b64b64(aes(key, iv, "http://" + host())));
        for (Map.Entry<String, JsonElement> e : line.getAsJsonObject("ints").entrySet()) d.add(e.getKey(), e.getValue());
        for (String k : new String[]{"Time", "logourl", "Message"}) d.addProperty(k, s(line, k).replace("{host}", host()));
        o.addProperty("code", 200);
        o.addProperty("msg", "");
        o.add("data", d);
        return json(o);
    }

    private static byte[] aes(byte[] key, byte[] iv, String text) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String b64b64(byte[] b) {
        Base64.Encoder e = Base64.getEncoder();
        return e.encodeToString(e.encode(b));
    }

    private Reply payState(JsonObject line) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("inv", line.get("payActive").getAsBoolean() ? s(line, "payState") : "null");
        return json(o);
    }

    private Reply invNotice(JsonObject line) {
        JsonObject notice = new JsonObject(), msg = new JsonObject(), o = new JsonObject();
        notice.addProperty("content", s(line, "invNotice"));
        msg.add("notice", notice);
        o.addProperty("code", 200);
        o.add("msg", msg);
        return json(o);
    }

    // ---- small helpers -----------------------------------------------------------------------------

    private static JsonObject obj(JsonObject o, String k) { return o.getAsJsonObject(k); }

    /** String value of a member; "" when missing or null. */
    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** RC4 over UTF-8 text with a UTF-8 key, as lowercase hex (the app's Rc4.encry_RC4_string). */
    public static String rc4(String text, String key) {
        StringBuilder sb = new StringBuilder();
        for (byte b : rc4Bytes(text.getBytes(StandardCharsets.UTF_8), key)) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /** Reverses rc4(); null when the input is not hex. */
    public static String rc4Decrypt(String hex, String key) {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) return null;
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return new String(rc4Bytes(b, key), StandardCharsets.UTF_8);
    }

    private static byte[] rc4Bytes(byte[] in, String key) {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        int[] st = new int[256];
        for (int i = 0; i < 256; i++) st[i] = i;
        for (int i = 0, j = 0; i < 256 && k.length > 0; i++) {
            j = (j + st[i] + (k[i % k.length] & 0xff)) & 0xff;
            int t = st[i]; st[i] = st[j]; st[j] = t;
        }
        byte[] out = new byte[in.length];
        for (int n = 0, i = 0, j = 0; n < in.length; n++) {
            i = (i + 1) & 0xff;
            j = (j + st[i]) & 0xff;
            int t = st[i]; st[i] = st[j]; st[j] = t;
            out[n] = (byte) (in[n] ^ st[(st[i] + st[j]) & 0xff]);
        }
        return out;
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
