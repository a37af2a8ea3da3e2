/*
 * Envelope for the referrer lookup reply. Its data is a single UserExistInfo rather than a list
 * and stays null until setData is called.
 */
package com.alberel.bean;

/**
 * 推荐人查询返回：{code, msg, data: UserExistInfo}
 */
public class UserExistBean {

    private String code;

    private String msg;

    private UserExistInfo data;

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

    public UserExistInfo getData() {
        return data;
    }

    public void setData(UserExistInfo data) {
        this.data = data;
    }
}
