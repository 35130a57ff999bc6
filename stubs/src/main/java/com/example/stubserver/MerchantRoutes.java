/*
 * Part of the server stand-in (not the real server): the merchant application. The intro, notices,
 * entity types, entry conditions, categories and brand notes come from stubserver/merchant.json;
 * the areas from stubserver/orders.json. Each account's application is kept in memory: submitted,
 * it waits for review (status 3); the platform's review is a test's own call (review), which
 * approves it (1) or turns it down (2). An approved merchant may change its subject (again
 * reviewed) or turn from cooperative into ordinary.
 */
package com.example.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MerchantRoutes implements StubServer.Routes {

    private static final int NONE = 0;
    private static final int APPROVED = 1;
    private static final int REJECTED = 2;
    private static final int REVIEWING = 3;
    /** The form fields an application and a change of subject keep. */
    private static final List<String> FIELDS = List.of("name", "license_code", "legal_name", "idcard_num",
            "legal_mobile", "province", "city", "area", "intro", "idcard_front", "idcard_back", "business_licences",
            "bank_licences", "brand_pic", "auth_pic", "brand_idcard_front", "brand_idcard_back", "category",
            "brand_type_new", "brand_name");

    private static final class Application {
        JsonObject form;
        int status = REVIEWING;
        String reason = "";
        JsonObject change;
        int changeStatus = NONE;
    }

    private final JsonObject data = OrderRoutes.load("/stubserver/merchant.json");
    private final JsonArray areas;
    private final Map<StubServer.Account, Application> applications = new HashMap<>();

    MerchantRoutes(OrderRoutes orders) {
        areas = orders.data.getAsJsonArray("areas");
    }

    /**
     * The platform's review of the account's application, or of its change of subject while one
     * waits: for tests only.
     */
    public synchronized void review(String mobile, boolean pass, String reason) {
        Application app = applications.entrySet().stream().filter(e -> e.getKey().mobile.equals(mobile))
                .findFirst().orElseThrow().getValue();
        if (app.changeStatus == REVIEWING) {
            app.changeStatus = pass ? NONE : REJECTED;
            app.form = pass ? app.change : app.form;
        } else {
            app.status = pass ? APPROVED : REJECTED;
        }
        app.reason = reason;
    }

    @Override
    public synchronized JsonElement route(String path, Map<String, String> p, StubServer.Account account) {
        switch (path) {
            case "/v1/merchant/apply-intro":
                return data.get("intro").deepCopy();
            case "/v1/merchant/apply-notice":
                return found(data.getAsJsonObject("notices").get(p.getOrDefault("type", "")), "入驻类型不存在");
            case "/v1/merchant/entity-type": {
                JsonObject o = data.getAsJsonObject("entity_types").deepCopy();
                Application app = applications.get(account);
                o.addProperty("apply_entity_type", app == null ? "0" : app.form.get("entity_type").getAsString());
                return o;
            }
            case "/v1/merchant/apply-earnest":
                return found(data.getAsJsonObject("earnest").get(p.getOrDefault("type", "")), "入驻类型不存在");
            case "/v1/merchant/entity-category": {
                entityType(p.get("entity_type"));
                JsonObject o = new JsonObject();
                o.add("list", data.get("categories").deepCopy());
                return o;
            }
            case "/v1/merchant/brand-notice": {
                JsonObject o = new JsonObject();
                o.add("patent_tips", data.get("brand_notice").deepCopy());
                return o;
            }
            case "/v1/merchant/my-detail": {
                JsonObject o = data.getAsJsonObject("identity").deepCopy();
                Application app = applications.get(account);
                o.addProperty("user_id", StubServer.signedIn(account).userId);
                o.addProperty("mobile", account.mobile);
                o.addProperty("tips", tip("my_detail"));
                o.addProperty("apply_entity_type", app == null ? "" : app.form.get("entity_type").getAsString());
                return o;
            }
            case "/v1/merchant/check-apply":
                return state(applications.get(StubServer.signedIn(account)));
            case "/v1/merchant/success-tips": {
                Application app = approved(account);
                JsonObject o = new JsonObject();
                String change = app.changeStatus == REVIEWING ? "<br/>" + tip("change_reviewing")
                        : app.changeStatus == REJECTED ? "<br/>主体变更未通过：" + app.reason : "";
                o.addProperty("tips", tip("success") + change);
                o.addProperty("change_user_status", app.changeStatus == REVIEWING ? 0 : app.changeStatus == REJECTED ? 2 : 1);
                return o;
            }
            case "/v1/merchant/get-type": {
                Application app = applications.get(StubServer.signedIn(account));
                JsonObject o = new JsonObject();
                o.addProperty("type", app == null ? 0 : app.form.get("type").getAsInt());
                o.addProperty("change_type_notice", tip("change_type_notice"));
                return o;
            }
            case "/v1/merchant/check-change": {
                Application app = applications.get(StubServer.signedIn(account));
                boolean open = app != null && app.changeStatus != REVIEWING;
                JsonObject o = new JsonObject();
                o.addProperty("change_new_valid", app != null && app.status == APPROVED);
                o.addProperty("new_tips", tip("not_approved"));
                o.addProperty("change_user_valid", open);
                o.addProperty("change_user_tips", tip("change_pending"));
                o.addProperty("change_type_valid", open);
                o.addProperty("change_type_tips", tip("change_pending"));
                return o;
            }
            case "/v1/merchant/apply-info": {
                Application app = applications.get(StubServer.signedIn(account));
                if (app == null) {
                    throw new StubServer.Refusal(1, "暂无入驻信息");
                }
                return app.form.deepCopy();
            }
            case "/v1/merchant/change-user-info": {
                Application app = approved(account);
                return (app.changeStatus == REJECTED ? app.change : app.form).deepCopy();
            }
            case "/v1/merchant/apply":
                return apply(account, p);
            case "/v1/merchant/change-user": {
                Application app = approved(account);
                if (app.changeStatus == REVIEWING) {
                    throw new StubServer.Refusal(1, tip("change_pending"));
                }
                JsonObject change = form(p, entityType(app.form.get("entity_type").getAsString()));
                for (String k : List.of("type", "entity_type", "entity_type_name", "earnest", "earnest_name")) {
                    change.add(k, app.form.get(k));
                }
                app.change = change;
                app.changeStatus = REVIEWING;
                return status();
            }
            case "/v1/merchant/change-type": {
                Application app = approved(account);
                if (!app.form.get("type").getAsString().equals("2")) {
                    throw new StubServer.Refusal(1, tip("change_type_coop"));
                }
                app.form.addProperty("type", "1");
                return status();
            }
            default:
                return null;
        }
    }

    private JsonObject apply(StubServer.Account account, Map<String, String> p) {
        Application old = applications.get(StubServer.signedIn(account));
        if (old != null && old.status != REJECTED) {
            throw new StubServer.Refusal(1, old.status == REVIEWING ? "入驻申请审核中，请勿重复提交" : "您已入驻成功");
        }
        String type = p.getOrDefault("type", "");
        JsonObject earnest = null;
        JsonElement conditions = data.getAsJsonObject("earnest").get(type);
        for (JsonElement e : conditions == null ? new JsonArray() : conditions.getAsJsonObject().getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(p.get("earnest"))
                    && e.getAsJsonObject().get("is_valid").getAsString().equals("true")) {
                earnest = e.getAsJsonObject();
            }
        }
        if (earnest == null) {
            throw new StubServer.Refusal(1, "请选择入驻条件");
        }
        JsonObject sub = entityType(p.get("entity_type"));
        JsonObject form = form(p, sub);
        form.addProperty("type", type);
        form.add("entity_type", sub.get("entity_type"));
        form.add("entity_type_name", sub.get("title"));
        form.add("earnest", earnest.get("id"));
        form.add("earnest_name", earnest.get("name"));
        Application app = new Application();
        app.form = form;
        applications.put(account, app);
        return status();
    }

    /** Checks the fields an application and a change of subject share, and keeps them with the names they stand for. */
    private JsonObject form(Map<String, String> p, JsonObject entityType) {
        JsonObject f = new JsonObject();
        for (String k : FIELDS) {
            f.addProperty(k, p.getOrDefault(k, "").trim());
        }
        require(f, "name", "请填写商家名称");
        if (!f.get("license_code").getAsString().matches("[0-9A-Z]{18}")) {
            throw new StubServer.Refusal(1, "请填写正确的统一社会信用代码");
        }
        require(f, "legal_name", "请填写经营者姓名");
        if (!f.get("idcard_num").getAsString().matches("\\d{17}[\\dXx]")) {
            throw new StubServer.Refusal(1, "请填写正确的经营者身份证号");
        }
        if (!f.get("legal_mobile").getAsString().matches("1\\d{10}")) {
            throw new StubServer.Refusal(1, "请填写正确的经营者手机号");
        }
        JsonObject province = child(areas, f.get("province").getAsString());
        JsonObject city = province == null ? null : child(province.getAsJsonArray("sub"), f.get("city").getAsString());
        JsonObject area = city == null ? null : child(city.getAsJsonArray("sub"), f.get("area").getAsString());
        if (area == null) {
            throw new StubServer.Refusal(1, "请选择商家所在地区");
        }
        f.addProperty("area_name", province.get("name").getAsString() + city.get("name").getAsString() + area.get("name").getAsString());
        require(f, "idcard_front", "请上传身份证正反面");
        require(f, "idcard_back", "请上传身份证正反面");
        require(f, "business_licences", "请上传营业执照");
        require(f, "bank_licences", "请上传银行开户许可证");
        JsonArray names = new JsonArray();
        for (String id : f.get("category").getAsString().split(",")) {
            JsonObject c = child(data.getAsJsonArray("categories"), id);
            if (c == null) {
                throw new StubServer.Refusal(1, "请选择经营类目");
            }
            JsonObject n = new JsonObject();
            n.add("id", c.get("id"));
            n.add("name", c.get("name"));
            names.add(n);
        }
        f.add("category_name", names);
        if (entityType.has("brand")) {
            if (!List.of("自有品牌", "授权品牌").contains(f.get("brand_name").getAsString())) {
                throw new StubServer.Refusal(1, "请选择品牌所属");
            }
            require(f, "brand_type_new", "请选择品牌资质");
            require(f, "brand_pic", "请上传商标注册证");
            if (f.get("brand_name").getAsString().equals("授权品牌")) {
                require(f, "auth_pic", "请上传商标使用授权书");
            }
        }
        return f;
    }

    /** The answer check-apply gives for the account's application (none: status 0). */
    private JsonObject state(Application app) {
        int status = app == null ? NONE : app.status;
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("tips", status == REVIEWING ? tip("reviewing") : status == REJECTED ? tip("rejected") + app.reason
                : status == APPROVED ? tip("success") : "");
        o.addProperty("pic", status == REVIEWING ? tip("reviewing_pic") : "");
        o.addProperty("is_check", app != null);
        o.addProperty("is_coop", data.get("coop_open").getAsBoolean());
        o.addProperty("not_coop_tips", tip("not_coop"));
        o.addProperty("check_tips", "");
        return o;
    }

    private Application approved(StubServer.Account account) {
        Application app = applications.get(StubServer.signedIn(account));
        if (app == null || app.status != APPROVED) {
            throw new StubServer.Refusal(1, tip("not_approved"));
        }
        return app;
    }

    private JsonObject entityType(String id) {
        for (JsonElement group : data.getAsJsonObject("entity_types").getAsJsonArray("list")) {
            for (JsonElement sub : group.getAsJsonObject().getAsJsonArray("sub")) {
                if (sub.getAsJsonObject().get("entity_type").getAsString().equals(id)) {
                    return sub.getAsJsonObject();
                }
            }
        }
        throw new StubServer.Refusal(1, "请选择认证类型");
    }

    private static JsonObject child(JsonArray list, String id) {
        for (JsonElement e : list == null ? new JsonArray() : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void require(JsonObject f, String key, String message) {
        if (f.get(key).getAsString().isEmpty()) {
            throw new StubServer.Refusal(1, message);
        }
    }

    private static JsonElement found(JsonElement e, String missing) {
        if (e == null) {
            throw new StubServer.Refusal(1, missing);
        }
        return e.deepCopy();
    }

    private String tip(String key) {
        return data.getAsJsonObject("tips").get(key).getAsString();
    }

    private static JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        return o;
    }
}
