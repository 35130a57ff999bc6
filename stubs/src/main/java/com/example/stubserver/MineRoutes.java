/*
 * Part of the backend stand-in (not the real server): the user's own pages. Profile and its edit,
 * medals, messages and chats with their unread counts, coupons and cards, balance, credits and
 * contribution with their bills, the contribution ranking, and invitations. Data comes from
 * stubserver/mine.json; each signed-in account keeps its own copy in memory, so reads, card
 * redemptions and edits show in later answers of the same run.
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
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

final class MineRoutes implements StubServer.Routes {
    private static final String[] PROFILE_FIELDS = {"nickname", "signature", "sex", "birthday", "job", "head_icon", "address"};

    private final JsonObject data;
    private final Map<StubServer.Account, JsonObject> state = new HashMap<>();

    MineRoutes() {
        try (InputStream in = MineRoutes.class.getResourceAsStream("/stubserver/mine.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/v1/user/my-info":
                return myInfo(signedIn(account), account);
            case "/v1/user/update-info":
                return updateInfo(signedIn(account), p);
            case "/v1/user/joblist":
                return data.get("jobs").deepCopy();
            case "/v1/user/my-sub-index":
                return subIndex(signedIn(account), account);
            case "/v1/medal/list":
                return signedIn(account).get("medals").deepCopy();
            case "/v1/medal/detail": {
                JsonObject levels = signedIn(account).getAsJsonObject("medal_levels");
                if (!levels.has(String.valueOf(p.get("medal_id")))) {
                    throw new StubServer.Refusal(1, "勋章不存在");
                }
                return levels.get(p.get("medal_id")).deepCopy();
            }
            case "/v1/medal-top/list":
                return page(signedIn(account).getAsJsonArray("medal_top"), p);
            case "/v1/share/goods":
                // the invite poster (type 5) and the medal card (type 6); goods shares are not this part's
                return "5".equals(p.get("type")) || "6".equals(p.get("type")) ? share(signedIn(account), account) : null;
            case "/v1/message/index":
                return messageHome(signedIn(account));
            case "/v1/message/list":
                return page(messages(signedIn(account), StubServer.number(p.get("type"))), p);
            case "/v1/message/read":
                return read(signedIn(account), p.get("id"), -1);
            case "/v1/message/read-all":
                return read(signedIn(account), null, StubServer.number(p.get("type")));
            case "/v1/message/tips": {
                int unread = unread(signedIn(account), -1);
                JsonObject o = new JsonObject();
                o.addProperty("is_tips", unread > 0 ? 1 : 0);
                o.addProperty("number", unread);
                return o;
            }
            case "/v1/chat/list":
                return page(signedIn(account).getAsJsonArray("chats"), p);
            case "/v1/coupon/user-coupon":
                return list(signedIn(account).get("coupons"));
            case "/v1/coupon/my-list": {
                JsonArray out = new JsonArray();
                for (JsonElement c : signedIn(account).getAsJsonArray("coupon_history")) {
                    if (c.getAsJsonObject().get("status").getAsString().equals(p.get("status"))) {
                        out.add(c.deepCopy());
                    }
                }
                return list(out);
            }
            case "/v1/coupon/card-list":
                return list(signedIn(account).get("cards"));
            case "/v1/coupon/card-use-list":
                return page(signedIn(account).getAsJsonArray("cards_used"), p);
            case "/v1/coupon/use-card":
                return useCard(signedIn(account), p.get("code"));
            case "/v1/user-account/rmb":
                return fields(signedIn(account), "total_money", "balance");
            case "/v1/user-account/rmb-bill":
                return page(signedIn(account).getAsJsonArray("balance_bill"), p);
            case "/v1/user-account/aic":
                return fields(signedIn(account), "total_aic", "credits", "ye_add_aic", "credits_yesterday", "tips", "credits_tips");
            case "/v1/user-account/aic-bill":
                return withTips(page(signedIn(account).getAsJsonArray("credits_bill"), p), state.get(account).get("credits_tips"));
            case "/v1/user-account/contribute":
                return fields(signedIn(account), "amount", "contribution", "explain", "contribution_explain", "tips", "contribution_tips");
            case "/v1/user-account/contribute-bill":
                return withTips(page(signedIn(account).getAsJsonArray("contribution_bill"), p), state.get(account).get("contribution_tips"));
            case "/v1/user-account/contribute-rank-month":
                return page(signedIn(account).getAsJsonArray("rank_month"), p);
            case "/v1/user-account/contribute-rank":
                return page(signedIn(account).getAsJsonArray("rank_total"), p);
            case "/v1/user-account/my-contribute-rank-month":
                return myRank(signedIn(account), account, "rank_month");
            case "/v1/user-account/my-contribute-rank":
                return myRank(signedIn(account), account, "rank_total");
            case "/v1/invite/invite":
                return invite(signedIn(account), account);
            case "/v1/invite/invite-record":
                return page(signedIn(account).getAsJsonArray("invite_record"), p);
            default:
                return null;
        }
    }

    /** Fills in the nickname and signature the account has set, for the core's mine overview. */
    JsonObject profile(StubServer.Account account, JsonObject mine) {
        JsonObject s = state.get(account);
        if (s != null) {
            for (String f : new String[]{"nickname", "signature", "head_icon"}) {
                mine.add(f, s.getAsJsonObject("profile").get(f));
            }
        }
        return mine;
    }

    /** The account's own copy of the data, made on its first request; refuses with 2021 without one. */
    private JsonObject signedIn(StubServer.Account account) {
        return state.computeIfAbsent(StubServer.signedIn(account), a -> {
            JsonObject s = data.deepCopy();
            s.getAsJsonObject("profile").addProperty("nickname", StubServer.nickname(a));
            s.add("cards_used", new JsonArray());
            return s;
        });
    }

    private static JsonObject myInfo(JsonObject s, StubServer.Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", a.userId);
        for (String f : PROFILE_FIELDS) {
            o.add(f, s.getAsJsonObject("profile").get(f));
        }
        o.addProperty("city_shop", a.city);
        o.addProperty("mobile", a.mobile);
        return o;
    }

    private static JsonObject updateInfo(JsonObject s, Map<String, String> p) {
        if (p.get("nickname") == null || p.get("nickname").isBlank()) {
            throw new StubServer.Refusal(1, "昵称不能为空");
        }
        for (String f : PROFILE_FIELDS) {
            if (p.containsKey(f)) {
                s.getAsJsonObject("profile").addProperty(f, p.get(f).trim());
            }
        }
        return status(1);
    }

    private static JsonObject subIndex(JsonObject s, StubServer.Account a) {
        JsonObject o = myInfo(s, a);
        for (String f : new String[]{"first_login_time", "join_plat_day", "join_jpj_day", "exchange_money", "pay_money"}) {
            o.add(f, s.getAsJsonObject("profile").get(f));
        }
        o.add("contribution", s.get("contribution"));
        o.add("get_credit", s.get("credits"));
        JsonArray owned = new JsonArray();
        int total = 0;
        for (JsonElement group : s.getAsJsonArray("medals")) {
            for (JsonElement pageOf : group.getAsJsonObject().getAsJsonArray("list")) {
                for (JsonElement m : pageOf.getAsJsonArray()) {
                    total++;
                    if (m.getAsJsonObject().get("lock_status").getAsInt() == 0) {
                        JsonObject item = m.getAsJsonObject().deepCopy();
                        item.addProperty("status", 1);
                        owned.add(item);
                    }
                }
            }
        }
        JsonObject medal = new JsonObject();
        medal.add("list", owned);
        medal.addProperty("have", String.valueOf(owned.size()));
        medal.addProperty("total", String.valueOf(total));
        o.add("medal", medal);
        return o;
    }

    private static JsonArray messages(JsonObject s, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement m : s.getAsJsonArray("messages")) {
            if (type < 0 || m.getAsJsonObject().get("type").getAsInt() == type) {
                out.add(m);
            }
        }
        return out;
    }

    /** Unread messages of a type (all types for -1), chats waiting with a tip included. */
    private static int unread(JsonObject s, int type) {
        int n = 0;
        for (JsonElement m : messages(s, type)) {
            n += m.getAsJsonObject().get("is_read").getAsInt() == 0 ? 1 : 0;
        }
        if (type < 0 || type == 5) {
            for (JsonElement c : s.getAsJsonArray("chats")) {
                n += "1".equals(c.getAsJsonObject().get("is_tip").getAsString()) ? 1 : 0;
            }
        }
        return n;
    }

    private static JsonArray messageHome(JsonObject s) {
        JsonArray out = new JsonArray();
        for (JsonElement t : s.getAsJsonArray("message_types")) {
            JsonObject item = t.getAsJsonObject().deepCopy();
            int type = item.get("id").getAsInt();
            item.addProperty("num", String.valueOf(unread(s, type)));
            JsonObject last = new JsonObject();
            if (type == 5) {
                JsonArray chats = s.getAsJsonArray("chats");
                if (chats.size() > 0) {
                    last.add("content", chats.get(0).getAsJsonObject().get("last_msg"));
                    last.add("create_ts", chats.get(0).getAsJsonObject().get("date"));
                }
            } else {
                JsonArray list = messages(s, type);
                if (list.size() > 0) {
                    last = list.get(0).getAsJsonObject().deepCopy();
                    last.addProperty("create_ts", last.get("create_ts").getAsString());
                    last.remove("order_info");
                }
            }
            item.add("message", last);
            out.add(item);
        }
        return out;
    }

    /** Marks one message (by id) or all of a type read. */
    private static JsonObject read(JsonObject s, String id, int type) {
        boolean found = false;
        for (JsonElement m : messages(s, id != null ? -1 : type)) {
            if (id == null || id.equals(m.getAsJsonObject().get("id").getAsString())) {
                m.getAsJsonObject().addProperty("is_read", 1);
                found = true;
            }
        }
        if (id != null && !found) {
            throw new StubServer.Refusal(1, "消息不存在");
        }
        return status(1);
    }

    /** Redeems a card: it moves to the use history and its value goes to the balance or the credits. */
    private static JsonObject useCard(JsonObject s, String code) {
        JsonArray cards = s.getAsJsonArray("cards");
        for (int i = 0; i < cards.size(); i++) {
            JsonObject card = cards.get(i).getAsJsonObject();
            if (card.get("code").getAsString().equals(code)) {
                cards.remove(i);
                card.addProperty("use_ts", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
                s.getAsJsonArray("cards_used").add(card);
                boolean toBalance = "余额卡".equals(card.get("type_name").getAsString());
                String total = toBalance ? "balance" : "credits";
                BigDecimal sum = new BigDecimal(s.get(total).getAsString()).add(new BigDecimal(card.get("money").getAsString()));
                s.addProperty(total, toBalance ? sum.setScale(2).toPlainString() : sum.toPlainString());
                JsonObject bill = new JsonObject();
                bill.addProperty("name", card.get("name").getAsString() + "兑换");
                bill.add("money", card.get("money"));
                bill.addProperty("type", 1);
                bill.addProperty("create_ts", System.currentTimeMillis() / 1000);
                bill.addProperty("is_in", 1);
                JsonArray bills = new JsonArray();
                bills.add(bill);
                bills.addAll(s.getAsJsonArray(toBalance ? "balance_bill" : "credits_bill"));
                s.add(toBalance ? "balance_bill" : "credits_bill", bills);
                JsonObject o = new JsonObject();
                o.addProperty("status", true);
                return o;
            }
        }
        throw new StubServer.Refusal(1, "兑换码无效或已使用");
    }

    /** My place in a ranking: after everyone with more than my contribution. */
    private static JsonObject myRank(JsonObject s, StubServer.Account a, String ranking) {
        BigDecimal mine = new BigDecimal(s.get("contribution").getAsString());
        int rank = 1;
        for (JsonElement e : s.getAsJsonArray(ranking)) {
            rank += new BigDecimal(e.getAsJsonObject().get("amount").getAsString()).compareTo(mine) > 0 ? 1 : 0;
        }
        JsonObject o = new JsonObject();
        o.add("nickname", s.getAsJsonObject("profile").get("nickname"));
        o.add("head_icon", s.getAsJsonObject("profile").get("head_icon"));
        o.addProperty("rank", String.valueOf(rank));
        o.addProperty("score", mine.toPlainString());
        return o;
    }

    private static JsonObject invite(JsonObject s, StubServer.Account a) {
        JsonObject o = s.getAsJsonObject("invite").deepCopy();
        o.addProperty("invite_mobile", a.mobile);
        JsonArray record = s.getAsJsonArray("invite_record");
        int done = 0;
        for (JsonElement r : record) {
            done += r.getAsJsonObject().get("status").getAsInt() == 2 ? 1 : 0;
        }
        JsonObject info = new JsonObject();
        info.addProperty("invite_count", record.size());
        info.addProperty("succ_count", done);
        info.add("money", o.remove("money"));
        o.add("invite_info", info);
        return o;
    }

    private static JsonObject share(JsonObject s, StubServer.Account a) {
        JsonObject o = s.getAsJsonObject("share").deepCopy();
        o.addProperty("share_code", "R" + a.userId);
        o.addProperty("share_url", o.get("share_url").getAsString() + "?code=R" + a.userId);
        return o;
    }

    /** Values of the account's data under the names the app reads: pairs of (name, data key). */
    private static JsonObject fields(JsonObject s, String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add(pairs[i], s.get(pairs[i + 1]));
        }
        return o;
    }

    private static JsonObject withTips(JsonObject page, JsonElement tips) {
        page.add("tips", tips);
        return page;
    }

    private static JsonObject status(int status) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        return o;
    }

    private static JsonObject list(JsonElement list) {
        JsonObject o = new JsonObject();
        o.add("list", list.deepCopy());
        return o;
    }

    /** A page of a list: {list, pageinfo}; page from 1, count 20 when not given. */
    private static JsonObject page(JsonArray all, Map<String, String> p) {
        int page = Math.max(1, StubServer.number(p.get("page")));
        int size = StubServer.number(p.get("count")) > 0 ? StubServer.number(p.get("count")) : 20;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject info = new JsonObject();
        info.addProperty("pageinfo", page * size < all.size() ? "1" : "0");
        info.addProperty("total", String.valueOf(all.size()));
        JsonObject o = list(list);
        o.add("pageinfo", info);
        return o;
    }
}
