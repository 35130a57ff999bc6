/*
 * Part of the server stand-in (not the real server): orders, delivery addresses, reviews and
 * refunds of the signed-in account, kept in memory. Each account starts with copies of the orders
 * and refunds in stubserver/orders.json; cancel, confirm receipt, address changes and reviews
 * change them for the rest of the run. The area tree comes from the same file.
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
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class OrderRoutes implements StubServer.Routes {

    /** What one account has: its orders (by out_order_id), addresses (by id) and reviews. */
    static final class Book {
        final Map<String, JsonObject> orders = new LinkedHashMap<>();
        final Map<String, JsonObject> addresses = new LinkedHashMap<>();
        final List<JsonObject> reviews = new ArrayList<>();
        JsonArray refunds;
        int nextAddress = 1;
    }

    final JsonObject data;
    private final Map<StubServer.Account, Book> books = new HashMap<>();

    OrderRoutes() {
        data = load("/stubserver/orders.json");
    }

    static JsonObject load(String resource) {
        try (InputStream in = OrderRoutes.class.getResourceAsStream(resource)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/v1/order/order-list":
                return orderList(book(account), p);
            case "/v1/order/order-search-list": {
                String name = p.getOrDefault("name", "");
                return page(book(account).orders.values(), o -> o.get("out_order_id").getAsString().equals(name) || goodsNamed(o, name),
                        p.get("page"), p.get("pagesize"));
            }
            case "/v1/order/cancel":
                return changeState(order(book(account), p.get("out_trade_no")), "100", "1000");
            case "/v1/order/order-confirm-get": {
                JsonObject o = order(book(account), p.get("out_order_id"));
                JsonObject answer = changeState(o, o.get("order_status").getAsString().equals("300") ? "300" : "200", "500");
                o.addProperty("all_delivery_status", "1");
                o.addProperty("evaluate_show_status", "1");
                return answer;
            }
            case "/v1/order/update-order-address":
                return changeAddress(book(account), p);
            case "/v1/user-address/list":
                return addressList(book(account), p.get("order_id"));
            case "/v1/user-address/create":
            case "/v1/user-address/update":
                return saveAddress(book(account), p, path.endsWith("update"));
            case "/v1/user-address/info":
                return addressInfo(address(book(account), p.get("address_id")));
            case "/v1/user-address/delete":
                book(account).addresses.remove(address(book(account), p.get("address_id")).get("id").getAsString());
                return status(true);
            case "/v1/common/area-list": {
                JsonObject o = new JsonObject();
                o.add("list", data.getAsJsonArray("areas").deepCopy());
                return o;
            }
            case "/v1/common/sub-area": {
                JsonObject o = new JsonObject();
                JsonObject area = area(p.get("parent_id"));
                o.add("list", area == null || !area.has("sub") ? new JsonArray() : area.getAsJsonArray("sub").deepCopy());
                return o;
            }
            case "/v1/review/order-review-list": {
                JsonObject o = new JsonObject();
                o.add("list", reviewItems(List.of(order(book(account), p.get("out_order_id"))), i -> true));
                return o;
            }
            case "/v1/review/review-words": {
                JsonObject words = data.getAsJsonObject("review_words").deepCopy();
                JsonArray all = new JsonArray();
                for (String kind : List.of("good", "common", "bad")) {
                    all.addAll(words.getAsJsonArray(kind));
                }
                words.add("all", all);
                return words;
            }
            case "/v1/review/add":
                return addReview(book(account), p);
            case "/v1/review/my-review-list": {
                // type 1: goods of finished orders still waiting for a review; others: reviewed goods
                boolean waiting = "1".equals(p.get("type"));
                Book b = book(account);
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : reviewItems(b.orders.values(), i -> waiting != "1".equals(i.get("is_review").getAsString()))) {
                    JsonObject item = e.getAsJsonObject();
                    for (JsonObject r : b.reviews) {
                        if (r.get("out_order_id").equals(item.get("out_order_id")) && r.get("sku_id").equals(item.get("sku_id"))) {
                            List.of("score", "content", "pic").forEach(k -> item.add(k, r.get(k)));
                        }
                    }
                    list.add(item);
                }
                return page(list, i -> true, p.get("page"), p.get("count"));
            }
            case "/v1/refund/my-refund-list": {
                List<JsonObject> list = new ArrayList<>();
                book(account).refunds.forEach(r -> list.add(r.getAsJsonObject()));
                return page(list, r -> true, p.get("page"), p.get("count"));
            }
            default:
                return null;
        }
    }

    Book book(StubServer.Account account) {
        return books.computeIfAbsent(StubServer.signedIn(account), a -> {
            Book b = new Book();
            int n = 0;
            for (JsonElement e : data.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                String id = o.get("out_order_id").getAsString();
                o.addProperty("id", String.valueOf(++n));
                o.addProperty("user_id", a.userId);
                o.addProperty("out_order_id_encry", id);
                o.addProperty("order_id_encry", id);
                o.addProperty("create_ts", System.currentTimeMillis() / 1000);
                BigDecimal total = BigDecimal.ZERO;
                for (JsonElement i : o.getAsJsonArray("order_item")) {
                    JsonObject item = i.getAsJsonObject();
                    total = total.add(new BigDecimal(item.get("prime_price").getAsString()).multiply(new BigDecimal(item.get("num").getAsString())));
                    item.addProperty("out_order_id", id);
                    item.addProperty("order_id", o.get("id").getAsString());
                    item.addProperty("item_status", o.get("order_status").getAsString());
                    item.addProperty("is_review", "0");
                }
                o.addProperty("total_money", total.toPlainString());
                o.addProperty("items_money", total.toPlainString());
                b.orders.put(id, o);
            }
            b.refunds = data.getAsJsonArray("refunds").deepCopy();
            for (JsonElement r : b.refunds) {
                r.getAsJsonObject().addProperty("out_order_id_enc", r.getAsJsonObject().get("out_order_id").getAsString());
            }
            return b;
        });
    }

    /** The account's order with this out_order_id (the app sends the encoded one, which is the same here). */
    JsonObject order(Book b, String outOrderId) {
        JsonObject o = outOrderId == null ? null : b.orders.get(outOrderId);
        if (o == null) {
            throw new StubServer.Refusal(1, "订单不存在");
        }
        return o;
    }

    /** The item of an order with this order_item_id. */
    static JsonObject item(JsonObject order, String orderItemId) {
        for (JsonElement i : order.getAsJsonArray("order_item")) {
            if (i.getAsJsonObject().get("order_item_id").getAsString().equals(orderItemId)) {
                return i.getAsJsonObject();
            }
        }
        throw new StubServer.Refusal(1, "订单商品不存在");
    }

    private JsonObject orderList(Book b, Map<String, String> p) {
        JsonArray states = data.getAsJsonObject("order_states").getAsJsonArray(p.getOrDefault("status", "0"));
        return page(b.orders.values(), o -> states == null || states.contains(o.get("order_status")), p.get("page"), p.get("pagesize"));
    }

    private static boolean goodsNamed(JsonObject order, String name) {
        for (JsonElement i : order.getAsJsonArray("order_item")) {
            if (!name.isEmpty() && i.getAsJsonObject().get("goods_name").getAsString().contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject changeState(JsonObject order, String from, String to) {
        if (!order.get("order_status").getAsString().equals(from)) {
            throw new StubServer.Refusal(1, "订单状态已变更，请刷新后重试");
        }
        order.addProperty("order_status", to);
        order.addProperty("order_expire_time", 0);
        order.addProperty("up_address_status", "0");
        for (JsonElement i : order.getAsJsonArray("order_item")) {
            i.getAsJsonObject().addProperty("item_status", to);
        }
        return status(true);
    }

    private JsonObject changeAddress(Book b, Map<String, String> p) {
        JsonObject o = order(b, p.get("out_order_id"));
        JsonObject a = address(b, p.get("address_id"));
        if (!"1".equals(o.get("up_address_status").getAsString())) {
            throw new StubServer.Refusal(1, "该订单不能修改地址");
        }
        JsonObject answer = status(true);
        if (a.get("town_id").getAsString().isEmpty()) {
            // the order's address must name its street: the app then asks the user to complete it
            answer.addProperty("status", false);
            answer.addProperty("is_town", 0);
            return answer;
        }
        JsonObject delivery = new JsonObject();
        delivery.add("consignee", a.get("consignee"));
        delivery.add("mobile", a.get("mobile"));
        delivery.addProperty("address", a.get("address_name").getAsString() + a.get("address").getAsString());
        o.add("delivery", delivery);
        return answer;
    }

    private JsonObject addressList(Book b, String orderId) {
        JsonObject order = orderId == null || orderId.isEmpty() ? null : order(b, orderId);
        JsonObject delivery = order == null ? new JsonObject() : order.getAsJsonObject("delivery").deepCopy();
        JsonArray list = new JsonArray();
        for (JsonObject a : b.addresses.values()) {
            JsonObject item = new JsonObject();
            item.add("address_id", a.get("id"));
            item.add("consignee", a.get("consignee"));
            item.add("mobile", a.get("mobile"));
            item.addProperty("address", a.get("address_name").getAsString() + a.get("address").getAsString());
            item.add("is_set", a.get("is_set"));
            // for an order: whether it may take this address, and whether it is the one it has
            item.addProperty("is_change", order == null || "1".equals(order.get("up_address_status").getAsString()));
            item.addProperty("is_check", delivery.has("address") && delivery.get("address").equals(item.get("address"))
                    && delivery.get("mobile").equals(item.get("mobile")) && delivery.get("consignee").equals(item.get("consignee")));
            list.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("delivery", delivery);
        return o;
    }

    private JsonObject saveAddress(Book b, Map<String, String> p, boolean update) {
        JsonObject a = update ? address(b, p.get("address_id")) : new JsonObject();
        String name = p.getOrDefault("name", "").trim();
        String mobile = p.getOrDefault("mobile", "").trim();
        String detail = p.getOrDefault("address", "").trim();
        if (name.isEmpty() || detail.isEmpty()) {
            throw new StubServer.Refusal(1, name.isEmpty() ? "姓名不能为空" : "详细地址不能为空");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.Refusal(1, "请输入正确的手机号");
        }
        StringBuilder areaName = new StringBuilder();
        JsonObject parent = null;
        for (String level : List.of("province_id", "city_id", "area_id", "town_id")) {
            String id = p.getOrDefault(level, "");
            JsonObject area = id.isEmpty() ? null : area(id);
            if (!id.isEmpty() && (area == null || parent == null && !level.equals("province_id") || parent != null && !parent.getAsJsonArray("sub").contains(area))) {
                throw new StubServer.Refusal(1, "所在地区有误");
            }
            if (area != null && !(level.equals("city_id") && area.get("name").equals(parent.get("name")))) {
                areaName.append(area.get("name").getAsString());
            }
            parent = area == null ? parent : area;
            a.addProperty(level, id);
        }
        if (a.get("province_id").getAsString().isEmpty()) {
            throw new StubServer.Refusal(1, "地区不能为空");
        }
        if (!update) {
            a.addProperty("id", "a" + b.nextAddress++);
            b.addresses.put(a.get("id").getAsString(), a);
        }
        boolean isSet = "1".equals(p.get("is_set")) || b.addresses.size() == 1;
        if (isSet) {
            b.addresses.values().forEach(x -> x.addProperty("is_set", "0"));
        }
        a.addProperty("consignee", name);
        a.addProperty("mobile", mobile);
        a.addProperty("address", detail);
        a.addProperty("address_name", areaName.toString());
        a.addProperty("is_set", isSet ? "1" : "0");
        return status(true);
    }

    private static JsonObject address(Book b, String id) {
        JsonObject a = id == null ? null : b.addresses.get(id);
        if (a == null) {
            throw new StubServer.Refusal(1, "地址不存在");
        }
        return a;
    }

    private static JsonObject addressInfo(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.add("name", a.get("consignee"));
        return o;
    }

    /** The area (province, city, district or street) with this id, or null. */
    private JsonObject area(String id) {
        List<JsonElement> todo = new ArrayList<>();
        data.getAsJsonArray("areas").forEach(todo::add);
        while (!todo.isEmpty()) {
            JsonObject a = todo.remove(0).getAsJsonObject();
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
            if (a.has("sub")) {
                a.getAsJsonArray("sub").forEach(todo::add);
            }
        }
        return null;
    }

    private static JsonArray reviewItems(Iterable<JsonObject> orders, Predicate<JsonObject> keep) {
        JsonArray list = new JsonArray();
        for (JsonObject o : orders) {
            if (!o.get("order_status").getAsString().equals("500")) {
                continue;
            }
            for (JsonElement e : o.getAsJsonArray("order_item")) {
                JsonObject i = e.getAsJsonObject();
                JsonObject r = new JsonObject();
                r.add("goods_name", i.get("goods_name"));
                r.add("goods_pic", i.get("goods_url"));
                r.add("sku_name", i.get("norms_name"));
                r.add("out_order_id", o.get("out_order_id_encry"));
                r.add("sku_id", i.get("sku_id"));
                r.add("is_review", i.get("is_review"));
                if (keep.test(r)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private JsonObject addReview(Book b, Map<String, String> p) {
        JsonObject o = order(b, p.get("out_order_id"));
        if (!o.get("order_status").getAsString().equals("500")) {
            throw new StubServer.Refusal(1, "订单完成后才能评价");
        }
        JsonObject item = null;
        for (JsonElement e : o.getAsJsonArray("order_item")) {
            if (e.getAsJsonObject().get("sku_id").getAsString().equals(p.get("sku_id"))) {
                item = e.getAsJsonObject();
            }
        }
        if (item == null || item.get("is_review").getAsString().equals("1")) {
            throw new StubServer.Refusal(1, item == null ? "订单商品不存在" : "该商品已评价");
        }
        JsonObject review = new JsonObject();
        for (String k : List.of("out_order_id", "sku_id", "score", "pack_score", "speed_score", "service_score")) {
            int score = StubServer.number(p.get(k));
            if (k.endsWith("score") && (score < 1 || score > 5)) {
                throw new StubServer.Refusal(1, "请选择评分");
            }
            review.addProperty(k, p.get(k));
        }
        for (String k : List.of("intro", "content", "pic")) {
            review.addProperty(k, p.getOrDefault(k, ""));
        }
        b.reviews.add(review);
        item.addProperty("is_review", "1");
        boolean allDone = true;
        for (JsonElement e : o.getAsJsonArray("order_item")) {
            allDone &= e.getAsJsonObject().get("is_review").getAsString().equals("1");
        }
        o.addProperty("evaluate_show_status", allDone ? "0" : "1");
        return status(true);
    }

    static JsonObject status(boolean ok) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("is_town", 1);
        return o;
    }

    /** One page of the entries that {@code keep} accepts, with the page info the lists read. */
    static JsonObject page(Iterable<JsonObject> all, Predicate<JsonObject> keep, String pageText, String sizeText) {
        List<JsonObject> kept = new ArrayList<>();
        all.forEach(x -> {
            if (keep.test(x)) {
                kept.add(x);
            }
        });
        int page = Math.max(1, StubServer.number(pageText));
        int size = StubServer.number(sizeText) > 0 ? StubServer.number(sizeText) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(kept.size(), page * size); i++) {
            list.add(kept.get(i).deepCopy());
        }
        JsonObject info = new JsonObject();
        info.addProperty("page", page);
        info.addProperty("pageSize", size);
        info.addProperty("total", String.valueOf(kept.size()));
        info.addProperty("nextAble", page * size < kept.size());
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("pageinfo", info);
        o.addProperty("total", String.valueOf(kept.size()));
        return o;
    }
}
