/*
 * Stand-in for the merchant backend and the SMS gateway: a small HTTP server on 127.0.0.1 with
 * in-memory state seeded from seed.json (class path /backend/seed.json). The app reaches it as the
 * JVM's HTTP proxy (http.proxyHost=127.0.0.1, http.proxyPort=the port here), so requests arrive
 * with absolute URIs and are dispatched on the path. Any /img/ path answers a small generated PNG.
 * Replies are JSON {status, msg, timestamp, data}. The access token lifetime is the system
 * property backend.tokenSeconds (default 7200), read when a token is issued.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import io.rong.imlib.ChatRoomService;

public class BackendServer {

    private static final Gson gson = new Gson();
    // Goods show states, as the app's GoodsShowStateEnum
    private static final int NONE = 0, WAIT = 1, EXPLAIN = 2;
    private static final String LOGIN_TYPE = "MERC_APP_LOGIN";
    private static final long CODE_MILLIS = 5 * 60 * 1000L;
    private static final Set<String> OPEN_PATHS = new HashSet<>(Arrays.asList(
            "/system/get_phone_code", "/merchantUser/app_login", "/system/refresh_token"));
    private static final Set<String> TOKEN_PATHS = new HashSet<>(Arrays.asList(
            "/merchantUser/get_user_and_live_info", "/merchantUser/quit_user", "/livehome/getLiverCount",
            "/livehome/getLiverRoomList", "/livehome/getImTokenByUserId", "/livehome/getLiveShowRoom",
            "/livehome/getTimeLiveShowRoom", "/livehome/startLiveRoom", "/livehome/closeLiveRoom",
            "/livehome/getLiveHomeGoodList", "/livehome/upAndDownGood",
            "/livehome/updateMyLiveGoodPriority", "/livehome/deleteMyLiveGood"));

    private static HttpServer server;
    private static BackendServer current;

    static class Seed {
        Merchant merchant;
        List<Room> rooms;
    }

    static class Merchant {
        String userId, phone, userName, merchantTitle, logoImageUrl, bannerImageUrl, posterImageUrl, sharingCopywriters;
    }

    static class Room {
        int id, state, visitorNum;   // state: 1 preview, 2 live, 3 ended
        String title, cover, copyWriter, appointStart, streamUrl, imId;
        List<Good> goods;             // in priority order
        transient long startedAt;
    }

    static class Good {
        String spuCode, spuTitle, spuImage, price, livePrice;
        int spuId, showState;
    }

    static class Session {
        final String refreshToken;
        final long expiresAt;

        Session(String refreshToken, long expiresAt) {
            this.refreshToken = refreshToken;
            this.expiresAt = expiresAt;
        }
    }

    private final Merchant merchant;
    private final List<Room> rooms;
    private final Map<String, String[]> codes = new HashMap<>();     // phone|type -> {code, expiry}
    private final Map<String, String> lastCodes = new HashMap<>();   // phone -> last code sent
    private final Map<String, Session> sessions = new HashMap<>();   // access token -> session
    private final Set<String> refreshTokens = new HashSet<>();
    private final Random random = new SecureRandom();

    private BackendServer() {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend/seed.json")) {
            Seed seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            merchant = seed.merchant;
            rooms = seed.rooms;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Room r : rooms) {
            if (r.goods == null) r.goods = new ArrayList<>();
            if (r.state == 2) r.startedAt = System.currentTimeMillis();
        }
    }

    public static synchronized void start() {
        if (server != null) return;
        if (current == null) current = new BackendServer();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("http.proxyPort", 18731)), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    /** Reloads the seed: fresh rooms, no codes, no tokens. */
    public static synchronized void reset() {
        current = new BackendServer();
    }

    /** The last SMS code sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return current == null ? null : current.lastCodes.get(phone);
    }

    /** A room's state and its goods in order, as "state: spuCode/showState ...", or null. */
    public static synchronized String roomState(int roomId) {
        if (current == null) return null;
        for (Room r : current.rooms) {
            if (r.id != roomId) continue;
            StringBuilder sb = new StringBuilder().append(r.state).append(':');
            for (Good g : r.goods) sb.append(' ').append(g.spuCode).append('/').append(g.showState);
            return sb.toString();
        }
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("backend stand-in on 127.0.0.1:" + server.getAddress().getPort());
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            JsonObject reply;
            try {
                Map<String, Object> params = params(ex);
                synchronized (BackendServer.class) {
                    reply = current.dispatch(path, params, ex.getRequestHeaders().getFirst("token"));
                }
            } catch (RuntimeException e) {
                reply = reply(500, "服务器内部错误", null);
            }
            if (reply == null) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(reply(404, "接口不存在", null)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(String path, Map<String, Object> p, String token) {
        if (!OPEN_PATHS.contains(path) && !TOKEN_PATHS.contains(path)) return null;
        if (TOKEN_PATHS.contains(path)) {
            Session s = token == null ? null : sessions.get(token);
            if (s == null || !refreshTokens.contains(s.refreshToken)) return reply(401, "请重新登录", null);
            if (System.currentTimeMillis() > s.expiresAt) return reply(402, "登录已过期，请刷新令牌", null);
        }
        Room room = room(p);
        switch (path) {
            case "/system/get_phone_code":
                return phoneCode(str(p, "phone"), str(p, "type"));
            case "/merchantUser/app_login":
                return login(str(p, "phone"), str(p, "code"));
            case "/system/refresh_token":
                String refresh = str(p, "refreshToken");
                if (refresh == null || !refreshTokens.contains(refresh)) return reply(401, "请重新登录", null);
                return ok(issueToken(refresh));
            case "/merchantUser/quit_user":
                String rt = sessions.get(token).refreshToken;
                refreshTokens.remove(rt);
                sessions.values().removeIf(s -> s.refreshToken.equals(rt));
                return ok(null);
            case "/merchantUser/get_user_and_live_info":
                return ok(userInfo());
            case "/livehome/getLiverCount":
                return ok(map("count", rooms.size(), "logoImageUrl", merchant.logoImageUrl, "merchantTitle", merchant.merchantTitle));
            case "/livehome/getLiverRoomList":
                List<Object> shown = new ArrayList<>();
                for (Room r : rooms) {
                    if (r.state == 1 || r.state == 2) shown.add(roomJson(r));
                }
                return ok(page(shown, num(p, "pageNum", 1), num(p, "pageSize", 10)));
            case "/livehome/getImTokenByUserId":
                String imToken = ChatRoomService.issueToken(merchant.userId, merchant.merchantTitle, merchant.logoImageUrl);
                return ok(map("token", imToken, "userId", merchant.userId, "nickname", merchant.merchantTitle, "headimgurl", merchant.logoImageUrl));
        }
        // the rest work on one room
        if (room == null) return reply(500, "直播间不存在", null);
        switch (path) {
            case "/livehome/getLiveShowRoom":
            case "/livehome/getTimeLiveShowRoom":
                return ok(showRoom(room));
            case "/livehome/startLiveRoom":
                if (room.state == 3) return reply(500, "直播已结束", null);
                if (room.state != 2) {
                    room.state = 2;
                    room.startedAt = System.currentTimeMillis();
                }
                if (room.imId == null || room.imId.isEmpty()) room.imId = "room-" + room.id;
                return ok(room.imId);
            case "/livehome/closeLiveRoom":
                long secs = room.state == 2 ? (System.currentTimeMillis() - room.startedAt) / 1000 : 0;
                room.state = 3;
                return ok(String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
            case "/livehome/getLiveHomeGoodList":
                return ok(page(new ArrayList<>(room.goods), num(p, "pageNum", 1), num(p, "pageSize", 10)));
            case "/livehome/upAndDownGood":
                return upAndDown(room, num(p, "spuCode", -1), "1".equals(str(p, "type")));
            case "/livehome/updateMyLiveGoodPriority":
                if (!(p.get("spuCodeList") instanceof List)) return reply(500, "参数错误", null);
                List<Good> ordered = new ArrayList<>();
                for (Object code : (List<?>) p.get("spuCodeList")) {
                    Good g = good(room, String.valueOf(code));
                    if (g != null && !ordered.contains(g)) ordered.add(g);
                }
                for (Good g : room.goods) {
                    if (!ordered.contains(g)) ordered.add(g);
                }
                room.goods = ordered;
                return ok(null);
            case "/livehome/deleteMyLiveGood":
                Good g = good(room, str(p, "spuCode"));
                if (g == null) return reply(500, "商品不存在", null);
                if (g.showState != NONE) return reply(500, "商品正在讲解，不能删除", null);
                room.goods.remove(g);
                return ok(null);
            default:
                return null;
        }
    }

    private JsonObject phoneCode(String phone, String type) {
        if (phone == null || !phone.equals(merchant.phone)) return reply(500, "该手机号未注册", null);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_MILLIS)});
        lastCodes.put(phone, code);
        System.out.println("code for " + phone + ": " + code);
        return ok(null);
    }

    private JsonObject login(String phone, String code) {
        String[] sent = codes.get(phone + "|" + LOGIN_TYPE);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() > Long.parseLong(sent[1])) {
            return reply(500, "验证码错误", null);
        }
        codes.remove(phone + "|" + LOGIN_TYPE);
        String refresh = UUID.randomUUID().toString().replace("-", "");
        refreshTokens.add(refresh);
        return ok(map("token", issueToken(refresh), "refreshToken", refresh));
    }

    private String issueToken(String refreshToken) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new Session(refreshToken, System.currentTimeMillis() + Long.getLong("backend.tokenSeconds", 7200) * 1000));
        return token;
    }

    private Object userInfo() {
        JsonObject o = gson.toJsonTree(merchant).getAsJsonObject();
        int liveStatus = 0;   // 0 none, 1 preview, 2 live
        String liveTime = null;
        for (Room r : rooms) {
            if (r.state == 2) {
                liveStatus = 2;
                liveTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(r.startedAt));
                break;
            } else if (r.state == 1 && liveStatus == 0) {
                liveStatus = 1;
                liveTime = r.appointStart;
            }
        }
        o.addProperty("liveStatus", liveStatus);
        o.addProperty("liveTime", liveTime);
        return o;
    }

    private JsonObject roomJson(Room r) {
        JsonObject o = gson.toJsonTree(r).getAsJsonObject();
        o.addProperty("liveUserId", merchant.userId);
        o.addProperty("headimgurl", merchant.logoImageUrl);
        o.addProperty("shopName", merchant.merchantTitle);
        return o;
    }

    private Object showRoom(Room r) {
        // liveState as the room beans count it: 1 live, 2 ended, 3 preview
        int liveState = r.state == 2 ? 1 : r.state == 1 ? 3 : 2;
        return map("roomId", r.id, "imId", r.imId, "nickname", merchant.merchantTitle, "headimgurl", merchant.logoImageUrl,
                "visitorNum", r.visitorNum, "goodsCount", r.goods.size(), "showGoodsList", onScreen(r),
                "liveUserId", merchant.userId, "liveState", liveState, "title", r.title, "cover", r.cover,
                "appointStart", r.appointStart, "streamUrl", r.streamUrl, "shopName", merchant.merchantTitle);
    }

    /** Goods on screen: the one explained first, then the one waiting. */
    private List<Good> onScreen(Room r) {
        List<Good> list = new ArrayList<>();
        for (Good g : r.goods) if (g.showState == EXPLAIN) list.add(g);
        for (Good g : r.goods) if (g.showState == WAIT) list.add(g);
        return list;
    }

    /** Same rotation as the app: at most one EXPLAIN and one WAIT. */
    private JsonObject upAndDown(Room r, int spuId, boolean on) {
        Good item = null;
        for (Good g : r.goods) if (g.spuId == spuId) item = g;
        if (item == null) return reply(500, "商品不存在", null);
        boolean isNone = item.showState == NONE;
        if (on != isNone) return reply(500, on ? "商品已在屏上" : "商品不在屏上", null);
        int count = onScreen(r).size();
        if (count == 0) {
            item.showState = EXPLAIN;
        } else if (count == 1) {
            item.showState = isNone ? WAIT : NONE;
        } else if (isNone) {
            for (Good g : r.goods) {
                if (g.showState == EXPLAIN) g.showState = NONE;
                else if (g.showState == WAIT) g.showState = EXPLAIN;
            }
            item.showState = WAIT;
        } else {
            for (Good g : r.goods) {
                if (g.showState == WAIT && g != item) g.showState = EXPLAIN;
            }
            item.showState = NONE;
        }
        return ok(map("result", 1, "showGoodsList", onScreen(r)));
    }

    private static Map<String, Object> page(List<?> all, int pageNum, int pageSize) {
        pageNum = Math.max(pageNum, 1);
        pageSize = Math.max(pageSize, 1);
        int total = all.size();
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min((pageNum - 1) * pageSize, total);
        return map("pageNum", pageNum, "pageSize", pageSize, "total", total, "pages", pages,
                "hasNextPage", pageNum < pages, "list", all.subList(from, Math.min(from + pageSize, total)));
    }

    private Room room(Map<String, Object> p) {
        int id = num(p, "roomId", -1);
        for (Room r : rooms) if (r.id == id) return r;
        return null;
    }

    private static Good good(Room r, String spuCode) {
        for (Good g : r.goods) if (g.spuCode.equals(spuCode)) return g;
        return null;
    }

    private static JsonObject ok(Object data) {
        return reply(200, "成功", data);
    }

    private static JsonObject reply(int status, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        o.addProperty("timestamp", System.currentTimeMillis());
        o.add("data", gson.toJsonTree(data));
        return o;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Query string plus the body: JSON (arrays become lists of strings) or a form. */
    private static Map<String, Object> params(HttpExchange ex) throws IOException {
        Map<String, Object> p = new HashMap<>();
        addForm(p, ex.getRequestURI().getRawQuery());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !body.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v.isJsonArray()) {
                    List<String> list = new ArrayList<>();
                    for (JsonElement x : v.getAsJsonArray()) list.add(x.getAsString());
                    p.put(e.getKey(), list);
                } else if (v.isJsonPrimitive()) {
                    p.put(e.getKey(), v.getAsString());
                }
            }
        } else {
            addForm(p, body);
        }
        return p;
    }

    private static void addForm(Map<String, Object> p, String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String str(Map<String, Object> p, String key) {
        Object v = p.get(key);
        return v instanceof String ? (String) v : null;
    }

    private static int num(Map<String, Object> p, String key, int def) {
        try {
            return Integer.parseInt(str(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A 64x64 PNG of one colour picked from the path's hash. */
    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xFFFFFF;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
