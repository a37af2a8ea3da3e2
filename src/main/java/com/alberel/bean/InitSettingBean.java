/*
 * Init settings response: code and msg strings and an InitSettingInfo payload, whose two lists
 * AlberelApplication.setInitSetting stores.
 */
package com.alberel.bean;

/**
 * 初始化设置返回：{code, msg, data: InitSettingInfo}
 */
public class InitSettingBean {

    private String code;

    private String msg;

    private InitSettingInfo data;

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

    public InitSettingInfo getData() {
        return data;
    }

    public void setData(InitSettingInfo data) {
        this.data = data;
    }
}
