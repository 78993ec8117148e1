package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's remote HTTP API (net/ApiConstance, HostChecked, the uv/pmuplogs logs,
 * images and the task APK). Answers are computed from catalogue.json and per-user state.
 */
public class ApiServer implements HttpHandler {

    private static ApiServer sServer;
    private final JsonObject mData;
    private final Map<String, User> mUsers = new HashMap<>();
    private final Map<String, User> mDevices = new HashMap<>();
    private final Map<String, List<String>> mLogs = new HashMap<>();
    private final HttpServer mHttp;
    private final Set<String> mFail = new HashSet<>();
    private final Set<String> mEmpty = new HashSet<>();

    private static class User {
        String id;
        int vip, videos, task; // task: 0 none, 1 pending, 2 done
        Set<String> follows = new LinkedHashSet<>(), likes = new HashSet<>(), unlocked = new HashSet<>(), read = new HashSet<>();
        Map<String, String> record = new HashMap<>();
        Map<String, Integer> more = new HashMap<>();
    }

    private ApiServer() throws IOException {
        System.setProperty("java.awt.headless", "true");
        mData = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/apiserver/catalogue.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        mHttp = HttpServer.create(new InetSocketAddress(System.getProperty("api.bind", "127.0.0.1"), 80), 0);
        mHttp.createContext("/", this);
        mHttp.setExecutor(Executors.newCachedThreadPool());
        mHttp.start();
    }

    public static synchronized ApiServer start() {
        if (sServer == null) {
            try {
                sServer = new ApiServer();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sServer;
    }

    /** Stops listening (connections are refused); the next start() starts afresh. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.mHttp.stop(0);
            sServer = null;
        }
    }

    public static void main(String[] args) {
        start();
    }

    /** The decoded `data` values received on GET name ("uv.json" or "pmuplogs.json"). */
    public synchronized List<String> log(String name) {
        return new ArrayList<>(mLogs.getOrDefault(name, Collections.emptyList()));
    }

    /** Test switch: the next call to API name (e.g. "new_index_list") answers an error, even after reset. */
    public synchronized void failNext(String name) {
        mFail.add(name);
    }

    /** Test switch: the next call to API name answers success without data. */
    public synchronized void emptyNext(String name) {
        mEmpty.add(name);
    }

    /** Forgets all users and logs. */
    public synchronized void reset() {
        mUsers.clear();
        mDevices.clear();
        mLogs.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/img/") && path.endsWith(".png")) {
                type = "image/png";
                body = png(path);
            } else if (path.startsWith("/apk/") && path.endsWith(".apk")) {
                type = "application/vnd.android.package-archive";
                body = apk(path.substring(5, path.length() - 4));
            } else {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), true, p);
                // POST values come through FormBody.addEncoded: '+' is literal there
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), false, p);
                String res = answer(path, p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                if (res == null) {
                    status = 404;
                    res = err(404, "not found");
                }
                body = res.getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            body = err(500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String s, boolean plusIsSpace, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(dec(kv.substring(0, i), plusIsSpace), dec(kv.substring(i + 1), plusIsSpace));
        }
    }

    private static String dec(String s, boolean plusIsSpace) {
        return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    /** BaseParams.apiSign over every parameter but the signature. */
    private static String sign(Map<String, String> p) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(p).entrySet()) {
            if (e.getKey().equals("signature")) continue;
            sb.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        String b64 = Base64.getEncoder().encodeToString(sb.substring(Math.min(1, sb.length())).getBytes(StandardCharsets.UTF_8));
        byte[] md5 = MessageDigest.getInstance("MD5").digest(b64.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, md5)).substring(5, 21);
    }

    private synchronized String answer(String path, Map<String, String> p, String base) throws Exception {
        if (path.equals("/uv.json") || path.equals("/pmuplogs.json")) {
            mLogs.computeIfAbsent(path.substring(1), k -> new ArrayList<>()).add(p.get("data"));
            return "\"ok\"";
        }
        if (!path.startsWith("/api/user/")) return null;
        String name = path.substring(10);
        if (mFail.remove(name)) return err(0, "服务器繁忙");
        if (mEmpty.remove(name)) return ok(null);
        if (!sign(p).equals(p.get("signature"))) return err(0, "签名错误");
        if (name.equals("get_config")) return ok(config(base));
        User u;
        if (name.equals("guest_login")) {
            String device = p.get("device_id");
            if (device == null || device.isEmpty()) return err(0, "缺少设备号");
            u = mDevices.get(device);
            if (u == null) {
                u = new User();
                u.id = String.valueOf(10001 + mUsers.size());
                mUsers.put(u.id, u);
                mDevices.put(device, u);
            }
            return ok(userInfo(u, base));
        }
        u = mUsers.get(p.get("userid"));
        if (u == null) return err(0, "请先登录");
        switch (name) {
            case "get_user_info":
                return ok(userInfo(u, base));
            case "cartoon_adv":
                if ("1".equals(p.get("type"))) u.vip++;
                return ok(userInfo(u, base));
            case "check_video_num":
                JsonObject task = mData.getAsJsonObject("task");
                if ("1".equals(p.get("num"))) {
                    if (u.task == 1) u.task = 2;
                    else if (++u.videos >= task.get("threshold").getAsInt() && u.task == 0) u.task = 1;
                }
                JsonArray tasks = new JsonArray();
                String pkg = str(task, "package_name");
                if (u.task == 1) tasks.add(o("type", str(task, "type"), "package_name", pkg, "down_path", base + "apk/" + pkg + ".apk"));
                return ok(o("list", tasks));
            case "new_index_list":
                return ok(index(base));
            case "cartoon_cate":
                return ok(page(sorted(p.get("data_type"), p.get("category")), num(p.get("page"), 1), num(p.get("page_size"), 20), base));
            case "cartoon_list":
                return ok(page(sorted(p.get("data_type"), null), num(p.get("page"), 1), num(p.get("page_size"), 20), base));
            case "cartoon_blood_list":
                return ok(page(sorted("2", null), num(p.get("page"), 1), num(p.get("page_size"), 20), base));
            case "cartoon_like":
                List<JsonObject> all = sorted(null, null);
                Collections.shuffle(all);
                return ok(page(all, 1, 6, base));
            case "cartoon_follow_list":
                List<JsonObject> follows = new ArrayList<>();
                for (String id : u.follows) follows.add(book(id));
                return ok(page(follows, 1, follows.size(), base));
        }
        String id = p.get("book_id");
        JsonObject c = book(id);
        if (c == null) return err(2, "漫画不存在");
        JsonArray names = c.getAsJsonArray("chapters");
        int i = chapter(c, p.get("chapter_id"));
        int more = mData.get("more_num").getAsInt();
        switch (name) {
            case "cartoon_follow":
                return ok(o("follow", toggle(u.follows, id)));
            case "cartoon_up":
                return ok(o("user_up", toggle(u.likes, id), "up_num", upNum(c)));
            case "cartoon_detail":
                JsonArray chapters = new JsonArray();
                for (int k = 0; k < names.size(); k++) {
                    String cid = id + String.format("%02d", k + 1);
                    chapters.add(o("id", cid, "chapter_name", chapterName(c, k), "chaptercover", base + "img/chapter_" + cid + ".png",
                            "addtime", str(c, "addtime"), "is_read", u.read.contains(cid) ? "1" : "0", "free", k < c.get("free").getAsInt() ? "1" : "0"));
                }
                JsonArray comments = new JsonArray();
                if (c.has("comments")) {
                    for (JsonElement e : c.getAsJsonArray("comments")) {
                        JsonObject m = e.getAsJsonObject().deepCopy();
                        m.addProperty("avatar", base + "img/avatar_" + id + "_" + comments.size() + ".png");
                        comments.add(m);
                    }
                }
                return ok(o("id", id, "title", str(c, "title"), "intro", str(c, "intro"), "cover", base + "img/cover_" + id + ".png",
                        "read", str(c, "read"), "up_num", upNum(c), "user_up", u.likes.contains(id) ? "1" : "0",
                        "follow", u.follows.contains(id) ? "1" : "0", "record_id", u.record.getOrDefault(id, ""),
                        "category", categories(c), "chapters", chapters, "comment", comments));
            case "cartoon_chapter":
                if (i < 0) return err(2, "章节不存在");
                String cid = p.get("chapter_id");
                if (i >= c.get("free").getAsInt()) {
                    if (!isVip(u)) return err(0, "VIP章节，请先领取VIP");
                    if (!u.unlocked.contains(cid)) return err(4000, "观看视频解锁本章");
                }
                u.record.put(id, cid);
                u.read.add(cid);
                JsonArray pages = new JsonArray();
                for (int k = 1; k <= c.get("pages").getAsInt(); k++) {
                    pages.add(o("img_path", base + "img/page_" + cid + "_" + k + ".png", "type", new JsonPrimitive(0)));
                }
                boolean last = i + 1 >= names.size();
                return ok(o("next_chapter_id", last ? "" : id + String.format("%02d", i + 2),
                        "next_chapter_title", last ? "" : chapterName(c, i + 1), "list", pages));
            case "chapter_adv":
                if (i < 0) return err(2, "章节不存在");
                u.unlocked.add(p.get("chapter_id"));
                return ok(o("chapter_id", p.get("chapter_id")));
            case "add_video_num":
                return ok(o("num", u.more.merge(id, 1, Integer::sum)));
            case "chapter_more":
                int n = u.more.getOrDefault(id, 0);
                return ok(o("configNum", more, "num", n, "numCode", n >= more ? "1" : "0"));
        }
        return null;
    }

    private JsonObject config(String base) {
        JsonObject c = mData.getAsJsonObject("config").deepCopy();
        JsonArray titles = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("categories")) titles.add(e.getAsJsonObject().get("title"));
        c.add("index_category_config", titles);
        c.addProperty("game_url", base + str(c, "game_url"));
        JsonObject s = c.getAsJsonObject("super_config");
        s.addProperty("bgm", base + str(s, "bgm"));
        JsonObject d = c.getAsJsonObject("down_info");
        d.addProperty("apk_path", base + "apk/" + str(d, "package_name") + ".apk");
        return c;
    }

    private JsonObject index(String base) {
        JsonArray banners = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("img_url", base + "img/banner_" + str(b, "id") + ".png");
            banners.add(b);
        }
        JsonArray sections = new JsonArray();
        for (JsonElement e : mData.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (s.has("size")) {
                // a section with tabs starts on its first tab, as the tab adapter does
                String cat = s.has("categorys") ? s.getAsJsonArray("categorys").get(0).getAsString() : null;
                s.add("list", page(sorted(str(s, "type"), cat), 1, s.remove("size").getAsInt(), base).get("list"));
            }
            sections.add(s);
        }
        return o("banners", o("item_category", "4", "banners", banners), "book_list", sections);
    }

    private JsonObject userInfo(User u, String base) {
        return o("userid", u.id, "nickname", "游客" + u.id, "avatar", base + "img/avatar_" + u.id + ".png",
                "config_book_num", mData.get("vip_num").getAsInt(), "book_vip", u.vip, "is_book_vip", isVip(u) ? "1" : "0");
    }

    private boolean isVip(User u) {
        return u.vip >= mData.get("vip_num").getAsInt();
    }

    /** Comics of a category ("全部" or none: all), newest first, or hottest first for data_type "2". */
    private List<JsonObject> sorted(String dataType, String category) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray("comics")) {
            JsonObject c = e.getAsJsonObject();
            if (category == null || category.isEmpty() || "全部".equals(category) || c.getAsJsonArray("cats").contains(new JsonPrimitive(category))) {
                list.add(c);
            }
        }
        list.sort("2".equals(dataType) ? Comparator.comparingInt((JsonObject c) -> -c.get("hot").getAsInt())
                : Comparator.comparing((JsonObject c) -> str(c, "addtime")).reversed());
        return list;
    }

    private JsonObject page(List<JsonObject> list, int page, int size, String base) {
        JsonArray items = new JsonArray();
        for (int k = Math.max(0, (page - 1) * size); k < Math.min(page * size, list.size()); k++) {
            JsonObject c = list.get(k);
            String id = str(c, "id");
            items.add(o("id", id, "title", str(c, "title"), "intro", str(c, "intro"), "cover", base + "img/cover_" + id + ".png",
                    "chapters", c.getAsJsonArray("chapters").size(), "addtime", str(c, "addtime"), "category", categories(c)));
        }
        return o("count", list.size(), "list", items);
    }

    private JsonArray categories(JsonObject c) {
        JsonArray list = new JsonArray();
        for (JsonElement t : c.getAsJsonArray("cats")) {
            for (JsonElement e : mData.getAsJsonArray("categories")) {
                if (e.getAsJsonObject().get("title").equals(t)) list.add(e);
            }
        }
        return list;
    }

    private JsonObject book(String id) {
        for (JsonElement e : mData.getAsJsonArray("comics")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** Index of a chapter id (book id + 2-digit order), or -1. */
    private static int chapter(JsonObject c, String cid) {
        String id = str(c, "id");
        if (cid == null || !cid.startsWith(id) || cid.length() != id.length() + 2) return -1;
        int k = num(cid.substring(id.length()), 0) - 1;
        return k < c.getAsJsonArray("chapters").size() ? k : -1;
    }

    private static String chapterName(JsonObject c, int k) {
        return "第" + (k + 1) + "话 " + c.getAsJsonArray("chapters").get(k).getAsString();
    }

    private int upNum(JsonObject c) {
        int n = c.get("up").getAsInt();
        for (User u : mUsers.values()) {
            if (u.likes.contains(str(c, "id"))) n++;
        }
        return n;
    }

    private static String toggle(Set<String> set, String id) {
        if (set.remove(id)) return "0";
        set.add(id);
        return "1";
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    /** A JSON object of key/value pairs; plain values become strings. */
    private static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            o.add((String) kv[k], kv[k + 1] instanceof JsonElement ? (JsonElement) kv[k + 1] : new JsonPrimitive(String.valueOf(kv[k + 1])));
        }
        return o;
    }

    private static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "success");
        o.add("data", data);
        return o.toString();
    }

    private static String err(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o.toString();
    }

    /** A solid placeholder whose colour follows the image name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small zip standing in for the APK of a package. */
    private static byte[] apk(String pkg) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("package.txt"));
            zip.write(pkg.getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }
}
