/*
 * Message list response: code and msg strings and a MessageDataBean whose list holds MessageInfo
 * entries; data is null until set.
 */
package com.alberel.bean;

/**
 * 消息列表返回：{code, msg, data: {list: [MessageInfo]}}
 */
public class MessageListBean {

    private String code;

    private String msg;

    private MessageDataBean data;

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

    public MessageDataBean getData() {
        return data;
    }

    public void setData(MessageDataBean data) {
        this.data = data;
    }
}
