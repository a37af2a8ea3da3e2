/*
 * Part of the stub backend (see StubBackend): the personal tab: income, withdrawal, wallet records, bank accounts.
 * Wallet records of the data file give their age in "daysAgo" (so "this week" holds whenever the stub runs);
 * at start they get their createTime from it.
 */
package com.alberel.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Serves the personal-tab endpoints from the walletRecords and bankAccounts lists and each user's
 * userInfo. At registration each record's daysAgo becomes a createTime at hour 0 of that day.
 * records() keeps a user's records, optionally only those from this Monday on, newest first by
 * createTime text. A withdrawal needs a bank account, a positive amount and enough balance; it
 * then lowers the balance and appends a "D" record.
 */
class PersonalApi {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(final StubBackend b) {
        for (JsonElement e : b.list("walletRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (record.has("daysAgo")) {
                Calendar c = Calendar.getInstance();
                c.add(Calendar.DAY_OF_MONTH, -record.remove("daysAgo").getAsInt());
                c.set(Calendar.HOUR_OF_DAY, 0);
                record.addProperty("createTime", new SimpleDateFormat(TIME, Locale.US).format(c.getTime()));
            }
        }
        b.on("/stg/user/currentWeekIncome", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                BigDecimal sum = BigDecimal.ZERO;
                for (JsonElement e : records(b, StubBackend.str(req, "userId"), true)) {
                    if ("I".equals(StubBackend.str(e.getAsJsonObject(), "walletTxnType"))) {
                        sum = sum.add(new BigDecimal(StubBackend.str(e.getAsJsonObject(), "walletTxnAmount")));
                    }
                }
                return StubBackend.ok(new JsonPrimitive(sum));
            }
        });
        b.on("/stg/user/walletRecordList", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                return StubBackend.ok(records(b, StubBackend.str(req, "userId"), "1".equals(StubBackend.str(req, "currentWeekOnly"))));
            }
        });
        b.on("/stg/user/bankAccountList", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                JsonArray accounts = new JsonArray();
                for (JsonElement e : b.list("bankAccounts")) {
                    if (StubBackend.str(e.getAsJsonObject(), "userId").equals(StubBackend.str(req, "userId"))) {
                        accounts.add(e);
                    }
                }
                return StubBackend.ok(accounts);
            }
        });
        b.on("/stg/user/withdrawRequest", new StubBackend.Api() {
            @Override
            public JsonObject handle(JsonObject req) {
                String userId = StubBackend.str(req, "userId");
                JsonObject user = b.user(userId);
                JsonObject info = user == null ? null : user.getAsJsonObject("userInfo");
                BigDecimal amount = new BigDecimal(StubBackend.str(req, "withdrawAmount"));
                BigDecimal balance = new BigDecimal(info == null ? "0" : StubBackend.str(info, "userWalletBalance"));
                String refusal = null;
                if (b.find("bankAccounts", "userId", userId) == null) {
                    refusal = "请先绑定提现银行卡";
                } else if (amount.signum() <= 0) {
                    refusal = "提现金额无效";
                } else if (amount.compareTo(balance) > 0) {
                    refusal = "余额不足";
                }
                if (refusal != null) {
                    JsonObject reply = StubBackend.fail(refusal);
                    reply.addProperty("data", refusal);
                    return reply;
                }
                info.addProperty("userWalletBalance", balance.subtract(amount).toPlainString());
                JsonObject record = new JsonObject();
                record.addProperty("walletRecordId", b.nextId());
                record.addProperty("userId", user.get("userId").getAsLong());
                record.addProperty("createTime", new SimpleDateFormat(TIME, Locale.US).format(new Date()));
                record.addProperty("fromUserName", "提现到银行卡");
                record.add("fromUserAvatar", info.get("avatarImgpath"));
                record.addProperty("walletTxnType", "D");
                record.addProperty("walletTxnAmount", amount.toPlainString());
                b.list("walletRecords").add(record);
                return StubBackend.ok("提现申请已提交");
            }
        });
    }

    /** A user's wallet records, newest first; with weekOnly those since this Monday. */
    private static JsonArray records(StubBackend b, String userId, boolean weekOnly) {
        Calendar monday = Calendar.getInstance();
        // Days back to Monday: DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so Wednesday (4)
        // steps back (4+5)%7=2 days and Sunday (1) steps back 6.
        monday.add(Calendar.DAY_OF_MONTH, -((monday.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        String since = weekOnly ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(monday.getTime()) : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : b.list("walletRecords")) {
            JsonObject record = e.getAsJsonObject();
            if (StubBackend.str(record, "userId").equals(userId) && StubBackend.str(record, "createTime").compareTo(since) >= 0) {
                found.add(record);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return StubBackend.str(y, "createTime").compareTo(StubBackend.str(x, "createTime"));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject record : found) {
            result.add(record);
        }
        return result;
    }
}
