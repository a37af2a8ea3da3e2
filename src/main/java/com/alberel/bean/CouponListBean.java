/*
 * Coupon list response: code and msg strings, with data wrapping the coupon list in a
 * CouponDataBean, one level deeper than a plain list.
 */
package com.alberel.bean;

/**
 * 优惠券列表返回：{code, msg, data: {list: [CouponInfo]}}
 */
public class CouponListBean {

    private String code;

    private String msg;

    private CouponDataBean data;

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

    public CouponDataBean getData() {
        return data;
    }

    public void setData(CouponDataBean data) {
        this.data = data;
    }
}
