/*
 * Holds the charge item list response: code and msg strings and a list of ChargeInfo. Values are
 * stored and returned as given, and data is null until set.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 收费项列表返回：{code, msg, data: [ChargeInfo]}
 */
public class ChargeListBean {

    private String code;

    private String msg;

    private List<ChargeInfo> data;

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

    public List<ChargeInfo> getData() {
        return data;
    }

    public void setData(List<ChargeInfo> data) {
        this.data = data;
    }
}
