/*
 * Part of the server stand-in (not the real server): complaints about a merchant over an order's
 * goods, kept in memory per account. Complaint types and their reasons come from
 * stubserver/orders.json; the goods and store come from the account's orders (OrderRoutes).
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ComplaintRoutes implements StubServer.Routes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private final OrderRoutes orders;
    private final Map<StubServer.Account, List<JsonObject>> complaints = new HashMap<>();
    private int next = 1;

    ComplaintRoutes(OrderRoutes orders) {
        this.orders = orders;
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/v1/complaint/complaint-type": {
                JsonObject order = order(account, p);
                JsonObject merchant = new JsonObject();
                merchant.add("name", order.get("store_name"));
                merchant.add("logo", order.get("logo"));
                JsonObject o = new JsonObject();
                o.add("merchant_info", merchant);
                o.add("complaint_type", orders.data.getAsJsonArray("complaint_types").deepCopy());
                return o;
            }
            case "/v1/complaint/complaint-goods":
                return goods(order(account, p), p.get("order_item_id"));
            case "/v1/complaint/submit":
                return submit(account, p);
            case "/v1/complaint/detail":
                return complaint(account, p.get("id")).deepCopy();
            case "/v1/complaint/cancel-tip": {
                JsonObject o = new JsonObject();
                o.add("tip", orders.data.get("complaint_cancel_tip"));
                return o;
            }
            case "/v1/complaint/cancel": {
                JsonObject c = complaint(account, p.get("id"));
                if (!c.get("status").getAsString().equals("0")) {
                    throw new StubServer.Refusal(1, "投诉已处理，不能撤销");
                }
                c.addProperty("status", "3");
                record(c, "投诉已撤销", "您已撤销本次投诉");
                JsonObject o = new JsonObject();
                o.addProperty("status", true);
                o.add("id", c.get("id"));
                return o;
            }
            case "/v1/complaint/record": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : list(account)) {
                    if (matches(c, "merchant_id", p) && matches(c, "order_no", p.get("out_order_id")) && matches(c, "order_item_id", p)) {
                        JsonObject row = new JsonObject();
                        for (String k : List.of("id", "complaint_type", "complaint_type_name", "created_at")) {
                            row.add(k, c.get(k));
                        }
                        row.add("store_name", c.getAsJsonObject("store_info").get("name"));
                        row.add("logo", c.getAsJsonObject("store_info").get("logo"));
                        rows.add(row);
                    }
                }
                return OrderRoutes.page(rows, r -> true, p.get("page"), p.get("count"));
            }
            default:
                return null;
        }
    }

    private JsonObject order(StubServer.Account account, Map<String, String> p) {
        JsonObject order = orders.order(orders.book(account), p.get("out_order_id"));
        if (!order.get("merchant_id").getAsString().equals(p.get("merchant_id"))) {
            throw new StubServer.Refusal(1, "商家与订单不符");
        }
        OrderRoutes.item(order, p.get("order_item_id"));
        return order;
    }

    private static JsonObject goods(JsonObject order, String orderItemId) {
        JsonObject item = OrderRoutes.item(order, orderItemId);
        JsonObject g = new JsonObject();
        g.add("image", item.get("goods_url"));
        g.add("order_no", order.get("out_order_id"));
        g.add("goods_name", item.get("goods_name"));
        g.add("sku_name", item.get("norms_name"));
        g.add("num", item.get("num"));
        g.addProperty("pay_ts", "");
        g.add("price", item.get("prime_price"));
        return g;
    }

    private JsonObject submit(StubServer.Account account, Map<String, String> p) {
        JsonObject order = order(account, p);
        JsonObject type = null;
        JsonObject reason = null;
        for (JsonElement t : orders.data.getAsJsonArray("complaint_types")) {
            if (t.getAsJsonObject().get("id").getAsString().equals(p.get("complaint_type"))) {
                type = t.getAsJsonObject();
                for (JsonElement r : type.getAsJsonArray("reason")) {
                    if (r.getAsJsonObject().get("id").getAsString().equals(p.get("reason_id"))) {
                        reason = r.getAsJsonObject();
                    }
                }
            }
        }
        if (reason == null) {
            throw new StubServer.Refusal(1, "请选择投诉原因");
        }
        if (p.getOrDefault("images", "").isBlank() || p.getOrDefault("info", "").isBlank()) {
            throw new StubServer.Refusal(1, p.getOrDefault("images", "").isBlank() ? "请选择图片" : "请填写投诉说明");
        }
        if (type.get("id").getAsString().equals("4") && !List.of("0", "1").contains(p.get("harass_type"))) {
            throw new StubServer.Refusal(1, "请选择被骚扰的方式");
        }
        int n = next++;
        String now = LocalDateTime.now().format(TIME);
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(n));
        c.addProperty("complaint_no", String.format("TS%s%04d", now.replaceAll("\\D", "").substring(0, 8), n));
        c.addProperty("user_id", account.userId);
        c.add("merchant_id", order.get("merchant_id"));
        c.add("complaint_type", type.get("id"));
        c.add("complaint_type_name", type.get("name"));
        c.addProperty("harass_type", p.getOrDefault("harass_type", ""));
        c.add("reason", reason.get("id"));
        c.add("reason_name", reason.get("name"));
        c.add("order_no", order.get("out_order_id"));
        c.addProperty("order_item_id", p.get("order_item_id"));
        c.addProperty("status", "0");
        c.addProperty("images", p.get("images"));
        c.addProperty("info", p.get("info"));
        c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        c.addProperty("is_in_complaint_time", 1);
        c.add("order_goods_info", goods(order, p.get("order_item_id")));
        JsonObject store = new JsonObject();
        store.add("merchant_id", order.get("merchant_id"));
        store.add("name", order.get("store_name"));
        store.add("logo", order.get("logo"));
        c.add("store_info", store);
        JsonObject merchant = new JsonObject();
        merchant.add("id", order.get("merchant_id"));
        merchant.add("name", order.get("store_name"));
        c.add("merchant_info", merchant);
        c.add("opt_record", new JsonArray());
        record(c, "提交投诉", "您的投诉已提交，平台将在3个工作日内处理");
        list(account).add(0, c);
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("id", c.get("id"));
        return o;
    }

    private List<JsonObject> list(StubServer.Account account) {
        return complaints.computeIfAbsent(StubServer.signedIn(account), a -> new ArrayList<>());
    }

    private JsonObject complaint(StubServer.Account account, String id) {
        for (JsonObject c : list(account)) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        throw new StubServer.Refusal(1, "投诉不存在");
    }

    private static void record(JsonObject c, String title, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("time", LocalDateTime.now().format(TIME));
        r.addProperty("title", title);
        r.addProperty("message", message);
        c.getAsJsonArray("opt_record").add(r);
    }

    private static boolean matches(JsonObject c, String key, Map<String, String> p) {
        return matches(c, key, p.get(key));
    }

    private static boolean matches(JsonObject c, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || c.get(key).getAsString().equals(wanted);
    }
}
