/*
 * Part of the stub backend (see StubBackend): SMS codes, register, log in, reset a forgotten
 * password, find a referrer. Users are kept with their MD5 passwords.
 */
package com.alberel.stub;

import com.google.gson.JsonObject;

/**
 * Registers the account endpoints against the users list, keyed by loginAccount (the phone
 * number). sendcode refuses type "1" for a known phone and type "2" for an unknown one before it
 * sends a code. register and forgot each use up that code through checkSms, so a code works only
 * once. Passwords are stored and compared exactly as the request sends them.
 */
class UserApi {

    static void register(final StubBackend b) {
        b.on("/stg/main/nonlogin/sendcode", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String phone = StubBackend.str(req, "phone");
                boolean registered = b.find("users", "loginAccount", phone) != null;
                if ("1".equals(StubBackend.str(req, "type")) && registered) {
                    return StubBackend.fail("该手机号已注册");
                }
                if ("2".equals(StubBackend.str(req, "type")) && !registered) {
                    return StubBackend.fail("该手机号未注册");
                }
                b.sendSms(phone);
                return StubBackend.ok((String) null);
            }
        });
        b.on("/stg/user/nonlogin/register", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String phone = StubBackend.str(req, "loginAccount");
                if (b.find("users", "loginAccount", phone) != null) {
                    return StubBackend.fail("该手机号已注册");
                }
                if (!b.checkSms(phone, StubBackend.str(req, "smsMessageCode"))) {
                    return StubBackend.fail("验证码错误");
                }
                JsonObject user = new JsonObject();
                user.addProperty("userId", b.nextId());
                user.addProperty("loginAccount", phone);
                user.addProperty("loginPassword", StubBackend.str(req, "loginPassword"));
                user.addProperty("userType", StubBackend.str(req, "userType"));
                user.addProperty("userNickname", "");
                if (req.has("shareRegisterUserId")) {
                    user.add("shareRegisterUserId", req.get("shareRegisterUserId"));
                }
                JsonObject info = new JsonObject();
                info.addProperty("mobileNumber", phone);
                info.addProperty("userWalletBalance", "0");
                user.add("userInfo", info);
                b.list("users").add(user);
                return StubBackend.ok(user);
            }
        });
        b.on("/stg/user/nonlogin/forgot", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject user = b.find("users", "loginAccount", StubBackend.str(req, "loginAccount"));
                if (user == null) {
                    return StubBackend.fail("该手机号未注册");
                }
                if (!b.checkSms(StubBackend.str(req, "loginAccount"), StubBackend.str(req, "smsMessageCode"))) {
                    return StubBackend.fail("验证码错误");
                }
                user.addProperty("loginPassword", StubBackend.str(req, "loginPassword"));
                return StubBackend.ok(user);
            }
        });
        b.on("/stg/user/nonlogin/login", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject user = b.find("users", "loginAccount", StubBackend.str(req, "loginAccount"));
                if (user == null || !user.get("loginPassword").getAsString().equals(StubBackend.str(req, "loginPassword"))) {
                    return StubBackend.fail("账号或密码错误，");
                }
                return StubBackend.ok(user);
            }
        });
        b.on("/stg/user/findShareRegister", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject user = b.find("users", "loginAccount", StubBackend.str(req, "loginAccount"));
                if (user == null) {
                    return StubBackend.fail("推荐人未注册");
                }
                JsonObject found = new JsonObject();
                found.add("userId", user.get("userId"));
                JsonObject info = user.getAsJsonObject("userInfo");
                found.addProperty("realname", StubBackend.str(info, "realname"));
                return StubBackend.ok(found);
            }
        });
    }
}
