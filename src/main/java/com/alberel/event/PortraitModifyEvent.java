/*
 * Carries the new portrait file name as a single value fixed at construction and exposed only
 * through its getter.
 */
package com.alberel.event;

/**
 * 头像已修改，portrait 为文件服务器上的头像文件名
 */
public class PortraitModifyEvent {

    private String portrait;

    public PortraitModifyEvent(String portrait) {
        this.portrait = portrait;
    }

    public String getPortrait() {
        return portrait;
    }
}
