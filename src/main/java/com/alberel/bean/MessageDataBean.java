/*
 * Adds the message list to whatever CommonDataBean carries; list is null until set.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 消息分页数据：{list: [MessageInfo]}
 */
public class MessageDataBean extends CommonDataBean {

    private List<MessageInfo> list;

    public List<MessageInfo> getList() {
        return list;
    }

    public void setList(List<MessageInfo> list) {
        this.list = list;
    }
}
