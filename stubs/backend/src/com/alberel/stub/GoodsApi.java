/*
 * Part of the stub backend (see StubBackend): goods sources: the published transports, their routes, banners and hot messages.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class GoodsApi {

    /** The filter's keys: a transport matches when each key given has the same text value. */
    static final String[] FILTER_KEYS = {"loadingAddressProvince", "loadingAddressCity", "destinateAddressProvince",
            "destinateAddressCity", "cargoTypeCode", "vechicleTypeCode", "vechicleAttributeCode"};
    static final String[] ROUTE_KEYS = {"loadingAddressProvince", "loadingAddressCity", "destinateAddressProvince",
            "destinateAddressCity"};

    static void register(final StubBackend b) {
        // With a page map: the published transports page by page, newest first, with driverQuoted
        // "Y" where vechicleOwnerId has quoted. Without one (the filter): those matching every key given.
        b.on("/stg/transportInfo/list/vechiclecontact", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String ownerId = StubBackend.str(req, "vechicleOwnerId");
                JsonArray found = new JsonArray();
                for (JsonObject t : published(b)) {
                    if (req.has("page") || matches(t, req)) {
                        JsonObject row = t.deepCopy();
                        row.addProperty("driverQuoted", quoted(b, ownerId, t) ? "Y" : "N");
                        found.add(row);
                    }
                }
                return StubBackend.ok(StubBackend.listOf(StubBackend.page(found, req)));
            }
        });
        b.on("/stg/transportInfo/list/vechicleRoute", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                Set<List<String>> routes = new LinkedHashSet<>();
                for (JsonObject t : published(b)) {
                    List<String> route = new ArrayList<>();
                    for (String key : ROUTE_KEYS) {
                        route.add(StubBackend.str(t, key));
                    }
                    routes.add(route);
                }
                JsonArray data = new JsonArray();
                for (List<String> route : routes) {
                    JsonObject o = new JsonObject();
                    for (int i = 0; i < ROUTE_KEYS.length; i++) {
                        o.addProperty(ROUTE_KEYS[i], route.get(i));
                    }
                    data.add(o);
                }
                return StubBackend.ok(data);
            }
        });
        // Banners as paths under /fs/ (the app prefixes them); hot messages' pages as full URLs.
        b.on("/stg/main/nonlogin/initSetting", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject setting = b.data.getAsJsonObject("initSetting").deepCopy();
                for (JsonElement e : setting.getAsJsonArray("vehicleHotMsgs")) {
                    JsonObject msg = e.getAsJsonObject();
                    if (!StubBackend.str(msg, "val").startsWith("http")) {
                        msg.addProperty("val", b.url() + "/fs/" + StubBackend.str(msg, "val"));
                    }
                }
                return StubBackend.ok(setting);
            }
        });
    }

    /** The published transports (sub-state "1"), newest first. */
    static List<JsonObject> published(StubBackend b) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : b.list("transports")) {
            if ("1".equals(StubBackend.str(e.getAsJsonObject(), "orderStateSubCode"))) {
                result.add(e.getAsJsonObject());
            }
        }
        Collections.sort(result, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return String.valueOf(StubBackend.str(y, "createTime")).compareTo(String.valueOf(StubBackend.str(x, "createTime")));
            }
        });
        return result;
    }

    static boolean matches(JsonObject transport, JsonObject req) {
        for (String key : FILTER_KEYS) {
            String wanted = StubBackend.str(req, key);
            if (wanted != null && !wanted.equals(StubBackend.str(transport, key))) {
                return false;
            }
        }
        return true;
    }

    static boolean quoted(StubBackend b, String userId, JsonObject transport) {
        for (JsonElement e : b.list("quotes")) {
            JsonObject q = e.getAsJsonObject();
            if (userId != null && userId.equals(StubBackend.str(q, "userId"))
                    && StubBackend.str(transport, "transportId").equals(StubBackend.str(q, "transportId"))) {
                return true;
            }
        }
        return false;
    }
}
