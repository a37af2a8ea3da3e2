/*
 * Adds the coupon list to whatever CommonDataBean carries; list is null until set.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 优惠券分页数据：{list: [CouponInfo]}
 */
public class CouponDataBean extends CommonDataBean {

    private List<CouponInfo> list;

    public List<CouponInfo> getList() {
        return list;
    }

    public void setList(List<CouponInfo> list) {
        this.list = list;
    }
}
