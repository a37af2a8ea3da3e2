/*
 * Message object carrying one flag fixed at construction; with no setter, it cannot change
 * afterwards.
 */
package com.alberel.event;

/**
 * 支付成功
 */
public class PaySuccessEvent {

    private boolean paySuccess;

    public PaySuccessEvent(boolean paySuccess) {
        this.paySuccess = paySuccess;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }
}
