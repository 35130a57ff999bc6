/*
 * Stand-in for the app's backend (not the real server): one account's shopping cart as the
 * StubServer keeps it in memory, with the sums the /v1/cart/* answers carry. Goods and specs
 * come from the catalogue.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Cart {

    private static final class Line {
        String skuId;
        int num;
        int select;

        Line(String skuId, int num, int select) {
            this.skuId = skuId;
            this.num = num;
            this.select = select;
        }
    }

    private final JsonObject skus;
    private final Map<String, JsonObject> goods;
    private final List<Line> lines = new ArrayList<>();

    Cart(JsonObject skus, Map<String, JsonObject> goods, JsonArray saved) {
        this.skus = skus;
        this.goods = goods;
        for (var e : saved) {
            JsonObject o = e.getAsJsonObject();
            lines.add(new Line(o.get("sku_id").getAsString(), o.get("num").getAsInt(), o.get("select").getAsInt()));
        }
    }

    /** /v1/cart/cart-all: the whole cart on one page, so last_sku_id 0 ends the app's paging. */
    JsonObject all(int lastSkuId) {
        return all(lastSkuId, null);
    }

    /** The cart, or with a merchant id one store's bag (/v1/cart/shop-bag), and its sums. */
    JsonObject all(int lastSkuId, String merchantId) {
        JsonArray list = new JsonArray();
        if (lastSkuId == 0) {
            for (Line l : lines) {
                if (of(l, merchantId)) {
                    list.add(item(l));
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("last_sku_id", 0);
        o.addProperty("over", 1);
        o.add("sum", sum(merchantId));
        return o;
    }

    /** /v1/cart/cart-status: type 1 = every line, 2 = the given lines; status 1 select, 2 delete, 3 unselect. */
    JsonObject status(int type, List<String> skuIds, int status) {
        return status(type, skuIds, status, null);
    }

    /** As {@link #status(int, List, int)}, within one store's bag when merchantId is given. */
    JsonObject status(int type, List<String> skuIds, int status, String merchantId) {
        List<Line> hit = new ArrayList<>();
        for (Line l : lines) {
            if (of(l, merchantId) && (type == 1 || skuIds.contains(l.skuId))) {
                hit.add(l);
            }
        }
        switch (status) {
            case 1 -> hit.forEach(l -> l.select = 1);
            case 2 -> lines.removeAll(hit);
            case 3 -> hit.forEach(l -> l.select = 0);
            default -> throw new StubServer.Refusal(1, "参数错误");
        }
        JsonObject o = sum(merchantId);
        o.addProperty("num", lines.size());
        o.addProperty("status", 1);
        return o;
    }

    /**
     * /v1/cart/plus-sub: type 1 adds one, 2 takes one away; into 1 sets the count to num. From a
     * store's bag (source 1) the sums are that store's.
     */
    JsonObject plusSub(String skuId, String into, String num, String type, String source) {
        Line l = line(skuId);
        JsonObject sku = sku(skuId);
        int n = "1".equals(into) ? parseInt(num, -1) : "1".equals(type) ? l.num + 1 : "2".equals(type) ? l.num - 1 : -1;
        if (n < 1) {
            throw new StubServer.Refusal(1, "商品数量不能少于1件");
        }
        int max = sku.get("max_amount").getAsInt();
        if (n > max) {
            throw new StubServer.Refusal(1, "该商品最多购买" + max + "件");
        }
        l.num = n;
        JsonObject o = sum("1".equals(source) ? merchant(skuId) : null);
        o.addProperty("num", n);
        o.addProperty("status", sku.get("status").getAsInt());
        return o;
    }

    /** /v1/cart/cart-sku: the specs of a goods, the one in the cart marked selected. */
    JsonObject specs(String goodsId, String skuId) {
        JsonArray attr = new JsonArray();
        for (var e : skus.entrySet()) {
            JsonObject s = e.getValue().getAsJsonObject();
            if (!s.get("goods_id").getAsString().equals(goodsId)) {
                continue;
            }
            JsonObject a = new JsonObject();
            a.addProperty("sku_id", e.getKey());
            for (String f : new String[]{"sku_name", "prime_price", "base_price", "sku_thumb_img"}) {
                a.add(f, s.get(f));
            }
            a.addProperty("select", e.getKey().equals(skuId) ? 1 : 0);
            a.add("status", s.get("status"));
            a.add("max_amount", s.get("max_amount"));
            attr.add(a);
        }
        if (attr.isEmpty()) {
            throw new StubServer.Refusal(1, "商品不存在");
        }
        JsonObject discount = new JsonObject();
        discount.addProperty("amount", 0);
        discount.addProperty("reduce_price", skus.has(skuId) ? sku(skuId).get("reduce_price").getAsString() : "");
        JsonObject o = new JsonObject();
        o.add("attr", attr);
        o.add("discount", discount);
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        return o;
    }

    /** /v1/cart/edit-cart-attr: swaps a line's spec; type false when it merged into a line already there. */
    JsonObject changeSpec(String before, String after) {
        Line l = line(before);
        JsonObject sku = sku(after);
        int max = sku.get("max_amount").getAsInt();
        Line other = before.equals(after) ? null : find(after);
        if (other != null) {
            other.num = Math.min(other.num + l.num, max);
            other.select = 1;
            lines.remove(l);
            l = other;
        } else {
            l.skuId = after;
            l.num = Math.min(l.num, max);
            l.select = 1;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", sku.get("status").getAsInt());
        o.addProperty("sku_id", after);
        o.addProperty("type", other == null);
        o.addProperty("cart_num", l.num);
        o.add("sku_thumb_img", sku.get("sku_thumb_img"));
        o.add("sum", sum(null));
        return o;
    }

    /** /v1/cart/cart-count: pieces in the cart; /v1/cart/bag-count: in one store's bag. */
    JsonObject count(String merchantId) {
        int n = 0;
        for (Line l : lines) {
            n += of(l, merchantId) ? l.num : 0;
        }
        JsonObject o = new JsonObject();
        o.addProperty("cart_count", String.valueOf(n));
        return o;
    }

    /** /v1/cart/add-cart: adds num of a spec (selected), up to its limit. */
    JsonObject add(String skuId, int num) {
        JsonObject sku = sku(skuId);
        if (num < 1 || sku.get("status").getAsInt() != 0) {
            throw new StubServer.Refusal(1, num < 1 ? "商品数量不能少于1件" : "该商品已下架");
        }
        Line l = find(skuId);
        if (l == null) {
            l = new Line(skuId, 0, 1);
            lines.add(l);
        }
        int max = sku.get("max_amount").getAsInt();
        if (l.num + num > max) {
            throw new StubServer.Refusal(1, "该商品最多购买" + max + "件");
        }
        l.num += num;
        l.select = 1;
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return o;
    }

    /**
     * Takes the selected lines on sale (of one store when merchantId is given) out of the cart
     * for an order; answers their sums, sum_sub_price being what the order costs.
     */
    JsonObject checkout(String merchantId) {
        JsonObject sums = sum(merchantId);
        if (!lines.removeIf(l -> of(l, merchantId) && l.select == 1 && sku(l.skuId).get("status").getAsInt() == 0)) {
            throw new StubServer.Refusal(1, "请选择要结算的商品");
        }
        return sums;
    }

    private String merchant(String skuId) {
        return goods.get(sku(skuId).get("goods_id").getAsString()).getAsJsonObject("merchant_info").get("merchant_id").getAsString();
    }

    private boolean of(Line l, String merchantId) {
        return merchantId == null || merchantId.equals(merchant(l.skuId));
    }

    private JsonObject item(Line l) {
        JsonObject s = sku(l.skuId);
        JsonObject g = goods.get(s.get("goods_id").getAsString());
        JsonObject m = g.getAsJsonObject("merchant_info");
        JsonObject o = new JsonObject();
        o.addProperty("sku_id", l.skuId);
        o.add("goods_id", s.get("goods_id"));
        o.addProperty("ysku_id", l.skuId);
        o.add("merchant_id", m.get("merchant_id"));
        o.add("store_name", m.get("merchant_name"));
        o.addProperty("store_coupon_text", "");
        o.addProperty("select", l.select);
        o.addProperty("cart_num", l.num);
        o.add("sku_name", s.get("sku_name"));
        o.add("goods_name", g.get("name"));
        o.addProperty("is_del", 0);
        o.add("status", s.get("status"));
        o.add("url", s.get("sku_thumb_img"));
        o.addProperty("sum_prime_price", money(s, "prime_price").multiply(BigDecimal.valueOf(l.num)).doubleValue());
        o.add("reduce_price", s.get("reduce_price"));
        o.add("prime_price", s.get("prime_price"));
        return o;
    }

    /** Totals over the selected lines on sale; activity lines (reduce_price under prime_price) give the discount. */
    private JsonObject sum(String merchantId) {
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal off = BigDecimal.ZERO;
        JsonArray ids = new JsonArray();
        JsonArray reduced = new JsonArray();
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        for (Line l : lines) {
            if (!of(l, merchantId)) {
                continue;
            }
            JsonObject s = sku(l.skuId);
            BigDecimal prime = money(s, "prime_price");
            BigDecimal reduce = money(s, "reduce_price");
            if (reduce.compareTo(prime) < 0) {
                ids.add(l.skuId);
                JsonObject r = new JsonObject();
                r.addProperty("sku_id", l.skuId);
                r.addProperty("reduce_price", text(reduce));
                reduced.add(r);
            }
            if (l.select == 0 || s.get("status").getAsInt() != 0) {
                continue;
            }
            BigDecimal n = BigDecimal.valueOf(l.num);
            total = total.add(prime.multiply(n));
            off = off.add(prime.subtract(reduce).multiply(n));
            JsonObject m = goods.get(s.get("goods_id").getAsString()).getAsJsonObject("merchant_info");
            JsonObject log = stores.computeIfAbsent(m.get("merchant_id").getAsString(), k -> {
                JsonObject d = new JsonObject();
                d.addProperty("store_total_price", "0.00");
                d.add("img_list", new JsonArray());
                d.addProperty("manjian", "");
                d.add("store_name", m.get("merchant_name"));
                d.addProperty("store_coupon_text", "");
                d.addProperty("store_coupon_money", "0.00");
                return d;
            });
            log.addProperty("store_total_price", text(new BigDecimal(log.get("store_total_price").getAsString()).add(reduce.multiply(n))));
            log.getAsJsonArray("img_list").add(s.get("sku_thumb_img"));
        }
        JsonArray discountLog = new JsonArray();
        stores.values().forEach(discountLog::add);
        JsonObject o = new JsonObject();
        o.addProperty("sum_price", text(total));
        o.addProperty("sum_sub_price", text(total.subtract(off)));
        o.addProperty("sub_price", text(off));
        o.add("sku_ids", ids);
        o.add("discount_log", discountLog);
        o.add("sku_ids_reduce_price", reduced);
        return o;
    }

    private Line find(String skuId) {
        for (Line l : lines) {
            if (l.skuId.equals(skuId)) {
                return l;
            }
        }
        return null;
    }

    private Line line(String skuId) {
        Line l = find(skuId);
        if (l == null) {
            throw new StubServer.Refusal(1, "购物车中没有该商品");
        }
        return l;
    }

    private JsonObject sku(String skuId) {
        if (skuId == null || !skus.has(skuId)) {
            throw new StubServer.Refusal(1, "商品规格不存在");
        }
        return skus.getAsJsonObject(skuId);
    }

    private static BigDecimal money(JsonObject o, String field) {
        return new BigDecimal(o.get(field).getAsString());
    }

    private static String text(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
