/*
 * Envelope for the vehicle dictionary reply, in which code and msg describe the outcome and data
 * holds one VehicleSettingInfo that stays null until setData is called.
 */
package com.alberel.bean;

/**
 * 车辆字典返回：{code, msg, data: VehicleSettingInfo}
 */
public class VehicleSettingBean {

    private String code;

    private String msg;

    private VehicleSettingInfo data;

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

    public VehicleSettingInfo getData() {
        return data;
    }

    public void setData(VehicleSettingInfo data) {
        this.data = data;
    }
}
