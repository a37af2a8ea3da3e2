/*
 * Part of the stub backend (see StubBackend): reporting an exception on a transport and its handling.
 * A report is kept in "exceptions" (status R, new) and marked on its transport as
 * userReportException; its photos are the uploads kept under /fs/d13/.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

class ExceptionApi {

    /** The states of a transport that its vehicle carries (deposit paid): exceptions are reported on these. */
    static final List<String> CARRIED = Arrays.asList("11", "12", "13", "14", "15", "5");

    static void register(final StubBackend b) {
        b.on("/stg/transportInfo/basicList", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonArray result = new JsonArray();
                for (JsonElement e : b.list("transports")) {
                    JsonObject t = e.getAsJsonObject();
                    if (StubBackend.str(req, "vechicleRegistryNumber").equals(StubBackend.str(t, "vechicleRegistryNumber"))
                            && CARRIED.contains(StubBackend.str(t, "orderStateSubCode"))) {
                        JsonObject item = new JsonObject();
                        item.add("transportId", t.get("transportId"));
                        item.add("transportNumber", t.get("transportNumber"));
                        result.add(item);
                    }
                }
                return StubBackend.ok(result);
            }
        });
        b.on("/stg/transportInfo/vechicle/saveException", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject t = b.find("transports", "transportId", StubBackend.str(req, "transportId"));
                if (t == null) {
                    return StubBackend.fail("运单不存在");
                }
                String desc = StubBackend.str(req, "exceptionDesc");
                if (desc == null || desc.trim().isEmpty()) {
                    return StubBackend.fail("请填写异常描述");
                }
                int id = 4000;
                for (JsonElement e : b.list("exceptions")) {
                    id = Math.max(id, e.getAsJsonObject().get("exceptionId").getAsInt());
                }
                JsonObject exception = new JsonObject();
                exception.addProperty("exceptionId", id + 1);
                exception.addProperty("exceptionTypeCode", StubBackend.str(req, "exceptionTypeCode"));
                exception.addProperty("exceptionDesc", desc);
                exception.add("transportId", t.get("transportId"));
                exception.addProperty("exceptionEvidenceUrl", StubBackend.str(req, "exceptionEvidenceUrl"));
                exception.addProperty("exceptionStatus", "R");
                exception.addProperty("createTime", System.currentTimeMillis());
                exception.add("userExceptionTraceList", new JsonArray());
                b.list("exceptions").add(exception);
                JsonObject mark = new JsonObject();
                mark.addProperty("exceptionId", id + 1);
                mark.addProperty("exceptionTypeCode", StubBackend.str(req, "exceptionTypeCode"));
                mark.addProperty("exceptionStatus", "R");
                t.add("userReportException", mark);
                return StubBackend.ok("异常已上报，工单号" + (id + 1) + "，客服将尽快处理");
            }
        });
        b.on("/stg/transportInfo/vechicle/exceptionDetail", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject exception = b.find("exceptions", "exceptionId", StubBackend.str(req, "exceptionId"));
                return exception == null ? StubBackend.fail("异常工单不存在") : StubBackend.ok(exception);
            }
        });
    }
}
