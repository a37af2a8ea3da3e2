/*
 * Holds one charge item: its name, its charge type and three int amounts for the unit rate, the
 * start price and the cap. Values go in and out only through the setters and getters, and nothing
 * here computes a charge from them.
 */
package com.alberel.bean;

/** 收费项 */
public class ChargeInfo {

    /** 计费项名称 */
    private String chargeItemName;
    /** 计费类型 */
    private String chargeType;
    /** 单价 */
    private int chargeRate;
    /** 起步价 */
    private int minimalCharge;
    /** 封顶价格 */
    private int maximumCharge;


    public String getChargeItemName() {
        return chargeItemName;
    }

    public void setChargeItemName(String chargeItemName) {
        this.chargeItemName = chargeItemName;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public int getChargeRate() {
        return chargeRate;
    }

    public void setChargeRate(int chargeRate) {
        this.chargeRate = chargeRate;
    }

    public int getMinimalCharge() {
        return minimalCharge;
    }

    public void setMinimalCharge(int minimalCharge) {
        this.minimalCharge = minimalCharge;
    }

    public int getMaximumCharge() {
        return maximumCharge;
    }

    public void setMaximumCharge(int maximumCharge) {
        this.maximumCharge = maximumCharge;
    }
}
