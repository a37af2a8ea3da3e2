/*
 * Envelope for account replies, in which code and msg describe the outcome and data holds a single
 * UserAccount that stays null until setData is called.
 */
package com.alberel.bean;

/**
 * 登录/注册/重置密码返回：{code, msg, data: UserAccount}
 */
public class UserInfoBean {

    private String code;

    private String msg;

    private UserAccount data;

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

    public UserAccount getData() {
        return data;
    }

    public void setData(UserAccount data) {
        this.data = data;
    }
}
