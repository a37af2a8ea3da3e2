/*
 * Carries the new nickname as a single value fixed at construction and exposed only through its
 * getter.
 */
package com.alberel.event;

/**
 * 昵称已修改
 */
public class NicknameModifyEvent {

    private String nickname;

    public NicknameModifyEvent(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
