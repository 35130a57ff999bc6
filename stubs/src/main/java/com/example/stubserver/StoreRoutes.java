/*
 * Stand-in for the app's backend (not the real server): stores and buying. Store goods and
 * categories, coupons, a store's bag (kept in the account's Cart), orders with their sums,
 * payment start and callback, store search and rankings, merchant QR login and favourites.
 * Data from stubserver/store.json and the catalogue. Payment stands in for a billing service: it
 * answers unpaid; only a test's own call (setPaid) marks an order paid.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StoreRoutes implements StubServer.Routes {

    private static final class Order {
        final StubServer.Account account;
        final String outTradeNo;
        final String orderId;
        final String total;
        final long expireTs;
        boolean paid;

        Order(StubServer.Account account, String outTradeNo, String orderId, String total, long expireTs) {
            this.account = account;
            this.outTradeNo = outTradeNo;
            this.orderId = orderId;
            this.total = total;
            this.expireTs = expireTs;
        }
    }

    private final StubServer server;
    private final JsonObject data;
    private final Map<String, JsonObject> merchants = new LinkedHashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<StubServer.Account, Set<String>> coupons = new HashMap<>();
    private final Map<StubServer.Account, Set<String>> favourites = new HashMap<>();
    /** The picture code each account was shown last; the log prints it too. */
    private final Map<StubServer.Account, String> pictureCodes = new HashMap<>();
    /** Picture name (its address's file name) -> the code that picture shows. */
    private final Map<String, String> codePictures = new HashMap<>();
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** login_token -> {merchant id, mobile of the account that scanned}. */
    private final Map<String, String[]> loginTokens = new HashMap<>();
    private int sequence;

    StoreRoutes(StubServer server) {
        this.server = server;
        try (InputStream in = StoreRoutes.class.getResourceAsStream("/stubserver/store.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement m : data.getAsJsonArray("merchants")) {
            merchants.put(m.getAsJsonObject().get("merchant_id").getAsString(), m.getAsJsonObject());
        }
    }

    /** Marks an order paid, as the payment service's notice would: for tests only. */
    public synchronized void setPaid(String outTradeNo) {
        order(outTradeNo, null).paid = true;
    }

    public synchronized boolean paid(String outTradeNo) {
        return order(outTradeNo, null).paid;
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/v1/product/search-goods":
                return empty(p.get("merchant_id")) ? null : storeGoods(p);
            case "/v1/merchant/merchant-info":
                return storeInfo(path, p, account);
            case "/v1/product/store-goods-detail":
                return goodsSkus(p.get("goods_id"));
            case "/v1/coupon/set-coupon":
                return takeCoupon(StubServer.signedIn(account), p.get("coupon_id"));
            case "/v1/share/goods":
                return share(StubServer.signedIn(account), p);
            case "/v1/merchant/star-explain":
                return data.getAsJsonObject("star_explain").deepCopy();
            case "/v1/common/get-code":
                return pictureCode(StubServer.signedIn(account));
            case "/v1/merchant/get-license":
                return licence(StubServer.signedIn(account), p.get("store_id"), p.get("code_num"));
            case "/v1/cart/add-cart":
                return StubServer.signedIn(account).cart.add(p.get("sku_id"), StubServer.number(p.get("num")));
            case "/v1/cart/shop-bag":
                return StubServer.signedIn(account).cart.all(StubServer.number(p.get("last_sku_id")), merchant(p.get("merchant_id")).get("merchant_id").getAsString());
            case "/v1/cart/bag-status":
                return StubServer.signedIn(account).cart.status(StubServer.number(p.get("type")), StubServer.skuIds(p.get("sku_ids")),
                        StubServer.number(p.get("status")), merchant(p.get("merchant_id")).get("merchant_id").getAsString());
            case "/v1/cart/bag-count":
                return StubServer.signedIn(account).cart.count(merchant(p.get("merchant_id")).get("merchant_id").getAsString());
            case "/v1/order/create":
                return createOrder(StubServer.signedIn(account), p.get("merchant_id"));
            case "/v1/payment/buy-type":
                return payTypes(order(p.get("out_trade_no"), StubServer.signedIn(account)));
            case "/v1/user-pass/paypass-status":
                StubServer.signedIn(account);
                return object("status", 0);
            case "/v1/payment/buy":
                return buy(order(p.get("out_trade_no"), StubServer.signedIn(account)), p.get("type"));
            case "/v1/payment/active-callback":
                return callback(order(p.get("out_trade_no"), StubServer.signedIn(account)));
            case "/v1/ranking/goods-list":
                return salesRanking();
            case "/v1/ranking/store-new-list":
                return newStores();
            case "/v1/merchant/score-top":
                return stores("", p.get("page"), p.get("pagesize"));
            case "/v1/merchant/store-search":
                return stores(p.getOrDefault("keywords", ""), p.get("page"), p.get("pagesize"));
            case "/merchant/login/code-login":
                return codeLogin(StubServer.signedIn(account), p.get("auth_code"));
            case "/merchant/login/code-login-confirm":
                return codeLoginConfirm(StubServer.signedIn(account), p.get("login_token"));
            case "/v1/product/favor-list":
                return favourites(StubServer.signedIn(account));
            case "/v1/product/add-favor":
                return favour(StubServer.signedIn(account), p.get("goods_id"), true);
            case "/v1/product/del-favor":
                return favour(StubServer.signedIn(account), p.get("goods_id"), false);
            default:
                return null;
        }
    }

    /** A page of one store's goods whose name holds the keyword (search-goods with merchant_id). */
    private JsonObject storeGoods(Map<String, String> p) {
        String id = merchant(p.get("merchant_id")).get("merchant_id").getAsString();
        String name = p.getOrDefault("name", "").trim();
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject g : server.goods.values()) {
            if (g.getAsJsonObject("merchant_info").get("merchant_id").getAsString().equals(id)
                    && g.get("name").getAsString().contains(name)) {
                // the store grid reads the first discount tag ("" for none); its click tag is
                // the add-to-bag icon
                JsonObject c = g.deepCopy();
                if (c.getAsJsonArray("tag_discount").isEmpty()) {
                    c.getAsJsonArray("tag_discount").add("");
                }
                JsonArray click = new JsonArray();
                click.add(data.get("bag_icon"));
                c.add("tag_click", click);
                all.add(c);
            }
        }
        all.sort((a, b) -> a.get("goods_id").getAsString().compareTo(b.get("goods_id").getAsString()));
        return page(all, p.get("page"), p.get("size"));
    }

    /** A goods and its specs as the store's spec picker reads them: attr status 1 is in stock. */
    private JsonObject goodsSkus(String goodsId) {
        JsonObject g = server.goods.get(goodsId);
        if (g == null) {
            throw new StubServer.Refusal(1, "商品不存在");
        }
        JsonArray attr = new JsonArray();
        int max = 0;
        for (Map.Entry<String, JsonElement> e : server.catalogue.getAsJsonObject("skus").entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (s.get("goods_id").getAsString().equals(goodsId)) {
                JsonObject a = new JsonObject();
                a.addProperty("sku_id", e.getKey());
                for (String f : new String[]{"sku_name", "prime_price", "base_price", "max_amount", "sku_thumb_img"}) {
                    a.add(f, s.get(f));
                }
                a.addProperty("sale_amount", "0");
                a.addProperty("status", s.get("status").getAsInt() == 0 ? 1 : 0);
                a.addProperty("aic", "");
                a.add("exchange_money", g.get("exchange_money"));
                attr.add(a);
                max = Math.max(max, s.get("max_amount").getAsInt());
            }
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"goods_id", "name", "price", "sale_count", "exchange_money"}) {
            o.add(f, g.get(f));
        }
        o.add("goods_img", g.get("pic"));
        o.addProperty("rush_status", 0);
        o.addProperty("rush_msg", "");
        o.addProperty("status", 1);
        o.addProperty("is_del", 0);
        o.add("sku_id", attr.get(0).getAsJsonObject().get("sku_id"));
        o.addProperty("max_amount", String.valueOf(max));
        o.addProperty("aic", "");
        o.add("attr", attr);
        JsonObject r = new JsonObject();
        r.add("goods", o);
        return r;
    }

    /** The catalogue's store info, its coupons marked taken (status 1) for the account that took them. */
    private JsonObject storeInfo(String path, Map<String, String> p, StubServer.Account account) {
        JsonObject info = server.catalogued(path, p);
        for (JsonElement c : info.getAsJsonArray("coupon")) {
            boolean taken = account != null && coupons.getOrDefault(account, Set.of()).contains(c.getAsJsonObject().get("coupon_id").getAsString());
            c.getAsJsonObject().addProperty("status", taken ? 1 : 0);
        }
        return info;
    }

    /** A store coupon is taken once per account: status 1 taken now, 0 taken before. */
    private JsonObject takeCoupon(StubServer.Account account, String couponId) {
        for (Map.Entry<String, JsonElement> info : server.catalogue.getAsJsonObject("keyed").getAsJsonObject("/v1/merchant/merchant-info").getAsJsonObject("items").entrySet()) {
            for (JsonElement c : info.getValue().getAsJsonObject().getAsJsonArray("coupon")) {
                if (c.getAsJsonObject().get("coupon_id").getAsString().equals(couponId)) {
                    return object("status", coupons.computeIfAbsent(account, k -> new HashSet<>()).add(couponId) ? 1 : 0);
                }
            }
        }
        throw new StubServer.Refusal(1, "优惠券不存在");
    }

    private JsonObject pictureCode(StubServer.Account account) {
        String code = String.format("%04d", random.nextInt(10_000));
        pictureCodes.put(account, code);
        System.out.println("Picture code for " + account.mobile + ": " + code);
        String name = Integer.toHexString(random.nextInt());
        codePictures.put(name, code);
        return object("img_url", "https://img.shop.example/code/" + name + ".png");
    }

    /** Segments a to g (top, upper right, lower right, bottom, lower left, upper left, middle) lit for each digit. */
    private static final String[] SEGMENTS = {"abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    /**
     * /img/code/<name>.png: the picture code named <name> as a 100x40 PNG (the size of the screen's
     * box), its four digits drawn as seven-segment strokes (each digit in a 25-pixel cell, 14x28 at
     * (6, 6), strokes 4 thick); null for a name never handed out.
     */
    byte[] codePicture(String name) throws IOException {
        String code = codePictures.get(name);
        if (code == null) {
            return null;
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(100, 40, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(0xF0F0F0));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new java.awt.Color(0x333333));
        int w = 14, h = 28, t = 4;
        for (int i = 0; i < code.length(); i++) {
            int x = 25 * i + 6, y = 6;
            for (char s : SEGMENTS[code.charAt(i) - '0'].toCharArray()) {
                switch (s) {
                    case 'a': g.fillRect(x, y, w, t); break;
                    case 'b': g.fillRect(x + w - t, y, t, h / 2); break;
                    case 'c': g.fillRect(x + w - t, y + h / 2, t, h / 2); break;
                    case 'd': g.fillRect(x, y + h - t, w, t); break;
                    case 'e': g.fillRect(x, y + h / 2, t, h / 2); break;
                    case 'f': g.fillRect(x, y, t, h / 2); break;
                    default: g.fillRect(x, y + (h - t) / 2, w, t);
                }
            }
        }
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A store's licence picture, shown to an account that typed the picture code it was shown. */
    private JsonObject licence(StubServer.Account account, String storeId, String code) {
        String id = merchant(storeId).get("merchant_id").getAsString();
        if (code == null || !code.equals(pictureCodes.remove(account))) {
            throw new StubServer.Refusal(1, "验证码错误");
        }
        return object("license_img", data.get("license_img").getAsString().replace("{merchant_id}", id));
    }

    /** Share content: type 10 a store, type 3 an order with its goods. */
    private JsonObject share(StubServer.Account account, Map<String, String> p) {
        String id;
        String name;
        if ("3".equals(p.get("type"))) {
            id = p.getOrDefault("out_order_id", "");
            name = "我的订单";
        } else {
            JsonObject m = merchant(p.get("store_id"));
            id = m.get("merchant_id").getAsString();
            name = m.get("name").getAsString();
        }
        JsonObject o = shareContent("https://img.shop.example/qr/" + id + ".png", data.get("share_url").getAsString().replace("{id}", id),
                data.get("share_code").getAsString().replace("{name}", name).replace("{id}", id));
        o.addProperty("top_tips", "用户" + account.mobile.substring(account.mobile.length() - 4) + "分享");
        return o;
    }

    /** A share's content (its picture, link and code; every channel open), as each share path answers it. */
    static JsonObject shareContent(String qrcode, String url, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("qrcode", qrcode);
        o.addProperty("share_url", url);
        o.addProperty("tips", "");
        o.addProperty("share_code", code);
        o.addProperty("mini_logo", "");
        o.addProperty("mini_id", "");
        o.addProperty("mini_path", "");
        JsonObject channel = new JsonObject();
        channel.addProperty("url", true);
        channel.addProperty("pic", true);
        channel.addProperty("code", true);
        o.add("channel", channel);
        o.add("zb_icon", channel.deepCopy());
        o.add("list", new JsonArray());
        o.addProperty("top_tips", "");
        return o;
    }

    /** The order the H5 checkout page places: the selected goods of the bag (of one store if given). */
    private JsonObject createOrder(StubServer.Account account, String merchantId) {
        JsonObject sums = account.cart.checkout(empty(merchantId) ? null : merchant(merchantId).get("merchant_id").getAsString());
        sequence++;
        Order o = new Order(account, String.format("T%08d", sequence), String.format("O%08d", sequence),
                sums.get("sum_sub_price").getAsString(),
                System.currentTimeMillis() / 1000 + data.get("pay_minutes").getAsLong() * 60);
        orders.put(o.outTradeNo, o);
        JsonObject r = object("out_trade_no", o.outTradeNo);
        r.addProperty("out_order_id", o.orderId);
        r.addProperty("total_money", o.total);
        r.add("sum", sums);
        return r;
    }

    /** Balance, WeChat, WeChat with balance, Alipay: the balance is empty, so only the two outside ways are open. */
    private JsonObject payTypes(Order o) {
        JsonArray list = new JsonArray();
        String[][] types = {{"6", "余额支付", "0"}, {"2", "微信支付", "1"}, {"9", "微信+余额", "0"}, {"10", "支付宝支付", "1"}};
        for (String[] t : types) {
            JsonObject item = object("type", t[0]);
            item.addProperty("status", Integer.parseInt(t[2]));
            item.addProperty("is_use", 0);
            JsonObject d = object("name", t[1]);
            d.addProperty("surplus_money", "0.00");
            d.addProperty("pay_money", o.total);
            item.add("data", d);
            list.add(item);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("total_money", o.total);
        r.addProperty("expire_ts", String.valueOf(Math.max(0, o.expireTs - System.currentTimeMillis() / 1000)));
        r.addProperty("out_order_id", o.orderId);
        r.addProperty("description", "订单" + o.orderId);
        return r;
    }

    /**
     * Starts a payment. WeChat (2, 9) answers the request the WeChat app pays; the order stays
     * unpaid. The other ways answer the result only for a paid order.
     */
    private JsonObject buy(Order o, String type) {
        if (System.currentTimeMillis() / 1000 > o.expireTs) {
            throw new StubServer.Refusal(1, "您的订单已超时关闭，请重新下单");
        }
        boolean wechat = "2".equals(type) || "9".equals(type);
        if (!wechat && !"10".equals(type)) {
            throw new StubServer.Refusal(1, "余额不足");
        }
        if (!wechat && !o.paid) {
            throw new StubServer.Refusal(1, "支付未完成");
        }
        JsonObject r = result(o);
        // The WeChat fields differ from those WeChat Pay issues: prepayid is "wx" plus the trade
        // number and sign is the hex of a Java string hash, whereas WeChat Pay issues the prepay
        // id from its own order API and checks a signature it can verify, so the WeChat app will
        // not pay with these; the order turns paid only through setPaid.
        if (wechat) {
            r.add("appid", data.get("wechat_app_id"));
            r.add("partnerid", data.get("wechat_partner_id"));
            r.addProperty("prepayid", "wx" + o.outTradeNo);
            r.addProperty("pack", "Sign=WXPay");
            r.addProperty("noncestr", Integer.toHexString(o.outTradeNo.hashCode()));
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("sign", Integer.toHexString((o.outTradeNo + o.total).hashCode()));
        }
        return r;
    }

    /** The app's report after paying: answers the order's state as the payment service left it. */
    private JsonObject callback(Order o) {
        return result(o);
    }

    private static JsonObject result(Order o) {
        JsonObject r = object("order_id", o.orderId);
        r.addProperty("out_trade_no", o.outTradeNo);
        r.addProperty("total_amount", o.total);
        r.addProperty("trade_status", o.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
        r.addProperty("appid", "");
        return r;
    }

    private JsonObject salesRanking() {
        List<JsonObject> all = new ArrayList<>(server.goods.values());
        all.sort((a, b) -> Integer.compare(b.get("sale_count").getAsInt(), a.get("sale_count").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject g : all) {
            JsonObject h = new JsonObject();
            for (String f : new String[]{"goods_id", "sale_count", "name", "price", "pic", "is_tag", "is_show"}) {
                h.add(f, g.get(f));
            }
            h.addProperty("status", 1);
            list.add(h);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    private JsonObject newStores() {
        JsonArray list = new JsonArray();
        for (JsonObject m : merchants.values()) {
            if (!m.get("new").getAsBoolean() || m.get("disabled").getAsBoolean()) {
                continue;
            }
            JsonObject s = new JsonObject();
            for (String f : new String[]{"merchant_id", "name", "logo"}) {
                s.add(f, m.get(f));
            }
            JsonArray goods = new JsonArray();
            for (JsonObject g : server.goods.values()) {
                if (g.getAsJsonObject("merchant_info").get("merchant_id").equals(m.get("merchant_id"))) {
                    JsonObject x = new JsonObject();
                    for (String f : new String[]{"goods_id", "name", "pic", "sale_count", "price"}) {
                        x.add(f, g.get(f));
                    }
                    x.add("merchant_id", m.get("merchant_id"));
                    goods.add(x);
                }
            }
            s.add("goods_list", goods);
            list.add(s);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** Open stores whose name holds the keywords, best score first, a page at a time. */
    private JsonObject stores(String keywords, String page, String size) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject m : merchants.values()) {
            if (!m.get("disabled").getAsBoolean() && m.get("name").getAsString().contains(keywords.trim())) {
                JsonObject s = new JsonObject();
                for (String f : new String[]{"merchant_id", "score", "name", "logo", "star", "number", "create_ts"}) {
                    s.add(f, m.get(f));
                }
                s.add("merchant_id_no", m.get("merchant_id"));
                hits.add(s);
            }
        }
        hits.sort((a, b) -> Double.compare(b.get("score").getAsDouble(), a.get("score").getAsDouble()));
        return page(hits, page, size);
    }

    /**
     * A merchant back-office login code scanned by a signed-in account: 2022 an unknown code,
     * 2023 a disabled merchant, 2024 an account that isn't the merchant's.
     */
    private JsonObject codeLogin(StubServer.Account account, String code) {
        JsonElement merchantId = data.getAsJsonObject("login_codes").get(code == null ? "" : code);
        if (merchantId == null) {
            throw new StubServer.Refusal(2022, "验证失败");
        }
        JsonObject m = merchants.get(merchantId.getAsString());
        if (m.get("disabled").getAsBoolean()) {
            throw new StubServer.Refusal(2023, "商家已被禁用");
        }
        if (!m.get("owner").getAsString().equals(account.mobile)) {
            throw new StubServer.Refusal(2024, "您还不是商家");
        }
        String token = "lt" + code + "-" + (++sequence);
        loginTokens.put(token, new String[]{merchantId.getAsString(), account.mobile});
        JsonObject r = object("code_type", 1);
        r.addProperty("code_id", code);
        r.add("param", object("login_token", token));
        return r;
    }

    private JsonObject codeLoginConfirm(StubServer.Account account, String token) {
        String[] t = token == null ? null : loginTokens.get(token);
        if (t == null || !t[1].equals(account.mobile)) {
            throw new StubServer.Refusal(2022, "验证失败");
        }
        loginTokens.remove(token);
        return new JsonObject();
    }

    private JsonObject favourites(StubServer.Account account) {
        JsonArray list = new JsonArray();
        for (String id : favourites.getOrDefault(account, Set.of())) {
            JsonObject g = server.goods.get(id);
            JsonObject f = new JsonObject();
            for (String k : new String[]{"goods_id", "pic", "price", "name", "is_show"}) {
                f.add(k, g.get(k));
            }
            f.addProperty("status", "1");
            f.addProperty("status_name", "");
            f.addProperty("minus_price", "0");
            f.addProperty("select", 0);
            list.add(f);
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        return r;
    }

    /** Adds a goods (from its H5 detail page) or removes goods ids joined by "||". */
    private JsonObject favour(StubServer.Account account, String ids, boolean add) {
        List<String> list = empty(ids) ? List.of() : Arrays.asList(ids.split("\\|\\|"));
        if (list.isEmpty() || !server.goods.keySet().containsAll(list)) {
            throw new StubServer.Refusal(1, "商品不存在");
        }
        Set<String> mine = favourites.computeIfAbsent(account, k -> new LinkedHashSet<>());
        boolean changed = add ? mine.addAll(list) : mine.removeAll(list);
        return object("status", changed);
    }

    private JsonObject merchant(String id) {
        JsonObject m = id == null ? null : merchants.get(id);
        if (m == null) {
            throw new StubServer.Refusal(1, "店铺不存在");
        }
        return m;
    }

    private Order order(String outTradeNo, StubServer.Account account) {
        Order o = outTradeNo == null ? null : orders.get(outTradeNo);
        if (o == null || account != null && o.account != account) {
            throw new StubServer.Refusal(1, "订单不存在");
        }
        return o;
    }

    private static JsonObject page(List<JsonObject> all, String pageText, String sizeText) {
        int page = Math.max(1, StubServer.number(pageText));
        int size = StubServer.number(sizeText) > 0 ? StubServer.number(sizeText) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject r = new JsonObject();
        r.add("list", list);
        r.addProperty("last_key", page * size < all.size() ? page + 1 : 0);
        return r;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JsonObject object(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number n) {
            o.addProperty(key, n);
        } else if (value instanceof Boolean b) {
            o.addProperty(key, b);
        } else {
            o.addProperty(key, String.valueOf(value));
        }
        return o;
    }
}
