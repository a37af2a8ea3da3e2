/*
 * Response listing the transports for which an exception can be reported: code and msg strings and
 * a list of ExceptionTransInfo, each holding an id and a number.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 可上报异常的运单列表返回：{code, msg, data: [ExceptionTransInfo]}
 */
public class ExceptionTransBean {

    private String code;

    private String msg;

    private List<ExceptionTransInfo> data;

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

    public List<ExceptionTransInfo> getData() {
        return data;
    }

    public void setData(List<ExceptionTransInfo> data) {
        this.data = data;
    }

    public static class ExceptionTransInfo {

        /**
         * Held as int, while MessageInfo and AlberelApplication keep transport ids as long; it is
         * 0 when the field is not set.
         */
        private int transportId; //运单ID

        /**
         * The display number, kept separate from the numeric id.
         */
        private String transportNumber; //运单号

        public int getTransportId() {
            return transportId;
        }

        public void setTransportId(int transportId) {
            this.transportId = transportId;
        }

        public String getTransportNumber() {
            return transportNumber;
        }

        public void setTransportNumber(String transportNumber) {
            this.transportNumber = transportNumber;
        }
    }
}
