/*
 * Records one state change of a transport order: the order id, the state codes before and after,
 * an evidence image path, a remark and the id of the user who made the change. It can cross
 * Android component boundaries as a Parcelable. writeToParcel and the Parcel constructor form a
 * pair that sends and receives the same six fields in one fixed order. CREATOR is the entry point
 * the platform uses to rebuild an instance from a Parcel.
 */
package com.alberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运单状态变更记录
 */
public class TransportStateTrace implements Parcelable {

    private long transportId; //运单ID

    private int previousStateCode; //变更前状态

    private int currentStateCode; //变更后状态

    private String evidenceImgpath; //凭证图片（签收回单）

    private String stateRemark; //备注

    private long stateChangedBy; //变更人用户ID

    public long getTransportId() {
        return transportId;
    }

    public void setTransportId(long transportId) {
        this.transportId = transportId;
    }

    public int getPreviousStateCode() {
        return previousStateCode;
    }

    public void setPreviousStateCode(int previousStateCode) {
        this.previousStateCode = previousStateCode;
    }

    public int getCurrentStateCode() {
        return currentStateCode;
    }

    public void setCurrentStateCode(int currentStateCode) {
        this.currentStateCode = currentStateCode;
    }

    public String getEvidenceImgpath() {
        return evidenceImgpath;
    }

    public void setEvidenceImgpath(String evidenceImgpath) {
        this.evidenceImgpath = evidenceImgpath;
    }

    public String getStateRemark() {
        return stateRemark;
    }

    public void setStateRemark(String stateRemark) {
        this.stateRemark = stateRemark;
    }

    public long getStateChangedBy() {
        return stateChangedBy;
    }

    public void setStateChangedBy(long stateChangedBy) {
        this.stateChangedBy = stateChangedBy;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format: long, int, int, String, String, long. The Parcel
        // constructor reads in exactly this order, so adding, removing or reordering a field must
        // change both places or every later field is read into the wrong slot.
        dest.writeLong(this.transportId);
        dest.writeInt(this.previousStateCode);
        dest.writeInt(this.currentStateCode);
        // writeString accepts null and readString returns null for it, so both string fields may
        // be left unset.
        dest.writeString(this.evidenceImgpath);
        dest.writeString(this.stateRemark);
        dest.writeLong(this.stateChangedBy);
    }

    /**
     * Leaves every field at 0 or null, for callers that fill the object through its setters.
     */
    public TransportStateTrace() {
    }

    /**
     * Called by CREATOR; it reads each field in the same order that writeToParcel wrote them.
     */
    protected TransportStateTrace(Parcel in) {
        this.transportId = in.readLong();
        this.previousStateCode = in.readInt();
        this.currentStateCode = in.readInt();
        this.evidenceImgpath = in.readString();
        this.stateRemark = in.readString();
        this.stateChangedBy = in.readLong();
    }

    public static final Creator<TransportStateTrace> CREATOR = new Creator<TransportStateTrace>() {
        @Override
        public TransportStateTrace createFromParcel(Parcel source) {
            return new TransportStateTrace(source);
        }

        @Override
        public TransportStateTrace[] newArray(int size) {
            // Returns an array of size null slots, as the Parcelable.Creator contract requires.
            return new TransportStateTrace[size];
        }
    };
}
