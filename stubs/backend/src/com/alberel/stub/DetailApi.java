/*
 * Part of the stub backend (see StubBackend): a transport's detail, its agreement PDF, the charges and quoting.
 */
package com.alberel.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DetailApi {

    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    static void register(final StubBackend b) {
        // The agreement of each transport the stub knows, under /fs/d11/<transportNumber>.pdf.
        for (JsonElement e : b.list("transports")) {
            String number = StubBackend.str(e.getAsJsonObject(), "transportNumber");
            b.putFile("d11/" + number + ".pdf", agreement(number));
        }
        b.on("/stg/transportInfo/find/transport", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject t = b.find("transports", "transportId", StubBackend.str(req, "transportId"));
                return t == null ? StubBackend.fail("运单不存在") : StubBackend.ok(served(t));
            }
        });
        b.on("/stg/charges/all/", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                return StubBackend.ok(b.list("charges"));
            }
        });
        b.on("/stg/transportInfo/vechiclecontact/quote", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonObject t = b.find("transports", "transportId", StubBackend.str(req, "transportId"));
                if (t == null || !"1".equals(StubBackend.str(t, "orderStateSubCode"))) {
                    return StubBackend.fail("该运单已停止报价");
                }
                String userId = StubBackend.str(req, "userId");
                JsonObject user = b.user(userId);
                JsonObject vechicle = user == null ? null : user.getAsJsonObject("vechicle");
                if (vechicle == null || !StubBackend.str(vechicle, "vechicleId").equals(StubBackend.str(req, "vechicleId"))) {
                    return StubBackend.fail("车辆信息有误，不能报价");
                }
                if (StubBackend.str(req, "longitude") == null || StubBackend.str(req, "latitude") == null) {
                    return StubBackend.fail("无法获取当前位置信息，报价不成功！");
                }
                double amount;
                try {
                    amount = Double.parseDouble(StubBackend.str(req, "quotationAmount"));
                } catch (Exception e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    return StubBackend.fail("报价必须为有效金额");
                }
                JsonObject own = null;
                for (JsonElement e : b.list("quotes")) {
                    JsonObject q = e.getAsJsonObject();
                    if (!StubBackend.str(q, "transportId").equals(StubBackend.str(t, "transportId"))) {
                        continue;
                    }
                    if (StubBackend.str(q, "userId").equals(userId)) {
                        own = q;
                    } else if (q.get("quotationAmount").getAsDouble() < amount) {
                        return StubBackend.ok("INVALID");
                    }
                }
                if (own == null) {
                    own = new JsonObject();
                    own.add("transportId", t.get("transportId"));
                    own.addProperty("userId", Long.parseLong(userId));
                    b.list("quotes").add(own);
                }
                own.addProperty("quotationAmount", amount);
                return StubBackend.ok("报价成功，请等待货主确认！");
            }
        });
    }

    /**
     * A transport as served: one of the data file without lastModifyTime (published, or waiting for
     * the deposit) is served as changed just now, so that its quote or payment countdown runs.
     */
    static JsonObject served(JsonObject t) {
        if (StubBackend.str(t, "lastModifyTime") == null) {
            t = t.deepCopy();
            t.addProperty("lastModifyTime", now());
        }
        return t;
    }

    static synchronized String now() {
        return TIME.format(new Date());
    }

    /** A one-page PDF naming the transport, with a correct cross-reference table. */
    static byte[] agreement(String number) {
        String text = "BT /F1 18 Tf 72 720 Td (Transport agreement " + number + ") Tj ET";
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                    + " /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
