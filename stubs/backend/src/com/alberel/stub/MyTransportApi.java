/*
 * Part of the stub backend (see StubBackend): a vehicle's transports, moving them through their states, rating the cargo owner.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class MyTransportApi {

    static void register(final StubBackend b) {
        // The transports a vehicle won, and those its owner quoted on (driverQuoted "Y"), newest first.
        b.on("/stg/transportInfo/list", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String vrn = StubBackend.str(req, "vechicleRegistryNumber");
                String ownerId = null;
                for (JsonElement e : b.list("users")) {
                    JsonObject v = e.getAsJsonObject().getAsJsonObject("vechicle");
                    if (v != null && vrn.equals(StubBackend.str(v, "vechicleRegistryNumber"))) {
                        ownerId = StubBackend.str(e.getAsJsonObject(), "userId");
                    }
                }
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : b.list("transports")) {
                    JsonObject t = e.getAsJsonObject();
                    boolean quoted = false;
                    for (JsonElement q : b.list("quotes")) {
                        quoted |= StubBackend.str(q.getAsJsonObject(), "transportId").equals(StubBackend.str(t, "transportId"))
                                && StubBackend.str(q.getAsJsonObject(), "userId").equals(ownerId);
                    }
                    if (quoted || vrn.equals(StubBackend.str(t, "vechicleRegistryNumber"))) {
                        t = DetailApi.served(t).deepCopy();
                        if (quoted) {
                            t.addProperty("driverQuoted", "Y");
                        }
                        found.add(t);
                    }
                }
                Collections.sort(found, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject x, JsonObject y) {
                        return StubBackend.str(y, "createTime").compareTo(StubBackend.str(x, "createTime"));
                    }
                });
                JsonArray all = new JsonArray();
                for (JsonObject t : found) {
                    all.add(t);
                }
                return StubBackend.ok(StubBackend.listOf(StubBackend.page(all, req)));
            }
        });
        // One step on 11→12→13→14→15 by the transport's driver; 14→15 needs the uploaded receipt.
        b.on("/stg/transportInfo/modify", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) throws Exception {
                JsonObject t = b.find("transports", "transportId", StubBackend.str(req, "transportId"));
                if (t == null) {
                    return StubBackend.fail("运单不存在");
                }
                JsonObject trace = req.getAsJsonObject("transportStateTrace");
                String owner = StubBackend.str(t, "vechicleOwnerId");
                if (!owner.equals(StubBackend.str(req, "vechicleOwnerId")) || !owner.equals(StubBackend.str(trace, "stateChangedBy"))) {
                    return StubBackend.fail("您不是该运单的承运人，不能变更运单状态");
                }
                int current = Integer.parseInt(StubBackend.str(t, "orderStateSubCode"));
                int previous = trace.get("previousStateCode").getAsInt();
                int next = trace.get("currentStateCode").getAsInt();
                if (previous != current || next != current + 1 || current < 11 || current > 14
                        || next != req.get("orderStateSubCode").getAsInt()) {
                    return StubBackend.fail("运单状态已变更，请刷新后重试");
                }
                String img = StubBackend.str(trace, "evidenceImgpath");
                if (next == 15 && (img == null || img.isEmpty() || b.file("d10/" + img) == null)) {
                    return StubBackend.fail("请上传签收单");
                }
                t.addProperty("orderStateCode", String.valueOf(next));
                t.addProperty("orderStateSubCode", String.valueOf(next));
                t.addProperty("lastModifyTime", DetailApi.now());
                t.getAsJsonArray("transportStateTraceList").add(trace);
                return StubBackend.ok((String) null);
            }
        });
        // The driver rates the cargo owner of a completed transport, once.
        b.on("/stg/transportMaint/appraisal/saveAppraisal", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject t = b.find("transports", "transportId", StubBackend.str(req, "transportId"));
                if (t == null || !StubBackend.str(t, "vechicleOwnerId").equals(StubBackend.str(req, "userId"))) {
                    return StubBackend.fail("您不是该运单的承运人，不能评价");
                }
                if (!"5".equals(StubBackend.str(t, "orderStateSubCode")) || "Y".equals(StubBackend.str(t, "vechicleOwnerAppraised"))) {
                    return StubBackend.fail("该运单不能评价或已评价");
                }
                JsonObject appraisal = req.deepCopy();
                appraisal.remove("sign");
                appraisal.addProperty("createTime", DetailApi.now());
                b.list("appraisals").add(appraisal);
                t.addProperty("vechicleOwnerAppraised", "Y");
                return StubBackend.ok((String) null);
            }
        });
    }
}
