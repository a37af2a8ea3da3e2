/*
 * Part of the stub backend (see StubBackend): the deposit payment; the gateway stand-in answers unpaid.
 * Each payment request is checked (a transport in state 2 quoted by this user, the deposit amount,
 * the bound card, the SMS code) and recorded in "payments" as UNPAID. The Reapal and UnionPay
 * gateways are billing, so no request here is ever paid: their pages say so and lead nowhere.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class PaymentApi {

    static final int DEPOSIT = 20000;

    static void register(final StubBackend b) {
        b.on("/stg/realpal/payRequest", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String refused = refusal(b, req);
                if (refused != null) {
                    return StubBackend.fail(refused);
                }
                JsonObject order = order(b, req, "reapal");
                return StubBackend.ok(page("融宝支付", order, "本环境不连接融宝支付网关，未扣款，保证金未支付。"));
            }
        });
        b.on("/stg/payment/checkCar", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String refused = refusal(b, req);
                if (refused != null) {
                    return StubBackend.fail(refused);
                }
                JsonObject card = b.find("unionpayCards", "userId", StubBackend.str(req, "userId"));
                JsonObject data = new JsonObject();
                data.addProperty("isUnionpay", card == null ? "0" : "1");
                data.addProperty("accountHolder", card == null ? "" : StubBackend.str(card, "accountHolder"));
                data.addProperty("accountNumber", card == null ? "" : StubBackend.str(card, "accountNumber"));
                return StubBackend.ok(data);
            }
        });
        b.on("/stg/payment/consumeSMS", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String refused = cardRefusal(b, req);
                if (refused != null) {
                    return StubBackend.fail(refused);
                }
                String phone = StubBackend.str(req, "accountHolder");
                b.sendSms(phone);
                return StubBackend.ok("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7));
            }
        });
        b.on("/stg/payment/consume", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String refused = cardRefusal(b, req);
                if (refused != null) {
                    return StubBackend.fail(refused);
                }
                String code = StubBackend.str(req, "smsCode");
                if (code == null || code.isEmpty()) {
                    return StubBackend.fail("请输入短信验证码");
                }
                if (!b.checkSms(StubBackend.str(req, "accountHolder"), code)) {
                    return StubBackend.fail("短信验证码错误");
                }
                order(b, req, "unionpay");
                return StubBackend.fail("银联支付未完成：本环境不连接银联支付网关，未扣款，保证金未支付");
            }
        });
        b.on("/stg/payment/openAndConsume", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String refused = refusal(b, req);
                if (refused != null) {
                    return StubBackend.fail(refused);
                }
                String card = StubBackend.str(req, "accountNumber");
                if (card == null || !card.matches("\\d{16,19}")) {
                    return StubBackend.fail("银行卡号格式不正确");
                }
                JsonObject order = order(b, req, "unionpay-open");
                return StubBackend.ok(page("银联在线开通并支付", order, "卡号：" + card.substring(0, 4) + " **** "
                        + card.substring(card.length() - 4) + "<br>本环境不连接银联，未开通，未扣款，保证金未支付。"));
            }
        });
    }

    /** Why the request's transport can't be paid by its user, or null when it can. */
    private static String refusal(StubBackend b, JsonObject req) {
        JsonObject t = b.find("transports", "transportId", StubBackend.str(req, "transportId"));
        if (t == null) {
            return "运单不存在";
        }
        if (!"2".equals(StubBackend.str(t, "orderStateSubCode"))) {
            return "该运单当前无需支付保证金";
        }
        if (!String.valueOf(StubBackend.str(t, "vechicleOwnerId")).equals(StubBackend.str(req, "userId"))) {
            return "您不是该运单的承运人";
        }
        if (!String.valueOf(DEPOSIT).equals(StubBackend.str(req, "txnAmt"))) {
            return "支付金额与保证金不符";
        }
        return null;
    }

    /** As refusal, and the card must be the one bound to the user. */
    private static String cardRefusal(StubBackend b, JsonObject req) {
        String refused = refusal(b, req);
        if (refused != null) {
            return refused;
        }
        JsonObject card = b.find("unionpayCards", "userId", StubBackend.str(req, "userId"));
        if (card == null || !StubBackend.str(card, "accountNumber").equals(StubBackend.str(req, "accountNumber"))
                || !StubBackend.str(card, "accountHolder").equals(StubBackend.str(req, "accountHolder"))) {
            return "银行卡信息不符";
        }
        return null;
    }

    /** Records a payment order of the request; the gateway stand-in never pays it. */
    private static JsonObject order(StubBackend b, JsonObject req, String channel) {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "PAY" + b.nextId());
        order.add("userId", req.get("userId"));
        order.add("transportId", req.get("transportId"));
        order.add("transportNumber", req.get("transportNumber"));
        order.add("txnAmt", req.get("txnAmt"));
        order.addProperty("channel", channel);
        order.addProperty("status", "UNPAID");
        JsonArray payments = b.list("payments");
        payments.add(order);
        return order;
    }

    /** The gateway stand-in's page: the order and its unpaid state, with no link or form. */
    private static String page(String title, JsonObject order, String note) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "（测试环境）</h3>"
                + "<p>订单号：" + StubBackend.str(order, "orderNo") + "<br>运单号：" + StubBackend.str(order, "transportNumber")
                + "<br>金额：" + DEPOSIT / 100 + ".00元</p><p>" + note + "</p></body></html>";
    }
}
