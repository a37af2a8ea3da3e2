/*
 * Single transport detail response: code and msg strings and one TransportInfo, unlike the list
 * responses, which wrap a data bean.
 */
package com.alberel.bean;

/**
 * 运单详情返回：{code, msg, data: TransportInfo}
 */
public class TransportInfoBean {

    private String code;

    private String msg;

    private TransportInfo data;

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

    public TransportInfo getData() {
        return data;
    }

    public void setData(TransportInfo data) {
        this.data = data;
    }
}
