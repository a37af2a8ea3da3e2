/*
 * Holds one reported exception, with its ID, type code and handling status, and implements
 * Parcelable so it can travel nested inside TransportInfo's parcel.
 */
package com.alberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserReportException implements Parcelable {

    private int exceptionId; //异常ID

    private String exceptionTypeCode; //异常类型

    private String exceptionStatus; //异常处理状态

    public int getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(int exceptionId) {
        this.exceptionId = exceptionId;
    }

    public String getExceptionTypeCode() {
        return exceptionTypeCode;
    }

    public void setExceptionTypeCode(String exceptionTypeCode) {
        this.exceptionTypeCode = exceptionTypeCode;
    }


    public String getExceptionStatus() {
        return exceptionStatus;
    }

    public void setExceptionStatus(String exceptionStatus) {
        this.exceptionStatus = exceptionStatus;
    }

    @Override
    public int describeContents() {
        // 0 means there are no file descriptors in the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, string; the Parcel constructor must read in exactly this
        // order, since a Parcel stores no field names.
        dest.writeInt(this.exceptionId);
        dest.writeString(this.exceptionTypeCode);
        dest.writeString(this.exceptionStatus);
    }

    public UserReportException() {
    }

    protected UserReportException(Parcel in) {
        this.exceptionId = in.readInt();
        this.exceptionTypeCode = in.readString();
        this.exceptionStatus = in.readString();
    }

    /**
     * Found by name when TransportInfo's readParcelable rebuilds the nested object;
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<UserReportException> CREATOR = new Creator<UserReportException>() {
        @Override
        public UserReportException createFromParcel(Parcel source) {
            return new UserReportException(source);
        }

        @Override
        public UserReportException[] newArray(int size) {
            return new UserReportException[size];
        }
    };
}
