/*
 * Stand-in for the app's backend (not the real server). It serves every host the app's
 * ApiServices calls through one path router on loopback: form-encoded POST in, the envelope
 * {"status_code","error_msg","data"} out. Catalogue answers come from
 * stubserver/catalogue.json; accounts (login and payment passwords), SMS codes, tokens, carts and
 * the request log are kept in memory. The picture host its data names (PICTURES) is this server
 * too: answers point picture addresses at /img/, which serves one placeholder picture per kind
 * (the address's first folder, stubserver/img/<kind>.png) and draws the picture codes it hands
 * out (/img/code/). Code 2021 answers a missing, unknown or expired token; code 1 a refused
 * request; 404 an unknown path.
 */
package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubServer {

    /** A request the server turns down: answered with this code and message. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final int TOKEN_EXPIRED = 2021;
    private static final String PICTURES = "https://img.shop.example/";
    private static final long TOKEN_LIFE_S = 7 * 24 * 3600;
    private static final long SMS_LIFE_MS = 5 * 60 * 1000;
    /** Paths that answer only for a signed-in account. */
    private static final Set<String> NEED_LOGIN = Set.of("/v1/user/my-index", "/v1/message/tips",
            "/v1/review/my-review-list", "/v1/cart/cart-all", "/v1/cart/cart-status", "/v1/cart/plus-sub",
            "/v1/cart/cart-sku", "/v1/cart/edit-cart-attr", "/v1/cart/cart-count");

    /**
     * A part of the backend in its own class: answers the paths it serves, null for the others.
     * {@code account} is the signed-in account, or null.
     */
    interface Routes {
        JsonElement route(String path, Map<String, String> p, Account account);
    }

    static final class Account {
        final String userId;
        final String mobile;
        final Cart cart;
        String city = "";
        String password = "";
        String payPassword = "";

        Account(String userId, String mobile, Cart cart) {
            this.userId = userId;
            this.mobile = mobile;
            this.cart = cart;
        }
    }

    private static final class Session {
        final Account account;
        final String auth;
        final String refresh;
        final long endTs;

        Session(Account account, String auth, String refresh, long endTs) {
            this.account = account;
            this.auth = auth;
            this.refresh = refresh;
            this.endTs = endTs;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    final JsonObject catalogue;
    final Map<String, JsonObject> goods = new HashMap<>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>(); // mobile -> {code, sent at ms}
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Session> byAuth = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    /** The other parts of the backend, asked in turn for a path the switch below doesn't serve. */
    private final MineRoutes myPages = new MineRoutes();
    private final OrderRoutes orders = new OrderRoutes();
    private final StoreRoutes stores = new StoreRoutes(this);
    private final List<Routes> parts = List.of(
            new GoodsRoutes(this),
            new UpdateRoutes(this),
            myPages,
            new RebateRoutes(),
            orders,
            new ComplaintRoutes(orders),
            new UploadRoutes(),
            new StudyRoutes(this),
            stores,
            new MerchantRoutes(orders));
    private HttpServer http;

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/catalogue.json")) {
            if (in == null) {
                throw new IOException("stubserver/catalogue.json not on the class path");
            }
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement g : catalogue.getAsJsonArray("goods")) {
            goods.put(g.getAsJsonObject().get("goods_id").getAsString(), g.getAsJsonObject());
        }
    }

    /** Starts the server on loopback; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.http.createContext("/", s::handle);
        s.http.createContext(UpdateRoutes.FILES, UpdateRoutes::serveFile);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The part of the backend of the given class, for a test to act on as an outside service would. */
    public <T> T part(Class<T> type) {
        for (Routes r : parts) {
            if (type.isInstance(r)) {
                return type.cast(r);
            }
        }
        throw new IllegalArgumentException(type.getName());
    }

    /** The form fields of every request received on a path, oldest first. */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(received.getOrDefault(normalize(path), List.of()));
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stub server at " + s.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        var uri = ex.getRequestURI();
        String path = normalize(uri.getScheme() == null && uri.getAuthority() != null
                ? uri.getAuthority() + uri.getPath() : uri.getPath());
        if (path.startsWith("/img/")) {
            picture(ex, path);
            return;
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        try (InputStream in = ex.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(params);
            System.out.println("StubServer " + ex.getRequestMethod() + " " + path + " " + params);
            try {
                JsonElement data = route(path, params, ex.getRequestHeaders().getFirst("token"));
                envelope.addProperty("status_code", 200);
                envelope.addProperty("error_msg", "");
                envelope.add("data", data);
            } catch (Refusal r) {
                envelope.addProperty("status_code", r.code);
                envelope.addProperty("error_msg", r.getMessage());
                envelope.add("data", JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                envelope.addProperty("status_code", 500);
                envelope.addProperty("error_msg", "服务器错误: " + e);
                envelope.add("data", JsonNull.INSTANCE);
            }
        }
        byte[] body = gson.toJson(envelope).replace(PICTURES, baseUrl() + "img/").getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    /**
     * /img/<kind>/...: the placeholder picture of that kind, or for /img/code/<name>.png the picture
     * code it names, drawn; 404 for a kind without one.
     */
    private void picture(HttpExchange ex, String path) throws IOException {
        String kind = path.split("/")[2];
        System.out.println("StubServer GET " + path);
        if (kind.equals("code")) {
            byte[] png;
            synchronized (this) {
                png = stores.codePicture(path.substring("/img/code/".length()).replace(".png", ""));
            }
            picture(ex, png);
            return;
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/img/" + kind + ".png")) {
            picture(ex, in == null ? null : in.readAllBytes());
        }
    }

    private static void picture(HttpExchange ex, byte[] png) throws IOException {
        if (png == null) {
            send(ex, 404, "text/plain", new byte[0]);
        } else {
            send(ex, 200, "image/png", png);
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String path, Map<String, String> p, String headerToken) {
        Session session = session(path, p, headerToken);
        Account account = session == null ? null : session.account;
        Cart cart = account == null ? null : account.cart;
        switch (path) {
            case "/v1/sms/sms-login":
                return sendSms(p.get("mobile"));
            case "/v1/sms/sms-regist":
                if (accounts.containsKey(p.get("mobile"))) {
                    throw new Refusal(1, "该手机号已注册，请直接登录");
                }
                return sendSms(p.get("mobile"));
            case "/v1/sms/passwd":
                registered(p.get("mobile"));
                return sendSms(p.get("mobile"));
            case "/v1/sms/paypass":
                if (!signedIn(account).mobile.equals(p.get("mobile"))) {
                    throw new Refusal(1, "请输入当前账号绑定的手机号");
                }
                return sendSms(p.get("mobile"));
            case "/v1/login/sms-quick-login":
                checkCode(p.get("mobile"), p.get("sms_code"));
                return login(p, accounts.computeIfAbsent(p.get("mobile"), this::newAccount));
            case "/v1/login/sms-regist": {
                if (accounts.containsKey(p.get("mobile"))) {
                    throw new Refusal(1, "该手机号已注册，请直接登录");
                }
                checkCode(p.get("mobile"), p.get("sms_code"));
                Account a = newAccount(p.get("mobile"));
                a.password = password(p.get("password"));
                accounts.put(a.mobile, a);
                return login(p, a);
            }
            case "/v1/login/account-login": {
                Account a = registered(p.get("mobile"));
                if (a.password.isEmpty() || !a.password.equals(p.get("password"))) {
                    throw new Refusal(1, "账号或密码错误");
                }
                return login(p, a);
            }
            case "/v1/login/jg-quick-login":
                // the one-tap token can only be checked by the verification service, which no run reaches
                throw new Refusal(1, "一键登录不可用，请使用其他方式登录");
            case "/v1/user-pass/reset-passwd": {
                Account a = registered(p.get("mobile"));
                checkCode(a.mobile, p.get("sms_code"));
                a.password = password(p.get("password"));
                return new JsonObject();
            }
            case "/v1/user-pass/upd-passwd": {
                Account a = signedIn(account);
                if (!a.password.equals(p.get("old_password"))) {
                    throw new Refusal(1, "原登录密码错误");
                }
                a.password = password(p.get("new_password"));
                return new JsonObject();
            }
            case "/v1/user-pass/paypass-status": {
                JsonObject o = new JsonObject();
                o.addProperty("status", signedIn(account).payPassword.isEmpty() ? 0 : 1);
                return o;
            }
            case "/v1/user-pass/set-paypass": {
                Account a = signedIn(account);
                if (!a.payPassword.isEmpty()) {
                    throw new Refusal(1, "支付密码已设置");
                }
                a.payPassword = payPassword(p.get("password"));
                return new JsonObject();
            }
            case "/v1/user-pass/upd-paypass": {
                Account a = signedIn(account);
                if (a.payPassword.isEmpty() || !a.payPassword.equals(p.get("old_password"))) {
                    throw new Refusal(1, "原支付密码错误");
                }
                a.payPassword = payPassword(p.get("new_password"));
                return new JsonObject();
            }
            case "/v1/user-pass/reset-paypass": {
                Account a = signedIn(account);
                checkCode(a.mobile, p.get("sms_code"));
                a.payPassword = payPassword(p.get("password"));
                return new JsonObject();
            }
            case "/v1/user/logout":
                signedIn(account);
                byAuth.remove(session.auth);
                byRefresh.remove(session.refresh);
                return new JsonObject();
            case "/v1/user/refrush-login-token":
                return refresh(p.get("refrush_token"));
            case "/v1/user/my-index": {
                JsonObject mine = catalogued(path, p);
                mine.addProperty("nickname", nickname(session.account));
                return myPages.profile(session.account, mine);
            }
            case "/v1/cart/cart-all":
                return cart.all(number(p.get("last_sku_id")));
            case "/v1/cart/cart-status":
                return cart.status(number(p.get("type")), skuIds(p.get("sku_ids")), number(p.get("status")));
            case "/v1/cart/plus-sub":
                return cart.plusSub(p.get("sku_id"), p.get("into"), p.get("num"), p.get("type"), p.get("source"));
            case "/v1/cart/cart-sku":
                return cart.specs(p.get("goods_id"), p.get("sku_id"));
            case "/v1/cart/edit-cart-attr":
                return cart.changeSpec(p.get("before_sku_id"), p.get("after_sku_id"));
            case "/v1/cart/cart-count":
                return cart.count(null);
            default:
                for (Routes part : parts) {
                    JsonElement answer = part.route(path, p, account);
                    if (answer != null) {
                        return answer;
                    }
                }
                return catalogued(path, p);
        }
    }

    /** The account a path that needs one acts for; refuses with 2021 when no one is signed in. */
    static Account signedIn(Account account) {
        if (account == null) {
            throw new Refusal(TOKEN_EXPIRED, "请先登录");
        }
        return account;
    }

    /** Answers from the catalogue: a fixed entry, one picked by a request field, or a page of a list. */
    JsonObject catalogued(String path, Map<String, String> p) {
        JsonObject fixed = catalogue.getAsJsonObject("static");
        if (fixed.has(path)) {
            return fixed.getAsJsonObject(path).deepCopy();
        }
        JsonObject keyed = catalogue.getAsJsonObject("keyed").getAsJsonObject(path);
        if (keyed != null) {
            JsonObject items = keyed.getAsJsonObject("items");
            String key = p.get(keyed.get("by").getAsString());
            if (key == null || !items.has(key)) {
                throw new Refusal(1, keyed.get("missing").getAsString());
            }
            return items.getAsJsonObject(key).deepCopy();
        }
        JsonObject paged = catalogue.getAsJsonObject("paged").getAsJsonObject(path);
        if (paged != null) {
            JsonArray all = catalogue.getAsJsonArray(paged.get("list").getAsString());
            int page = Math.max(1, number(p.get(paged.get("page").getAsString())));
            int size = number(p.get(paged.get("size").getAsString()));
            size = size > 0 ? size : 20;
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
                list.add(all.get(i).deepCopy());
            }
            boolean more = page * size < all.size();
            JsonObject info = new JsonObject();
            info.addProperty("pageinfo", more ? "1" : "0");
            info.addProperty("total", String.valueOf(all.size()));
            info.addProperty("page", String.valueOf(page));
            info.addProperty("count", String.valueOf(size));
            JsonObject o = new JsonObject();
            o.add("list", list);
            o.add("leaf_category", new JsonArray());
            o.addProperty("last_key", more ? page + 1 : 0);
            o.add("pageinfo", info);
            return o;
        }
        throw new Refusal(404, "接口不存在: " + path);
    }

    /**
     * The session a request acts for: its token field, else its token header. Paths in NEED_LOGIN refuse with 2021 when there is none or the token
     * is unknown or expired; other paths then act for no one.
     */
    private Session session(String path, Map<String, String> p, String headerToken) {
        String token = p.get("token") != null && !p.get("token").isEmpty() ? p.get("token") : headerToken;
        Session s = token == null ? null : byAuth.get(token);
        boolean valid = s != null && s.endTs > System.currentTimeMillis() / 1000;
        if (!NEED_LOGIN.contains(path)) {
            return valid ? s : null;
        }
        if (!valid) {
            throw new Refusal(TOKEN_EXPIRED, token != null && !token.isEmpty() ? "登录已过期，请重新登录" : "请先登录");
        }
        return s;
    }

    private JsonElement sendSms(String mobile) {
        checkMobile(mobile);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("SMS code for " + mobile + ": " + code);
        return new JsonObject();
    }

    /** Checks the SMS code last sent to a phone and uses it up. */
    private void checkCode(String mobile, String code) {
        checkMobile(mobile);
        String[] sent = smsCodes.get(mobile);
        if (sent == null || System.currentTimeMillis() - Long.parseLong(sent[1]) > SMS_LIFE_MS) {
            throw new Refusal(1, "验证码已失效，请重新获取");
        }
        if (!sent[0].equals(code)) {
            throw new Refusal(1, "验证码错误");
        }
        smsCodes.remove(mobile);
    }

    private Account newAccount(String mobile) {
        return new Account(String.valueOf(10000 + accounts.size() + 1), mobile,
                new Cart(catalogue.getAsJsonObject("skus"), goods, catalogue.getAsJsonArray("cart")));
    }

    private Account registered(String mobile) {
        checkMobile(mobile);
        Account a = accounts.get(mobile);
        if (a == null) {
            throw new Refusal(1, "该手机号未注册");
        }
        return a;
    }

    private static String password(String password) {
        if (password == null || password.isEmpty()) {
            throw new Refusal(1, "密码不能为空");
        }
        return password;
    }

    private static String payPassword(String password) {
        if (password == null || !password.matches("\\d{6}")) {
            throw new Refusal(1, "支付密码须为6位数字");
        }
        return password;
    }

    /** Opens a session for the account and answers with its tokens and profile. */
    private JsonElement login(Map<String, String> p, Account a) {
        if (p.get("city_name") != null) {
            a.city = p.get("city_name");
        }
        Session s = newSession(a);
        JsonObject info = new JsonObject();
        info.addProperty("user_id", a.userId);
        info.addProperty("recommend_code", "R" + a.userId);
        info.addProperty("nickname", nickname(a));
        info.addProperty("sex", "0");
        info.addProperty("signature", "");
        info.addProperty("address", "");
        info.addProperty("job", "");
        info.addProperty("birthday", "");
        info.addProperty("city_shop", a.city);
        info.addProperty("mobile", a.mobile);
        JsonObject o = tokens(s);
        o.add("info", info);
        return o;
    }

    private JsonElement refresh(String refreshToken) {
        Session old = refreshToken == null ? null : byRefresh.remove(refreshToken);
        if (old == null) {
            throw new Refusal(TOKEN_EXPIRED, "登录已过期，请重新登录");
        }
        // the old auth token stays valid until its own end: requests sent with it while the
        // refresh is on its way still act for the account
        return tokens(newSession(old.account));
    }

    private Session newSession(Account a) {
        Session s = new Session(a, hex(), hex(), System.currentTimeMillis() / 1000 + TOKEN_LIFE_S);
        byAuth.put(s.auth, s);
        byRefresh.put(s.refresh, s);
        return s;
    }

    private static JsonObject tokens(Session s) {
        JsonObject o = new JsonObject();
        o.addProperty("auth_token", s.auth);
        o.addProperty("refrush_token", s.refresh);
        o.addProperty("token_end_ts", String.valueOf(s.endTs));
        return o;
    }

    static String nickname(Account a) {
        return "用户" + a.mobile.substring(a.mobile.length() - 4);
    }

    private static void checkMobile(String mobile) {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new Refusal(1, "请输入正确的手机号");
        }
    }

    private String hex() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** sku_ids arrive as a JSON array text (e.g. ["s3001"]); a plain comma list is read too. */
    static List<String> skuIds(String text) {
        List<String> ids = new ArrayList<>();
        if (text == null || text.isBlank()) {
            return ids;
        }
        try {
            for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            for (String s : text.split(",")) {
                ids.add(s.trim());
            }
        }
        return ids;
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** "/v1/x", "v1/x" and "/v1/x/" are one path. */
    private static String normalize(String path) {
        String p = path == null ? "" : path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return "/" + p;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
