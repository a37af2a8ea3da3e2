/*
 * Part of the stub backend (see StubBackend): version file, web pages.
 * The version file /fs/apk/version.json {version, description, forceUpdate, url} is made at start
 * from the data file's "version" section, whose url (a path under /fs/) becomes the file server's
 * address. The web pages, the invitation QR image and the update package are plain files in
 * stubs/backend/fs/.
 */
package com.alberel.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class MiscApi {

    static void register(final StubBackend b) {
        if (b.data.has("version")) {
            JsonObject section = b.data.getAsJsonObject("version");
            JsonObject version = new JsonObject();
            version.addProperty("version", StubBackend.str(section, "version"));
            version.addProperty("description", StubBackend.str(section, "description"));
            version.addProperty("forceUpdate", section.get("forceUpdate").getAsBoolean());
            version.addProperty("url", b.url() + "/fs/" + StubBackend.str(section, "url"));
            b.putFile("apk/version.json", version.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
