/*
 * One message as returned by the server: title, content, creation time, linked transport id and
 * user id, all stored as given.
 */
package com.alberel.bean;

/**
 * 消息
 */
public class MessageInfo {

    private String messageTitle; //消息标题

    private String messageContent; //消息内容

    /**
     * Kept as text; nothing here parses the date format.
     */
    private String createTime; //创建时间 yyyy-MM-dd HH:mm:ss

    /**
     * A primitive long, so it is 0 rather than null when no transport is linked or the field is
     * absent.
     */
    private long transportId; //关联运单ID

    private long userId; //用户ID

    public String getMessageTitle() {
        return messageTitle;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getTransportId() {
        return transportId;
    }

    public void setTransportId(long transportId) {
        this.transportId = transportId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
