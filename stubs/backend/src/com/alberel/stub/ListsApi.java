/*
 * Part of the stub backend (see StubBackend): coupons, messages and routes.
 * A coupon's couponOverdue may be written in the data file as days from today ("+3d", "-30d");
 * it is turned into a date when the stub starts, so "expires within 7 days" stays true.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ListsApi {

    static void register(final StubBackend b) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        for (JsonElement e : b.list("coupons")) {
            String overdue = StubBackend.str(e.getAsJsonObject(), "couponOverdue");
            if (overdue != null && overdue.matches("[+-]\\d+d")) {
                long days = Long.parseLong(overdue.substring(0, overdue.length() - 1).replace("+", ""));
                e.getAsJsonObject().addProperty("couponOverdue",
                        format.format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L)));
            }
        }
        b.on("/stg/user/my/coupon/list", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                return StubBackend.ok(StubBackend.listOf(StubBackend.page(ofUser(b, "coupons", req), req)));
            }
        });
        b.on("/stg/user/findMessageList", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                return StubBackend.ok(StubBackend.listOf(StubBackend.page(ofUser(b, "messages", req), req)));
            }
        });
        b.on("/stg/transportMaint/route/routeList", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                return StubBackend.ok(StubBackend.page(ofUser(b, "routes", req), req));
            }
        });
        b.on("/stg/transportMaint/route/saveRoute", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String[] keys = {"loadingAddressProvince", "loadingAddressCity", "destinateAddressProvince",
                        "destinateAddressCity"};
                if (b.user(StubBackend.str(req, "userId")) == null) {
                    return StubBackend.fail("用户不存在");
                }
                for (String key : keys) {
                    if (StubBackend.str(req, key) == null || StubBackend.str(req, key).isEmpty()) {
                        return StubBackend.fail("线路信息不完整");
                    }
                }
                for (JsonElement e : ofUser(b, "routes", req)) {
                    boolean same = true;
                    for (String key : keys) {
                        same &= StubBackend.str(req, key).equals(StubBackend.str(e.getAsJsonObject(), key));
                    }
                    if (same) {
                        return StubBackend.fail("该线路已存在");
                    }
                }
                // "update" rewrites the ends of the route named by userRouteId
                if ("update".equals(StubBackend.str(req, "action"))) {
                    JsonObject edited = b.find("routes", "userRouteId", StubBackend.str(req, "userRouteId"));
                    if (edited == null || "0".equals(StubBackend.str(edited, "stateCode"))) {
                        return StubBackend.fail("线路不存在");
                    }
                    for (String key : keys) {
                        edited.add(key, req.get(key));
                    }
                    return StubBackend.ok((String) null);
                }
                JsonObject route = new JsonObject();
                route.addProperty("userRouteId", b.nextId());
                route.addProperty("routeId", route.get("userRouteId").getAsLong());
                route.add("userId", req.get("userId"));
                for (String key : keys) {
                    route.add(key, req.get(key));
                }
                route.addProperty("stateCode", "1");
                b.list("routes").add(route);
                return StubBackend.ok((String) null);
            }
        });
        // stateCode "0" deletes the route
        b.on("/stg/transportMaint/route/editRoute", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject route = b.find("routes", "userRouteId", StubBackend.str(req, "userRouteId"));
                if (route == null || "0".equals(StubBackend.str(route, "stateCode"))) {
                    return StubBackend.fail("线路不存在");
                }
                route.addProperty("stateCode", StubBackend.str(req, "stateCode"));
                return StubBackend.ok((String) null);
            }
        });
    }

    /** The items of a list that belong to the request's userId, leaving out deleted ones (stateCode "0"). */
    static JsonArray ofUser(StubBackend b, String listName, JsonObject req) {
        JsonArray result = new JsonArray();
        for (JsonElement e : b.list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (String.valueOf(StubBackend.str(req, "userId")).equals(StubBackend.str(o, "userId"))
                    && !"0".equals(StubBackend.str(o, "stateCode"))) {
                result.add(o);
            }
        }
        return result;
    }
}
