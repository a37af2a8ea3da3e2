/*
 * Two-field holder for a looked-up referrer, its numeric user id and real name, each read and
 * written through its own getter and setter.
 */
package com.alberel.bean;

/**
 * 推荐人信息
 */
public class UserExistInfo {

    private long userId; //推荐人用户ID

    private String realname; //推荐人姓名

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }
}
