/*
 * Part of the stub backend (see StubBackend): changing nickname, password and portrait.
 */
package com.alberel.stub;

import com.google.gson.JsonObject;

class AccountApi {

    static void register(final StubBackend b) {
        b.on("/stg/user/userInfo/nickname", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject user = b.user(StubBackend.str(req, "userId"));
                String nickname = StubBackend.str(req, "userNickname");
                if (user == null) {
                    return StubBackend.fail("用户不存在");
                }
                if (nickname == null || nickname.trim().isEmpty()) {
                    return StubBackend.fail("请输入昵称");
                }
                user.addProperty("userNickname", nickname);
                return StubBackend.ok((String) null);
            }
        });
        // loginPassword is MD5(old)|MD5(new)
        b.on("/stg/user/nonlogin/resetpwd", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject user = b.find("users", "loginAccount", StubBackend.str(req, "loginAccount"));
                String[] pwd = String.valueOf(StubBackend.str(req, "loginPassword")).split("\\|");
                if (user == null) {
                    return StubBackend.fail("该手机号未注册，");
                }
                if (pwd.length != 2 || pwd[1].isEmpty()) {
                    return StubBackend.fail("密码格式错误，");
                }
                if (!pwd[0].equals(StubBackend.str(user, "loginPassword"))) {
                    return StubBackend.fail("原密码错误，");
                }
                user.addProperty("loginPassword", pwd[1]);
                return StubBackend.ok(user);
            }
        });
        b.on("/stg/user/userInfo/avatar", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) throws Exception {
                JsonObject user = b.user(StubBackend.str(req, "userId"));
                String fname = StubBackend.str(req.getAsJsonObject("userInfo"), "avatarImgpath");
                if (user == null) {
                    return StubBackend.fail("用户不存在");
                }
                if (fname == null || b.file("d5/" + fname) == null) {
                    return StubBackend.fail("头像文件不存在");
                }
                if (!user.has("userInfo") || !user.get("userInfo").isJsonObject()) {
                    user.add("userInfo", new JsonObject());
                }
                user.getAsJsonObject("userInfo").addProperty("avatarImgpath", fname);
                return StubBackend.ok((String) null);
            }
        });
    }
}
