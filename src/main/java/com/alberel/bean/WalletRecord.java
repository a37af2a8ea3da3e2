/*
 * Describes one wallet transaction row: when it happened, who it came from (avatar, name and fan
 * level), whether money came in or went out, and how much. Every field is a String, so the time,
 * level, type code and amount are compared or parsed as text by whoever reads them.
 */
package com.alberel.bean;

/**
 * 钱包记录
 */
public class WalletRecord {

    private String createTime; //交易时间 yyyy-MM-dd HH:mm:ss

    private String fromUserAvatar; //来源用户头像

    private String fromUserName; //来源用户名称

    /**
     * Compared as the strings "1" and "2", not as numbers.
     */
    private String fromUserDegree; //粉丝级别 1:一级 2:二级

    private String walletTxnType; //变动类型 I:收入 D:支出

    /**
     * Kept as text, so no rounding or conversion happens in this class; any arithmetic is left to
     * the reader.
     */
    private String walletTxnAmount; //变动金额（元）

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(String fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getFromUserDegree() {
        return fromUserDegree;
    }

    public void setFromUserDegree(String fromUserDegree) {
        this.fromUserDegree = fromUserDegree;
    }

    public String getWalletTxnType() {
        return walletTxnType;
    }

    public void setWalletTxnType(String walletTxnType) {
        this.walletTxnType = walletTxnType;
    }

    public String getWalletTxnAmount() {
        return walletTxnAmount;
    }

    public void setWalletTxnAmount(String walletTxnAmount) {
        this.walletTxnAmount = walletTxnAmount;
    }
}
