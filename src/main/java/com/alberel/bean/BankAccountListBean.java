/*
 * Response holder for the withdrawal bank account list: code and msg as strings plus a list of
 * BankAccountInfo, each with a bank name, a holder and a card number. Getters and setters store
 * and return values as given, with no checks or copies, so data is null until set.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 提现银行账户列表返回：{code, msg, data: [BankAccountInfo]}
 */
public class BankAccountListBean {

    private String code;

    private String msg;

    private List<BankAccountInfo> data;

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

    public List<BankAccountInfo> getData() {
        return data;
    }

    public void setData(List<BankAccountInfo> data) {
        this.data = data;
    }

    /**
     * A static nested type, so entries can be created without an enclosing BankAccountListBean.
     */
    public static class BankAccountInfo {

        private String bankName; //开户银行

        private String accountHolder; //开户人

        private String accountNumber; //银行卡号

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccountHolder() {
            return accountHolder;
        }

        public void setAccountHolder(String accountHolder) {
            this.accountHolder = accountHolder;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }
    }
}
