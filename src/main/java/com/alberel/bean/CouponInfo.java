/*
 * Holds one coupon record tied to a user and a transport: its name, description, amount, expiry,
 * modification time and state. Every field moves only through its getter and setter, with no
 * parsing or checks.
 */
package com.alberel.bean;

/** 优惠券信息 */
public class CouponInfo {

    /** ID */
    private int userId;
    /** ID */
    private int myCouponId;
    /** 运单ID */
    private long transportId;
    /** 优惠券名称 */
    private String couponName;
    /** 优惠券描述 */
    private String couponRemark;
    /** 优惠券金额 */
    private int amount;
    /** 优惠券失效时间 */
    private String couponOverdue;
    /** 优惠券修改时间 */
    private String modifidt;
    /** 优惠券状态 */
    private String state;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMyCouponId() {
        return myCouponId;
    }

    public void setMyCouponId(int myCouponId) {
        this.myCouponId = myCouponId;
    }

    public long getTransportId() {
        return transportId;
    }

    public void setTransportId(long transportId) {
        this.transportId = transportId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponRemark() {
        return couponRemark;
    }

    public void setCouponRemark(String couponRemark) {
        this.couponRemark = couponRemark;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCouponOverdue() {
        return couponOverdue;
    }

    public void setCouponOverdue(String couponOverdue) {
        this.couponOverdue = couponOverdue;
    }

    public String getModifidt() {
        return modifidt;
    }

    public void setModifidt(String modifidt) {
        this.modifidt = modifidt;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
