/*
 * Part of the stand-in for the app's backend (not the real server): goods search and type-ahead,
 * the category tree, category, channel, coupon, low-price, exchange, best, new, newcomer and
 * browse-task goods lists, and the hot-seller and yesterday rankings. Answers from stubserver/goods.json (and the
 * goods of catalogue.json), filtered by the request's keyword, merchant, category, label, coupon
 * and tag fields, sorted by its word/word_type and paged by page and size or count; a page past
 * the end is empty.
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
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

final class GoodsRoutes implements StubServer.Routes {

    private final StubServer server;
    private JsonObject data;
    /** Every goods by id, the catalogue's and this file's, in that order. */
    private final Map<String, JsonObject> goods = new LinkedHashMap<>();
    /** Category by id, with parent_id and level set. */
    private final Map<String, JsonObject> categories = new LinkedHashMap<>();

    GoodsRoutes(StubServer server) {
        this.server = server;
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/v1/product/search-goods": {
                // a store's own goods are StoreRoutes'
                String merchant = p.get("merchant_id");
                return merchant == null || merchant.isEmpty() ? search(p) : null;
            }
            case "/v1/product/guess":
                return guess(p.getOrDefault("key_word", ""));
            case "/v1/common/category-list":
                return tree();
            case "/v1/ranking/goods-coupon-category":
                return couponCategories();
            case "/v1/ranking/goods-coupon":
                return goodsPage(select(g -> coupon(g) && in(g, p.get("category_id"))), p, "size");
            case "/v1/product/low-price-list":
                return lowPrice(p);
            case "/v1/ranking/goods-exchange-credit":
                return goodsPage(select(g -> new BigDecimal(text(g, "exchange_money", "0")).signum() > 0), p, "count");
            case "/v1/product/welfare-goods-list":
                return goodsPage(select(g -> true), p, "size");
            case "/v1/product/best-goods":
                return goodsPage(listed("best"), p, "count");
            case "/v1/product/new-arrival":
                return newArrivals(StubServer.number(p.get("last_key")));
            case "/v1/product/well-sold":
                return ranking(select(g -> true), g -> g.get("sale_count").getAsString(), 10);
            case "/v1/ranking/goods-list": {
                JsonObject y = data().getAsJsonObject("yesterday");
                JsonObject o = new JsonObject();
                o.add("list", ranking(listed("yesterday"), g -> y.get(g.get("goods_id").getAsString()).getAsString(), 10));
                return o;
            }
            case "/v1/newcomer/goods-list":
                return newcomer();
            default:
                return null;
        }
    }

    private JsonObject data() {
        if (data == null) {
            try (InputStream in = GoodsRoutes.class.getResourceAsStream("/stubserver/goods.json")) {
                if (in == null) {
                    throw new IOException("stubserver/goods.json not on the class path");
                }
                data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            index(data.getAsJsonArray("categories"), "0", 1);
            JsonArray all = server.catalogue.getAsJsonArray("goods").deepCopy();
            all.addAll(data.getAsJsonArray("goods"));
            for (JsonElement e : all) {
                JsonObject g = e.getAsJsonObject();
                goods.put(g.get("goods_id").getAsString(), g);
            }
        }
        return data;
    }

    private void index(JsonArray level, String parent, int depth) {
        for (JsonElement e : level) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("parent_id", parent);
            c.addProperty("level", depth);
            c.addProperty("icon", "https://img.shop.example/category/" + c.get("id").getAsString() + ".png");
            if (!c.has("sub")) {
                c.add("sub", new JsonArray());
            }
            categories.put(c.get("id").getAsString(), c);
            index(c.getAsJsonArray("sub"), c.get("id").getAsString(), depth + 1);
        }
    }

    private List<JsonObject> select(Predicate<JsonObject> keep) {
        data();
        return goods.values().stream().filter(keep).collect(Collectors.toList());
    }

    /** The goods a list of goods.json names (an array of ids, or an object keyed by id), in its order. */
    private List<JsonObject> listed(String name) {
        JsonElement ids = data().get(name);
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.isJsonArray() ? strings(ids.getAsJsonArray()) : ids.getAsJsonObject().keySet()) {
            out.add(goods.get(id));
        }
        return out;
    }

    /** Whether goods g lies in category id or below it; an empty id takes every category. */
    private boolean in(JsonObject g, String id) {
        return id == null || id.isEmpty() || under(text(g, "category", ""), id);
    }

    private boolean coupon(JsonObject g) {
        return !item(g).getAsJsonArray("tag_discount").get(0).getAsString().isEmpty();
    }

    /** The tags of a goods of goods.json, as words. */
    private static List<String> tags(JsonObject g) {
        return g.has("tags") ? strings(g.getAsJsonArray("tags")) : List.of();
    }

    /** Whether category c is id or lies below it. */
    private boolean under(String c, String id) {
        for (; categories.containsKey(c); c = categories.get(c).get("parent_id").getAsString()) {
            if (c.equals(id)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject search(Map<String, String> p) {
        String name = p.getOrDefault("name", "").trim();
        String merchant = p.getOrDefault("merchant_id", "");
        String label = p.getOrDefault("label_id", "");
        Set<String> labelled = label.isEmpty() || !data().getAsJsonObject("labels").has(label) ? Set.of()
                : new LinkedHashSet<>(strings(data.getAsJsonObject("labels").getAsJsonArray(label)));
        List<JsonObject> found = select(g -> g.get("name").getAsString().contains(name)
                && (merchant.isEmpty() || merchant.equals(item(g).getAsJsonObject("merchant_info").get("merchant_id").getAsString()))
                && (label.isEmpty() || labelled.contains(g.get("goods_id").getAsString())));
        // the suggestions narrow the keyword's result: its leaf categories, "with coupon", its tags
        JsonArray suggest = new JsonArray();
        Set<String> tags = new LinkedHashSet<>();
        Set<String> leaves = new LinkedHashSet<>();
        boolean coupons = false;
        for (JsonObject g : found) {
            if (categories.containsKey(text(g, "category", ""))) {
                leaves.add(g.get("category").getAsString());
            }
            coupons |= coupon(g);
            tags.addAll(tags(g));
        }
        leaves.forEach(id -> suggest.add(suggestion(id, "1", categories.get(id).get("name").getAsString())));
        if (coupons) {
            suggest.add(suggestion("1", "2", "有券"));
        }
        tags.forEach(t -> suggest.add(suggestion(t, "3", t)));
        String category = p.getOrDefault("category_id", "");
        String coupon = p.getOrDefault("coupon", "");
        String attr = p.getOrDefault("attr", "");
        List<JsonObject> list = found.stream().filter(g -> in(g, category)
                && (coupon.isEmpty() || coupon(g))
                && (attr.isEmpty() || tags(g).contains(attr)))
                .collect(Collectors.toList());
        sort(list, StubServer.number(p.get("word")), StubServer.number(p.get("word_type")));
        JsonObject o = goodsPage(list, p, "size");
        o.add("suggest", suggest);
        o.add("leaf_category", leafCategories(category));
        o.addProperty("page", p.getOrDefault("page", "1"));
        o.addProperty("size", p.getOrDefault("size", ""));
        return o;
    }

    /** word 1 sorts by sales, 2 by price; word_type 1 is ascending, any other descending. */
    private static void sort(List<JsonObject> list, int word, int wordType) {
        String key = word == 1 ? "sale_count" : word == 2 ? "price" : null;
        if (key != null) {
            Comparator<JsonObject> by = Comparator.comparing(g -> new BigDecimal(g.get(key).getAsString()));
            list.sort(wordType == 1 ? by : by.reversed());
        }
    }

    private static JsonObject suggestion(String id, String type, String name) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("type", type);
        s.addProperty("name", name);
        return s;
    }

    /** The deepest categories under id (the tabs of a category's goods screen), in tree order. */
    private JsonArray leafCategories(String id) {
        JsonArray out = new JsonArray();
        JsonObject c = categories.get(id);
        if (c != null) {
            for (JsonObject leaf : categories.values()) {
                if (leaf.getAsJsonArray("sub").size() == 0 && leaf != c && under(leaf.get("id").getAsString(), id)) {
                    JsonObject t = new JsonObject();
                    t.add("id", leaf.get("id"));
                    t.add("name", leaf.get("name"));
                    t.add("icon", leaf.get("icon"));
                    t.add("level", leaf.get("level"));
                    out.add(t);
                }
            }
        }
        return out;
    }

    private JsonObject guess(String word) {
        Set<String> names = new LinkedHashSet<>();
        if (!word.isBlank()) {
            categories.values().stream().map(c -> c.get("name").getAsString()).filter(n -> n.contains(word)).forEach(names::add);
            select(g -> g.get("name").getAsString().contains(word)).forEach(g -> names.add(g.get("name").getAsString()));
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        names.stream().limit(10).forEach(list::add);
        o.add("list", list);
        return o;
    }

    private JsonObject tree() {
        data();
        JsonObject o = new JsonObject();
        o.add("list", data.getAsJsonArray("categories").deepCopy());
        return o;
    }

    /** Top-level categories that hold goods with a coupon. */
    private JsonObject couponCategories() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("categories")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (!select(g -> coupon(g) && in(g, id)).isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("category_id", id);
                c.add("name", e.getAsJsonObject().get("name"));
                list.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** Goods priced up to low_price_max, cheapest first, with the top-level categories that hold some. */
    private JsonObject lowPrice(Map<String, String> p) {
        BigDecimal max = new BigDecimal(data().get("low_price_max").getAsString());
        List<JsonObject> low = select(g -> new BigDecimal(g.get("price").getAsString()).compareTo(max) <= 0);
        low.sort(Comparator.comparing(g -> new BigDecimal(g.get("price").getAsString())));
        JsonArray category = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            if (low.stream().anyMatch(g -> in(g, id))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", id);
                c.add("name", e.getAsJsonObject().get("name"));
                category.add(c);
            }
        }
        String id = p.getOrDefault("category_id", "");
        JsonObject o = goodsPage(low.stream().filter(g -> in(g, id)).collect(Collectors.toList()), p, "count");
        o.add("category", category);
        return o;
    }

    /** Twenty new arrivals after the one whose key (place in the list, from 1) is lastKey. */
    private JsonObject newArrivals(int lastKey) {
        List<JsonObject> all = listed("new_arrivals");
        int from = Math.max(0, Math.min(lastKey, all.size()));
        int to = Math.min(all.size(), from + 20);
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(g -> list.add(item(g)));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("leaf_category", new JsonArray());
        o.addProperty("last_key", to);
        return o;
    }

    private JsonArray ranking(List<JsonObject> list, java.util.function.Function<JsonObject, String> count, int limit) {
        list.sort(Comparator.comparing((JsonObject g) -> Integer.parseInt(count.apply(g))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject g : list.subList(0, Math.min(limit, list.size()))) {
            JsonObject i = item(g);
            JsonObject h = new JsonObject();
            for (String k : new String[]{"goods_id", "name", "price", "pic", "is_tag", "is_show"}) {
                h.add(k, i.get(k));
            }
            h.addProperty("sale_count", count.apply(g));
            h.addProperty("status", 1);
            out.add(h);
        }
        return out;
    }

    private JsonObject newcomer() {
        JsonArray list = new JsonArray();
        BigDecimal saved = BigDecimal.ZERO;
        for (JsonElement e : data().getAsJsonArray("newcomer")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            JsonObject g = goods.get(n.get("goods_id").getAsString());
            BigDecimal prime = new BigDecimal(g.get("price").getAsString());
            saved = saved.add(prime.subtract(new BigDecimal(n.get("reduce_price").getAsString())));
            n.add("name", g.get("name"));
            n.add("pic", item(g).get("pic"));
            n.addProperty("prime_price", prime.toPlainString());
            n.addProperty("rate", 100 * Integer.parseInt(n.get("sold_amount").getAsString())
                    / Integer.parseInt(n.get("max_amount").getAsString()) + "%");
            list.add(n);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total_num", list.size());
        o.addProperty("total_money", saved.toPlainString());
        return o;
    }

    /** A page of goods (page from 1; size or count from the named field, 20 when absent). */
    private JsonObject goodsPage(List<JsonObject> all, Map<String, String> p, String sizeField) {
        int page = Math.max(1, StubServer.number(p.get("page")));
        int size = StubServer.number(p.get(sizeField));
        size = size > 0 ? size : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(item(all.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("leaf_category", new JsonArray());
        return o;
    }

    /** A goods row as the lists show it: goods.json's short rows get the fields a GoodItem has. */
    private JsonObject item(JsonObject g) {
        JsonObject i = g.deepCopy();
        String id = g.get("goods_id").getAsString();
        if (!i.has("merchant_info")) {
            JsonObject m = new JsonObject();
            m.addProperty("merchant_name", data().getAsJsonObject("merchants").get(text(g, "merchant", "")).getAsString());
            m.add("merchant_id", g.get("merchant"));
            i.add("merchant_info", m);
        }
        // the lists read the first coupon badge whether or not there is one: "" when none
        if (!i.has("tag_discount")) {
            i.add("tag_discount", new JsonArray());
            if (g.has("coupon")) {
                i.getAsJsonArray("tag_discount").add("https://img.shop.example/tag/coupon.png");
            }
        }
        if (i.getAsJsonArray("tag_discount").size() == 0) {
            i.getAsJsonArray("tag_discount").add("");
        }
        Matcher m = Pattern.compile("满(\\d+)减(\\d+)").matcher(text(g, "coupon", ""));
        BigDecimal price = new BigDecimal(g.get("price").getAsString());
        setIfAbsent(i, "desc_discount", m.matches() && price.compareTo(new BigDecimal(m.group(1))) >= 0
                ? "券后" + price.subtract(new BigDecimal(m.group(2))).toPlainString() : "");
        if (!i.has("tag_tips")) {
            JsonArray badges = new JsonArray();
            tags(g).forEach(t -> badges.add("https://img.shop.example/tag/" + URLEncoder.encode(t, StandardCharsets.UTF_8) + ".png"));
            i.add("tag_tips", badges);
        }
        for (String k : new String[]{"tag_img", "tag_click"}) {
            if (!i.has(k)) {
                i.add(k, new JsonArray());
            }
        }
        setIfAbsent(i, "pic", "https://img.shop.example/goods/" + id + ".png");
        setIfAbsent(i, "desc_sale_count", "已售" + g.get("sale_count").getAsString() + "件");
        setIfAbsent(i, "exchange_money", "0");
        if (!i.has("is_show")) {
            i.addProperty("is_show", 1);
            i.addProperty("is_tag", tags(g).isEmpty() ? 0 : 1);
            i.addProperty("rush", 0);
        }
        return i;
    }

    private static void setIfAbsent(JsonObject o, String key, String value) {
        if (!o.has(key)) {
            o.addProperty(key, value);
        }
    }

    private static String text(JsonObject o, String key, String absent) {
        return o.has(key) ? o.get(key).getAsString() : absent;
    }

    private static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        a.forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
