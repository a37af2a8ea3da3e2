/*
 * Envelope for the wallet history reply, in which code and msg describe the outcome and data holds
 * a list of WalletRecord rows that stays null until setData is called.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 钱包记录列表返回：{code, msg, data: [WalletRecord]}
 */
public class WalletRecordListBean {

    private String code;

    private String msg;

    private List<WalletRecord> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<WalletRecord> getData() {
        return data;
    }

    public void setData(List<WalletRecord> data) {
        this.data = data;
    }
}
