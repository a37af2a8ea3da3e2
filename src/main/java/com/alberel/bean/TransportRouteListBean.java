/*
 * Holds the reply for the common-route list in the code, msg and data shape, where data is a list
 * of TransportRouteInfo entries that stays null until setData is called.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 常跑线路列表返回：{code, msg, data: [TransportRouteInfo]}
 */
public class TransportRouteListBean {

    private String code;

    private String msg;

    private List<TransportRouteInfo> data;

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

    public List<TransportRouteInfo> getData() {
        return data;
    }

    public void setData(List<TransportRouteInfo> data) {
        this.data = data;
    }
}
