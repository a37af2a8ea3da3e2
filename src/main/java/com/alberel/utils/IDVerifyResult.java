/*
 * Holds the outcome of an ID check: a legal flag, and a message that IDCardUtil leaves empty on
 * success.
 */
package com.alberel.utils;

/**
 * 身份证号校验结果
 */
public class IDVerifyResult {

    private boolean legal;

    private String error; //不合法时的提示

    public IDVerifyResult(boolean legal, String error) {
        this.legal = legal;
        this.error = error;
    }

    public boolean isLegal() {
        return legal;
    }

    public String getError() {
        return error;
    }
}
