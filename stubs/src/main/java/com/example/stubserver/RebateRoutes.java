/*
 * Stand-in for the rebate part of the app's backend (not the real server): Taobao, Pinduoduo and
 * JD goods by category and keyword, their details and buy links, rebate orders, the recharge,
 * travel and takeaway links, the point tasks with their rewards and the ad source they show. Its data is stubserver/rebate.json;
 * rewards are kept in memory per account.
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
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

final class RebateRoutes implements StubServer.Routes {

    private final JsonObject data;
    /** Income of the tasks each account finished: user id -> (task id -> income). */
    private final Map<String, Map<String, String>> rewards = new HashMap<>();

    RebateRoutes() {
        try (InputStream in = RebateRoutes.class.getResourceAsStream("/stubserver/rebate.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        String[] part = path.split("/");
        if (data.getAsJsonObject("fixed").has(path)) {
            StubServer.signedIn(account);
            return data.getAsJsonObject("fixed").get(path).deepCopy();
        }
        if (path.matches("/rebate/(tao|pdd|jd)/get-type")) {
            return data.getAsJsonObject("types").get(part[2]).deepCopy();
        }
        if (path.matches("/rebate/(tao|pdd|jd)/list")) {
            String type = p.getOrDefault("type", "");
            return page(p, g -> channel(g).equals(part[2]) && g.get("type").getAsString().equals(type));
        }
        if (path.equals("/rebate/tao/favor-list")) {
            return page(p, g -> channel(g).equals("tao"));
        }
        if (path.equals("/rebate/search/list")) {
            String word = p.getOrDefault("key_word", "").trim();
            if (word.isEmpty()) {
                throw new StubServer.Refusal(1, "请输入搜索内容");
            }
            String ch = channelOf(StubServer.number(p.get("type")));
            return page(p, g -> channel(g).equals(ch) && g.get("goods_name").getAsString().contains(word));
        }
        if (path.matches("/rebate/(tao|pdd|jd)/detail")) {
            return detail(part[2], p.get("goods_sign"), StubServer.signedIn(account));
        }
        if (path.equals("/rebate/pdd/get-url")) {
            StubServer.signedIn(account);
            JsonObject o = new JsonObject();
            o.addProperty("pdd_url", "pinduoduo://com.xunmeng.pinduoduo/duo_coupon_landing.html?goods_sign="
                    + goods("pdd", p.get("goods_sign")).get("goods_sign").getAsString());
            return o;
        }
        if (path.equals("/rebate/order/list")) {
            return orders(p, StubServer.signedIn(account));
        }
        if (path.equals("/rebate/tao/elm-list")) {
            StubServer.signedIn(account);
            return page(p, g -> channel(g).equals("elm"));
        }
        if (path.equals("/v1/ad-task-record/task-complete")) {
            return complete(p.get("task_id"), StubServer.signedIn(account));
        }
        if (path.equals("/v1/ad-task-record/welfare-index")) {
            return welfare(StubServer.signedIn(account));
        }
        return null;
    }

    private static String channel(JsonObject g) {
        return g.get("channel").getAsString();
    }

    /** Search tab types: 1 Taobao, 2 Pinduoduo, 4 JD. */
    private static String channelOf(int type) {
        return type == 2 ? "pdd" : type == 4 ? "jd" : "tao";
    }

    /** A page {page, count} of the goods that match. */
    private JsonObject page(Map<String, String> p, Predicate<JsonObject> match) {
        JsonArray all = new JsonArray();
        for (JsonElement g : data.getAsJsonArray("goods")) {
            if (match.test(g.getAsJsonObject())) {
                all.add(g.deepCopy());
            }
        }
        int page = Math.max(1, StubServer.number(p.get("page")));
        int count = StubServer.number(p.get("count"));
        count = count > 0 ? count : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
            list.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private JsonObject goods(String channel, String sign) {
        for (JsonElement g : data.getAsJsonArray("goods")) {
            JsonObject o = g.getAsJsonObject();
            if (channel(o).equals(channel) && o.get("goods_sign").getAsString().equals(sign)) {
                return o;
            }
        }
        throw new StubServer.Refusal(1, "商品不存在");
    }

    /** The list item with what the detail adds: its pictures, coupon dates and the user it is for. */
    private JsonObject detail(String channel, String sign, StubServer.Account account) {
        JsonObject d = goods(channel, sign).deepCopy();
        JsonArray pics = new JsonArray();
        pics.add(d.get("goods_url"));
        d.add("goods_lunbo_urls", pics);
        d.add("material_list", new JsonArray());
        JsonObject param = new JsonObject();
        param.addProperty("user_id", account.userId);
        d.add("param", param);
        return d;
    }

    private JsonObject orders(Map<String, String> p, StubServer.Account account) {
        int type = StubServer.number(p.get("type"));
        int source = StubServer.number(p.get("source"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if ((type == 0 || o.get("status").getAsInt() == type) && (source == 0 || o.get("source").getAsInt() == source)) {
                JsonObject copy = o.deepCopy();
                copy.addProperty("user_id", account.userId);
                list.add(copy);
            }
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** The point tasks, each done once its reward is given, and the points the account has today. */
    private JsonObject welfare(StubServer.Account account) {
        Map<String, String> done = rewards.getOrDefault(account.userId, Map.of());
        JsonObject o = data.getAsJsonObject("welfare").deepCopy();
        int total = 0;
        for (JsonElement e : o.getAsJsonArray("activity_task")) {
            JsonObject t = e.getAsJsonObject();
            String income = done.get(t.get("task_id").getAsString());
            t.addProperty("total_count", "1");
            t.addProperty("done_count", income == null ? "0" : "1");
            t.addProperty("countdown", "0");
            t.addProperty("user_task_id", "0");
            total += income == null ? 0 : Integer.parseInt(income);
        }
        o.addProperty("today_total", String.valueOf(total));
        return o;
    }

    /** Rewards a task once per account with the income its data names. */
    private JsonObject complete(String taskId, StubServer.Account account) {
        JsonObject tasks = data.getAsJsonObject("tasks");
        if (taskId == null || !tasks.has(taskId)) {
            throw new StubServer.Refusal(1, "任务不存在");
        }
        Map<String, String> done = rewards.computeIfAbsent(account.userId, k -> new HashMap<>());
        if (done.containsKey(taskId)) {
            throw new StubServer.Refusal(1, "任务已完成");
        }
        done.put(taskId, tasks.get(taskId).getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("income", done.get(taskId));
        return o;
    }
}
