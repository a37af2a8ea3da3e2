/*
 * Message object carrying one flag fixed at construction; with no setter, the flag cannot change
 * afterwards.
 */
package com.alberel.event;

/**
 * 认证资料提交成功
 */
public class CertifySuccessEvent {

    private boolean certifySuccess;

    public CertifySuccessEvent(boolean certifySuccess) {
        this.certifySuccess = certifySuccess;
    }

    public boolean isCertifySuccess() {
        return certifySuccess;
    }
}
