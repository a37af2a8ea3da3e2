/*
 * Stand-in for the app's server (http://backend.example/api/... and the file server under /fs/),
 * which can't be had here: a small working replacement for the tests and the start command, not
 * part of the app's build. JDK HttpServer and Gson on 127.0.0.1 and a free port; the state lives in
 * memory, loaded at start from a JSON data file (default stubs/backend/data.json). Every request's
 * "sign" is checked with the rule of com.alberel.SignSupport. Replies use the app's envelope:
 * code "1000" = success, msg, data; uploads answer code "true" and fname. SMS codes are printed
 * and kept, as an SMS gateway would send them. Each *Api class beside this one adds its endpoints.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class StubBackend {

    public static final String DEFAULT_DATA = "stubs/backend/data.json";
    static final String SIGN_KEY = "alberel-truck-2017";

    /** One endpoint: takes the request body, returns the reply. */
    public interface Api {
        JsonObject handle(JsonObject request) throws Exception;
    }

    final JsonObject data;
    private final HttpServer server;
    private final File fsDir;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> uploadFields = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private long lastId;

    public StubBackend(File dataFile) throws IOException {
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        fsDir = new File(dataFile.getAbsoluteFile().getParentFile(), "fs");
        lastId = 1000;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveApi(exchange);
            }
        });
        server.createContext("/fs/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveFile(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        UserApi.register(this);
        GoodsApi.register(this);
        DetailApi.register(this);
        MyTransportApi.register(this);
        PaymentApi.register(this);
        ExceptionApi.register(this);
        PersonalApi.register(this);
        CertifyApi.register(this);
        AccountApi.register(this);
        ListsApi.register(this);
        MiscApi.register(this);
        server.start();
    }

    /** Starts the stub on a data file given as the first argument (default stubs/backend/data.json). */
    public static void main(String[] args) throws IOException {
        StubBackend backend = new StubBackend(new File(args.length > 0 ? args[0] : DEFAULT_DATA));
        System.out.println("stub backend: " + backend.url());
    }

    /** The value for the app's setting -Dalberel.server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint under its path below /api, e.g. "/stg/user/nonlogin/login". */
    public void on(String path, Api api) {
        apis.put(path, api);
    }

    // ---------------------------------------------------------------- state

    /** A top-level array of the data file, created empty if the file has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first element of a list whose field has the given text value, or null. */
    public synchronized JsonObject find(String listName, String field, String value) {
        for (JsonElement e : list(listName)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject user(String userId) {
        return find("users", "userId", userId);
    }

    public synchronized long nextId() {
        return ++lastId;
    }

    /** The SMS code last sent to a phone (what the driver reads on the phone). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Sends an SMS code: prints it and keeps it for the check. */
    public String sendSms(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return code;
    }

    /** True when the code is the one last sent to the phone; a code is used once. */
    public boolean checkSms(String phone, String code) {
        return code != null && smsCodes.remove(phone, code);
    }

    /** Stores a file served under /fs/path. */
    public void putFile(String path, byte[] content) {
        files.put(path, content);
    }

    /** A file served under /fs/path, or null. */
    public byte[] file(String path) throws IOException {
        byte[] content = files.get(path);
        File onDisk = new File(fsDir, path);
        if (content == null && onDisk.isFile() && onDisk.getCanonicalPath().startsWith(fsDir.getCanonicalPath())) {
            content = Files.readAllBytes(onDisk.toPath());
        }
        return content;
    }

    /** The form fields sent beside the file of the upload stored under /fs/path, or null. */
    public Map<String, String> uploadFields(String path) {
        return uploadFields.get(path);
    }

    // ---------------------------------------------------------------- replies

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1000");
        reply.addProperty("msg", "成功");
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    public static JsonObject ok(String data) {
        JsonObject reply = ok((JsonElement) null);
        reply.addProperty("data", data);
        return reply;
    }

    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "1001");
        reply.addProperty("msg", msg);
        return reply;
    }

    /** A request field as text, or null. */
    public static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }

    /**
     * One page of a list by the request's page {pageCurrent, pageSize}; pages "0" and "1" are both
     * the first. Without a page map the whole list.
     */
    public static JsonArray page(JsonArray all, JsonObject request) {
        if (!request.has("page")) {
            return all;
        }
        JsonObject page = request.getAsJsonObject("page");
        int size = Integer.parseInt(str(page, "pageSize"));
        int from = Math.max(0, Integer.parseInt(str(page, "pageCurrent")) - 1) * size;
        JsonArray result = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) {
            result.add(all.get(i));
        }
        return result;
    }

    /** {"list": items}, the shape of the app's *DataBean. */
    public static JsonObject listOf(JsonArray items) {
        JsonObject o = new JsonObject();
        o.add("list", items);
        return o;
    }

    // ---------------------------------------------------------------- signature

    /** The sign of SignSupport: MD5 hex of the sorted key=value pairs, nested maps in braces, plus the key. */
    static String sign(JsonObject params) {
        return md5(flatten(params) + "&key=" + SIGN_KEY);
    }

    private static String flatten(JsonObject map) {
        TreeMap<String, JsonElement> sorted = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : map.entrySet()) {
            if (!"sign".equals(e.getKey()) && !e.getValue().isJsonNull()) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, JsonElement> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            JsonElement v = e.getValue();
            sb.append(e.getKey()).append('=')
                    .append(v.isJsonObject() ? "{" + flatten(v.getAsJsonObject()) + "}" : v.getAsString());
        }
        return sb.toString();
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api".length());
        byte[] body = readAll(exchange.getRequestBody());
        JsonObject reply;
        try {
            if (path.startsWith("/stg/user/common/upload/")) {
                reply = upload(path, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            } else {
                Api api = apis.get(path);
                JsonObject request = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                if (api == null) {
                    send(exchange, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (!sign(request).equals(str(request, "sign"))) {
                    reply = fail("签名错误");
                    reply.addProperty("code", "1002");
                } else {
                    synchronized (this) {
                        reply = api.handle(request);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("服务器错误：" + e);
            reply.addProperty("code", "1500");
        }
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A multipart upload of one file (field "upfile") to /stg/user/common/upload/<code>/, kept under /fs/d<code>/; its other fields are kept for uploadFields. */
    private JsonObject upload(String path, String contentType, byte[] body) {
        String code = path.replaceAll("\\D", "");
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int headerEnd = text.indexOf("\r\n\r\n", text.indexOf("filename="));
        int end = text.indexOf("\r\n" + boundary, headerEnd);
        String disposition = text.substring(text.indexOf("filename="), headerEnd);
        String original = disposition.substring(10, disposition.indexOf('"', 10));
        String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')) : ".jpg";
        String fname = "u" + nextId() + ext;
        byte[] content = new byte[end - headerEnd - 4];
        System.arraycopy(body, headerEnd + 4, content, 0, content.length);
        putFile("d" + code + "/" + fname, content);
        Map<String, String> fields = new TreeMap<>();
        for (String part : text.split(Pattern.quote(boundary))) {
            int valueAt = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (valueAt != -1 && nameAt != -1 && nameAt < valueAt && !part.substring(0, valueAt).contains("filename=")) {
                String value = part.substring(valueAt + 4, part.length() - 2);
                fields.put(part.substring(nameAt + 6, part.indexOf('"', nameAt + 6)),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        uploadFields.put("d" + code + "/" + fname, fields);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "true");
        reply.addProperty("fname", fname);
        reply.addProperty("msg", "上传成功");
        return reply;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/fs/".length());
        byte[] content = file(path);
        if (content == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".pdf") ? "application/pdf"
                : path.endsWith(".json") ? "application/json; charset=utf-8" : path.endsWith(".png") ? "image/png"
                : "application/octet-stream";
        send(exchange, 200, type, content);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] content) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, content.length);
        OutputStream os = exchange.getResponseBody();
        os.write(content);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            bos.write(buffer, 0, len);
        }
        return bos.toByteArray();
    }
}
