/*
 * Part of the server stand-in (not the real server): the study centre's article banner, articles
 * and newcomer videos (data in stubserver/study.json, filtered by the request's type fields and
 * paged), and for the in-app browser the goods share (a goods_id without a store) and, for its
 * video uploads, the upload credentials and the record of an uploaded video (kept in memory per
 * account). Only a signed-in account gets shares and credentials.
 */
package com.example.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StudyRoutes implements StubServer.Routes {

    private final JsonObject data;
    private final UploadRoutes credentials = new UploadRoutes();
    /** The videos each account recorded: user id -> vids. */
    private final Map<String, List<String>> recorded = new HashMap<>();

    private final StubServer server;

    StudyRoutes(StubServer server) {
        this.server = server;
        try (InputStream in = StudyRoutes.class.getResourceAsStream("/stubserver/study.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/app/rest/articlebanner":
                return data.get("banners").deepCopy();
            case "/app/article/list":
                return list("articles", p, "type");
            case "/app/video/list":
                return list("videos", p, "type", "video_type");
            case "/v1/share/goods":
                return p.getOrDefault("goods_id", "").isEmpty() || p.containsKey("store_id") ? null : share(StubServer.signedIn(account), p);
            case "/v1/upload/video-ststoken":
                return credentials.route("/v1/upload/ststoken", p, account);
            case "/v1/upload/video-record": {
                String vid = p.getOrDefault("vid", "");
                if (vid.isEmpty()) {
                    throw new StubServer.Refusal(1, "视频不存在");
                }
                recorded.computeIfAbsent(StubServer.signedIn(account).userId, k -> new ArrayList<>()).add(vid);
                return new JsonObject();
            }
            default:
                return null;
        }
    }

    private JsonObject share(StubServer.Account account, Map<String, String> p) {
        String id = p.get("goods_id");
        JsonObject g = server.goods.get(id);
        String name = g != null ? g.get("name").getAsString() : p.getOrDefault("goods_name", "");
        return StoreRoutes.shareContent("https://img.shop.example/promo/qr-" + id + ".png",
                "https://m.shop.example/goodsDetail?goods_id=" + id + "&inviter=" + account.userId, "【鲸品集】" + name + " g||" + id + " 复制打开");
    }

    /** A page of the rows whose given fields equal the request's. */
    private JsonObject list(String rows, Map<String, String> p, String... fields) {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray(rows).forEach(r -> all.add(r.getAsJsonObject()));
        return OrderRoutes.page(all, r -> {
            for (String f : fields) {
                if (!r.get(f).getAsString().equals(p.getOrDefault(f, ""))) {
                    return false;
                }
            }
            return true;
        }, p.get("page"), p.get("count"));
    }
}
