/*
 * Loading point contact for a transport: area, detail address, contact name and phone, and
 * latitude and longitude as strings. It implements Parcelable so it can be passed in Intents or
 * Bundles. writeToParcel writes the six strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.alberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运单起运点联系人（第一个为主起运点，其后为追加起运点）
 */
public class TransportLoadingContact implements Parcelable {

    private String loadingAddressArea; //起运点所在区域

    private String loadingAddessDetail; //起运点详细地址

    private String contactName; //联系人

    private String contactNumber; //联系电话

    /**
     * Coordinates are strings, stored as given, with no range or number check.
     */
    private String locationLatitude; //纬度

    private String locationLongitude; //经度

    public String getLoadingAddressArea() {
        return loadingAddressArea;
    }

    public void setLoadingAddressArea(String loadingAddressArea) {
        this.loadingAddressArea = loadingAddressArea;
    }

    public String getLoadingAddessDetail() {
        return loadingAddessDetail;
    }

    public void setLoadingAddessDetail(String loadingAddessDetail) {
        this.loadingAddessDetail = loadingAddessDetail;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. A new field must be added at
        // the same position in both, or later fields read the wrong values.
        dest.writeString(this.loadingAddressArea);
        dest.writeString(this.loadingAddessDetail);
        dest.writeString(this.contactName);
        dest.writeString(this.contactNumber);
        dest.writeString(this.locationLatitude);
        dest.writeString(this.locationLongitude);
    }

    /**
     * Empty constructor for building an instance and filling it through the setters.
     */
    public TransportLoadingContact() {
    }

    protected TransportLoadingContact(Parcel in) {
        // Reads in the write order; null strings come back as null.
        this.loadingAddressArea = in.readString();
        this.loadingAddessDetail = in.readString();
        this.contactName = in.readString();
        this.contactNumber = in.readString();
        this.locationLatitude = in.readString();
        this.locationLongitude = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling.
     */
    public static final Creator<TransportLoadingContact> CREATOR = new Creator<TransportLoadingContact>() {
        @Override
        public TransportLoadingContact createFromParcel(Parcel source) {
            return new TransportLoadingContact(source);
        }

        @Override
        public TransportLoadingContact[] newArray(int size) {
            // Used for arrays of this type; every slot starts as null.
            return new TransportLoadingContact[size];
        }
    };
}
