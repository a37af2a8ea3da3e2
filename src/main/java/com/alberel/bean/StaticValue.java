/*
 * One code-to-text pair: the code value used in data and the text shown for it, both plain strings
 * with no checks.
 */
package com.alberel.bean;

/**
 * 代码值与显示文字
 */
public class StaticValue {

    private String codeValue; //代码值

    private String displayText; //显示文字

    public String getCodeValue() {
        return codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
