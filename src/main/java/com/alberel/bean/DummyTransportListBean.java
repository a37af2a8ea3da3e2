/*
 * Transport list response: code and msg strings and a TransportDataBean whose list holds the
 * entries. It has the same shape as CouponListBean and MessageListBean.
 */
package com.alberel.bean;

/**
 * 运单列表返回：{code, msg, data: {list: [TransportInfo]}}
 */
public class DummyTransportListBean {

    private String code;

    private String msg;

    private TransportDataBean data;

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

    public TransportDataBean getData() {
        return data;
    }

    public void setData(TransportDataBean data) {
        this.data = data;
    }
}
