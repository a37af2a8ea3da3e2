/*
 * Part of the stub backend (see StubBackend): certifying as a driver: the vehicle dictionary and the submitted data.
 * A submission is stored on the user and waits for the platform's review (certification "1"); only an unchanged
 * resubmission of a certified ("2") driver keeps "2". The driving-licence path is kept as the file server's
 * URL of /fs/d3/ before the names, the form the app reads back.
 */
package com.alberel.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class CertifyApi {

    static void register(final StubBackend b) {
        final String licencePrefix = b.url() + "/fs/d3/";
        for (JsonElement e : b.list("users")) {
            JsonObject driver = e.getAsJsonObject().getAsJsonObject("driverInfo");
            String path = StubBackend.str(driver, "driveLicenceImgpath");
            if (path != null && !path.startsWith("http")) {
                driver.addProperty("driveLicenceImgpath", licencePrefix + path);
            }
        }
        b.on("/stg/dict/all/", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject dict = new JsonObject();
                dict.add("carTypeAttrsRels", b.list("carTypeAttrsRels"));
                return StubBackend.ok(dict);
            }
        });
        b.on("/stg/user/userInfo/modify", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject user = b.user(StubBackend.str(req, "userId"));
                if (user == null) {
                    return StubBackend.fail("用户不存在");
                }
                JsonObject info = req.getAsJsonObject("userInfo");
                for (JsonElement e : b.list("users")) {
                    JsonObject other = e.getAsJsonObject().getAsJsonObject("userInfo");
                    if (e != user && other != null && StubBackend.str(info, "idNo").equals(StubBackend.str(other, "idNo"))) {
                        return StubBackend.fail("该身份证号已被其他账号认证");
                    }
                }
                String current = StubBackend.str(user.getAsJsonObject("userInfo"), "idCertified");
                String status = "2".equals(current) && "2".equals(StubBackend.str(info, "idCertified")) ? "2" : "1";
                JsonObject driver = req.getAsJsonObject("driverInfo");
                driver.addProperty("driveLicenceImgpath", licencePrefix + StubBackend.str(driver, "driveLicenceImgpath"));
                JsonObject vechicle = req.getAsJsonObject("vechicle");
                vechicle.addProperty("weightCapacity", vechicle.get("weightCapacity").getAsInt());
                vechicle.addProperty("weightCapacity2", vechicle.get("weightCapacity2").getAsDouble());
                merge(user, "userInfo", info);
                merge(user, "driverInfo", driver);
                merge(user, "vechicle", vechicle);
                if (!user.getAsJsonObject("vechicle").has("vechicleId")) {
                    user.getAsJsonObject("vechicle").addProperty("vechicleId", b.nextId());
                }
                user.getAsJsonObject("userInfo").addProperty("idCertified", status);
                user.getAsJsonObject("driverInfo").addProperty("driveLicenceCertified", status);
                user.getAsJsonObject("driverInfo").addProperty("qualificationCertified", status);
                user.getAsJsonObject("vechicle").addProperty("vechicleCertified", status);
                return StubBackend.ok("提交成功");
            }
        });
    }

    /** Copies the submitted fields onto the user's part of that name (made if missing), keeping the others. */
    private static void merge(JsonObject user, String part, JsonObject submitted) {
        if (!user.has(part) || !user.get(part).isJsonObject()) {
            user.add(part, new JsonObject());
        }
        for (Map.Entry<String, JsonElement> e : submitted.entrySet()) {
            if (!"userId".equals(e.getKey()) && !"userType".equals(e.getKey())) {
                user.getAsJsonObject(part).add(e.getKey(), e.getValue());
            }
        }
    }
}
