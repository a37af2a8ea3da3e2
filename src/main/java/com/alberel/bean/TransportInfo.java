/*
 * Holds one shipment record as plain fields with getters and setters: cargo details, vehicle
 * requirements, loading and destination addresses, prices, state codes, appraisal text, one nested
 * UserReportException, and two lists, one of loading contacts and one of state traces. It
 * implements Parcelable, so the record can be flattened into an Android Parcel and rebuilt, for
 * example to be put into an Intent or Bundle. writeToParcel writes each field in a fixed sequence,
 * and the Parcel constructor reads them back in that same sequence. CREATOR connects the two for
 * the framework. Apart from that pairing the class has no logic, and every value passes through
 * unchanged.
 */
package com.alberel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单详细
 */
public class TransportInfo implements Parcelable {

    /**
     * Only the fields written in writeToParcel survive a Parcel round trip.
     */
    private int userId;//货主用户id

    private String cargoOwnerAppraised; //货主评价

    private String vechicleOwnerAppraised; //车主评价

    /**
     * May be null. writeToParcel sends it through writeParcelable, which records a null marker, so
     * a null here comes back as null after a round trip rather than as an empty object.
     */
    private UserReportException userReportException; //异常

    /**
     * Held as text even though it names a count; nothing in this class parses or checks it.
     */
    private String loadingAddressCount;//多起运点个数

    /**
     * An int, written with writeInt and read with readInt, so it cannot hold a fractional amount,
     * unlike the double fields acceptQuotation and freight.
     */
    private int addtionalCharge; //附加费用

    private String destinateAddressDetail;//收货人收货地详细地址

    private String destinateUsername;//收货人姓名

    private String destinatePhone;//收货人电话

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCargoOwnerAppraised() {
        return cargoOwnerAppraised;
    }

    public void setCargoOwnerAppraised(String cargoOwnerAppraised) {
        this.cargoOwnerAppraised = cargoOwnerAppraised;
    }

    public String getVechicleOwnerAppraised() {
        return vechicleOwnerAppraised;
    }

    public void setVechicleOwnerAppraised(String vechicleOwnerAppraised) {
        this.vechicleOwnerAppraised = vechicleOwnerAppraised;
    }

    public UserReportException getUserReportException() {
        return userReportException;
    }

    public void setUserReportException(UserReportException userReportException) {
        this.userReportException = userReportException;
    }

    public String getLoadingAddressCount() {
        return loadingAddressCount;
    }

    public void setLoadingAddressCount(String loadingAddressCount) {
        this.loadingAddressCount = loadingAddressCount;
    }

    public int getAddtionalCharge() {
        return addtionalCharge;
    }

    public void setAddtionalCharge(int addtionalCharge) {
        this.addtionalCharge = addtionalCharge;
    }

    /**
     * Starts as an empty ArrayList, so an object made with the public constructor returns an empty
     * list, not null; only setTransportLoadingContacts can make it null.
     */
    private List<TransportLoadingContact> transportLoadingContacts = new ArrayList<>();//运单联系人

    /**
     * Same rule as the contact list: empty by default and non-null unless a caller sets null.
     */
    private List<TransportStateTrace> transportStateTraceList = new ArrayList<>();//运单追踪信息

    /**
     * First value in the parcel; as a long it must be read with readLong, and any change to its
     * type has to be made in both writeToParcel and the Parcel constructor.
     */
    private long transportId;//运单ID(唯一标辨)

    private String transportNumber;//运单号

    private String orderStateCode;//订单状态

    private String orderStateSubCode;//订单子状态

    private String cargoName;//货物名称

    private String cargoTypeCode;//货物类型

    /**
     * cargoValue is an int and cargoWeight a double; each is read with the matching Parcel method,
     * and reading one with the other's method would misread every value after it.
     */
    private int cargoValue;//货物价值

    private double cargoWeight; //货物重量

    private String cargoVolumn; //货物体积

    private String packageTypeCode; //包装类型

    private String vechicleTypeCode; //车辆类型

    private String vechicleAttributeCode; //车辆属性

    private String tempControlCode; //温度控制

    private String otherRequirement; //其他要求

    private String loadingDate; //装货时间

    private String plannedLoadingTime; //预计装货时间

    private String expectedArrivalDate; //预计到达日期

    private String expectedArrivalTime; //预计到达时间

    private String loadingAddressProvince; //起运点省

    private String loadingAddressCity; //起运点市

    private String loadingAddressDistrict; //起运点县/区

    private String destinateAddressProvince; //目的省

    private String destinateAddressCity; //目的市

    private String destinateAddressDistrict; //目的县/区

    /**
     * The street getter and setter sit before the field they use; where members sit in the class
     * has no effect on parcel order, which only writeToParcel fixes.
     */
    public String getDestinateAddressStreet() {
        return destinateAddressStreet;
    }

    public void setDestinateAddressStreet(String destinateAddressStreet) {
        this.destinateAddressStreet = destinateAddressStreet;
    }

    private String destinateAddressStreet; //目的街道

    /**
     * acceptQuotation and freight are both doubles written one after the other, so swapping them
     * in only one of writeToParcel and the Parcel constructor raises no error: an acceptQuotation
     * of 500.0 and a freight of 450.0 would come back as 450.0 and 500.0.
     */
    private double acceptQuotation; //接受报价(货主)

    private double freight; //运费(车主)

    private long vechicleOwnerId; //车主ID

    private String vechicleRegistryNumber; //挂车登记号

    private String vechicleContactName; //车主联系人姓名

    private String createTime;//运单创建时间

    private String lastModifyTime; //运单最后一次更新时间

    /**
     * Distance, the two coordinates and the driver quote below are strings; this class passes them
     * through without parsing, so no number format is checked here.
     */
    private String transportDistance;//运单距离

    private String destinateLongitude;//收货人收货地经度

    private String destinateLatitude; //收货人收货地纬度

    private String driverQuoted; //车主报价

    public String getDestinateAddressDetail() {
        return destinateAddressDetail;
    }

    public void setDestinateAddressDetail(String destinateAddressDetail) {
        this.destinateAddressDetail = destinateAddressDetail;
    }

    public String getDestinateUsername() {
        return destinateUsername;
    }

    public void setDestinateUsername(String destinateUsername) {
        this.destinateUsername = destinateUsername;
    }

    public String getDestinatePhone() {
        return destinatePhone;
    }

    public void setDestinatePhone(String destinatePhone) {
        this.destinatePhone = destinatePhone;
    }

    /**
     * Leaves numbers at 0, strings and userReportException null, and both lists empty.
     */
    public TransportInfo() {
    }

    /**
     * Rebuilds an object from a Parcel by reading values strictly in the order writeToParcel wrote
     * them. A Parcel keeps no field names, so each read takes the next value in sequence, and one
     * read out of place or of the wrong type shifts every field after it. CREATOR calls this
     * constructor.
     */
    protected TransportInfo(Parcel in) {
        this.transportId = in.readLong();
        this.transportNumber = in.readString();
        this.orderStateCode = in.readString();
        this.orderStateSubCode = in.readString();
        this.cargoName = in.readString();
        this.cargoTypeCode = in.readString();
        this.cargoValue = in.readInt();
        this.cargoWeight = in.readDouble();
        this.cargoVolumn = in.readString();
        this.packageTypeCode = in.readString();
        this.vechicleTypeCode = in.readString();
        this.vechicleAttributeCode = in.readString();
        this.tempControlCode = in.readString();
        this.otherRequirement = in.readString();
        // The class loader of UserReportException lets the Parcel find that class when it rebuilds
        // the nested object; if writeParcelable wrote null, this returns null.
        this.userReportException = in.readParcelable(UserReportException.class.getClassLoader());
        this.loadingAddressCount = in.readString();
        this.loadingDate = in.readString();
        this.plannedLoadingTime = in.readString();
        this.expectedArrivalDate = in.readString();
        this.expectedArrivalTime = in.readString();
        this.loadingAddressProvince = in.readString();
        this.loadingAddressCity = in.readString();
        this.loadingAddressDistrict = in.readString();
        this.destinateAddressProvince = in.readString();
        this.destinateAddressCity = in.readString();
        this.destinateAddressDistrict = in.readString();
        this.destinateAddressStreet = in.readString();
        this.destinateAddressDetail = in.readString();
        this.destinateUsername = in.readString();
        this.destinatePhone = in.readString();
        this.acceptQuotation = in.readDouble();
        this.freight = in.readDouble();
        this.vechicleOwnerId = in.readLong();
        this.vechicleRegistryNumber = in.readString();
        this.vechicleContactName = in.readString();
        this.createTime = in.readString();
        this.lastModifyTime = in.readString();
        // readList adds the parcelled elements to the list it is given rather than replacing its
        // contents, so the target is a fresh empty list. The class loader lets Parcel find the
        // element classes.
        this.transportLoadingContacts = new ArrayList<TransportLoadingContact>();
        in.readList(this.transportLoadingContacts, TransportLoadingContact.class.getClassLoader());
        this.transportStateTraceList = new ArrayList<TransportStateTrace>();
        in.readList(this.transportStateTraceList, TransportStateTrace.class.getClassLoader());
        // These fields follow the two lists in writeToParcel as well, in the same order; a new
        // field goes in at the same position in both methods.
        this.userId = in.readInt();
        this.cargoOwnerAppraised = in.readString();
        this.vechicleOwnerAppraised = in.readString();
        this.addtionalCharge = in.readInt();
        this.transportDistance = in.readString();
        this.destinateLongitude = in.readString();
        this.destinateLatitude = in.readString();
        this.driverQuoted = in.readString();
    }


    public long getTransportId() {
        return transportId;
    }

    public void setTransportId(long transportId) {
        this.transportId = transportId;
    }

    public String getTransportNumber() {
        return transportNumber;
    }

    public void setTransportNumber(String transportNumber) {
        this.transportNumber = transportNumber;
    }

    public String getOrderStateCode() {
        return orderStateCode;
    }

    public void setOrderStateCode(String orderStateCode) {
        this.orderStateCode = orderStateCode;
    }

    public String getOrderStateSubCode() {
        return orderStateSubCode;
    }

    public void setOrderStateSubCode(String orderStateSubCode) {
        this.orderStateSubCode = orderStateSubCode;
    }

    public String getCargoName() {
        return cargoName;
    }

    public void setCargoName(String cargoName) {
        this.cargoName = cargoName;
    }

    public String getCargoTypeCode() {
        return cargoTypeCode;
    }

    public void setCargoTypeCode(String cargoTypeCode) {
        this.cargoTypeCode = cargoTypeCode;
    }

    public double getCargoWeight() {
        return cargoWeight;
    }

    public void setCargoWeight(double cargoWeight) {
        this.cargoWeight = cargoWeight;
    }

    public String getCargoVolumn() {
        return cargoVolumn;
    }

    public void setCargoVolumn(String cargoVolumn) {
        this.cargoVolumn = cargoVolumn;
    }

    public String getPackageTypeCode() {
        return packageTypeCode;
    }

    public void setPackageTypeCode(String packageTypeCode) {
        this.packageTypeCode = packageTypeCode;
    }

    public String getVechicleTypeCode() {
        return vechicleTypeCode;
    }

    public void setVechicleTypeCode(String vechicleTypeCode) {
        this.vechicleTypeCode = vechicleTypeCode;
    }

    public String getVechicleAttributeCode() {
        return vechicleAttributeCode;
    }

    public void setVechicleAttributeCode(String vechicleAttributeCode) {
        this.vechicleAttributeCode = vechicleAttributeCode;
    }

    public String getTempControlCode() {
        return tempControlCode;
    }

    public void setTempControlCode(String tempControlCode) {
        this.tempControlCode = tempControlCode;
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }

    public String getLoadingDate() {
        return loadingDate;
    }

    public void setLoadingDate(String loadingDate) {
        this.loadingDate = loadingDate;
    }

    public String getPlannedLoadingTime() {
        return plannedLoadingTime;
    }

    public void setPlannedLoadingTime(String plannedLoadingTime) {
        this.plannedLoadingTime = plannedLoadingTime;
    }

    public String getExpectedArrivalDate() {
        return expectedArrivalDate;
    }

    public void setExpectedArrivalDate(String expectedArrivalDate) {
        this.expectedArrivalDate = expectedArrivalDate;
    }

    public String getExpectedArrivalTime() {
        return expectedArrivalTime;
    }

    public void setExpectedArrivalTime(String expectedArrivalTime) {
        this.expectedArrivalTime = expectedArrivalTime;
    }

    public String getLoadingAddressProvince() {
        return loadingAddressProvince;
    }

    public void setLoadingAddressProvince(String loadingAddressProvince) {
        this.loadingAddressProvince = loadingAddressProvince;
    }

    public String getLoadingAddressCity() {
        return loadingAddressCity;
    }

    public void setLoadingAddressCity(String loadingAddressCity) {
        this.loadingAddressCity = loadingAddressCity;
    }

    public String getLoadingAddressDistrict() {
        return loadingAddressDistrict;
    }

    public void setLoadingAddressDistrict(String loadingAddressDistrict) {
        this.loadingAddressDistrict = loadingAddressDistrict;
    }

    public String getDestinateAddressProvince() {
        return destinateAddressProvince;
    }

    public void setDestinateAddressProvince(String destinateAddressProvince) {
        this.destinateAddressProvince = destinateAddressProvince;
    }

    public String getDestinateAddressCity() {
        return destinateAddressCity;
    }

    public void setDestinateAddressCity(String destinateAddressCity) {
        this.destinateAddressCity = destinateAddressCity;
    }

    public String getDestinateAddressDistrict() {
        return destinateAddressDistrict;
    }

    public void setDestinateAddressDistrict(String destinateAddressDistrict) {
        this.destinateAddressDistrict = destinateAddressDistrict;
    }

    public double getAcceptQuotation() {
        return acceptQuotation;
    }

    public void setAcceptQuotation(double acceptQuotation) {
        this.acceptQuotation = acceptQuotation;
    }

    public String getVechicleRegistryNumber() {
        return vechicleRegistryNumber;
    }

    public void setVechicleRegistryNumber(String vechicleRegistryNumber) {
        this.vechicleRegistryNumber = vechicleRegistryNumber;
    }

    public String getVechicleContactName() {
        return vechicleContactName;
    }

    public void setVechicleContactName(String vechicleContactName) {
        this.vechicleContactName = vechicleContactName;
    }


    /**
     * Returns the stored list itself, so a caller that adds to it changes this object.
     */
    public List<TransportStateTrace> getTransportStateTraceList() {
        return transportStateTraceList;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * object; passing null makes the getter return null.
     */
    public void setTransportStateTraceList(List<TransportStateTrace> transportStateTraceList) {
        this.transportStateTraceList = transportStateTraceList;
    }


    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public long getVechicleOwnerId() {
        return vechicleOwnerId;
    }

    public void setVechicleOwnerId(long vechicleOwnerId) {
        this.vechicleOwnerId = vechicleOwnerId;
    }


    public List<TransportLoadingContact> getTransportLoadingContacts() {
        return transportLoadingContacts;
    }

    /**
     * Like the trace-list setter, keeps the caller's reference without copying and accepts null.
     */
    public void setTransportLoadingContacts(List<TransportLoadingContact> transportLoadingContacts) {
        this.transportLoadingContacts = transportLoadingContacts;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }


    public int getCargoValue() {
        return cargoValue;
    }

    public void setCargoValue(int cargoValue) {
        this.cargoValue = cargoValue;
    }

    public String getTransportDistance() {
        return transportDistance;
    }

    public void setTransportDistance(String transportDistance) {
        this.transportDistance = transportDistance;
    }

    public String getDestinateLongitude() {
        return destinateLongitude;
    }

    public void setDestinateLongitude(String destinateLongitude) {
        this.destinateLongitude = destinateLongitude;
    }

    public String getDestinateLatitude() {
        return destinateLatitude;
    }

    public void setDestinateLatitude(String destinateLatitude) {
        this.destinateLatitude = destinateLatitude;
    }

    public String getDriverQuoted() {
        return driverQuoted;
    }

    public void setDriverQuoted(String driverQuoted) {
        this.driverQuoted = driverQuoted;
    }

    @Override
    public int describeContents() {
        // 0 means none of the parcelled contents holds a file descriptor.
        return 0;
    }

    /**
     * Writes each field in the sequence the Parcel constructor reads them; the flags are passed on
     * to the nested UserReportException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.transportId);
        dest.writeString(this.transportNumber);
        dest.writeString(this.orderStateCode);
        dest.writeString(this.orderStateSubCode);
        dest.writeString(this.cargoName);
        dest.writeString(this.cargoTypeCode);
        dest.writeInt(this.cargoValue);
        dest.writeDouble(this.cargoWeight);
        dest.writeString(this.cargoVolumn);
        dest.writeString(this.packageTypeCode);
        dest.writeString(this.vechicleTypeCode);
        dest.writeString(this.vechicleAttributeCode);
        dest.writeString(this.tempControlCode);
        dest.writeString(this.otherRequirement);
        // writeParcelable records the object's class name and then calls its own writeToParcel, so
        // the nested object's layout is owned by UserReportException.
        dest.writeParcelable(this.userReportException, flags);
        dest.writeString(this.loadingAddressCount);
        dest.writeString(this.loadingDate);
        dest.writeString(this.plannedLoadingTime);
        dest.writeString(this.expectedArrivalDate);
        dest.writeString(this.expectedArrivalTime);
        dest.writeString(this.loadingAddressProvince);
        dest.writeString(this.loadingAddressCity);
        dest.writeString(this.loadingAddressDistrict);
        dest.writeString(this.destinateAddressProvince);
        dest.writeString(this.destinateAddressCity);
        dest.writeString(this.destinateAddressDistrict);
        dest.writeString(this.destinateAddressStreet);
        dest.writeString(this.destinateAddressDetail);
        dest.writeString(this.destinateUsername);
        dest.writeString(this.destinatePhone);
        dest.writeDouble(this.acceptQuotation);
        dest.writeDouble(this.freight);
        dest.writeLong(this.vechicleOwnerId);
        dest.writeString(this.vechicleRegistryNumber);
        dest.writeString(this.vechicleContactName);
        dest.writeString(this.createTime);
        dest.writeString(this.lastModifyTime);
        // writeList writes the size and then each element through Parcel.writeValue, so every
        // element must be a type Parcel can write; the Parcel constructor reads them back with
        // readList.
        dest.writeList(this.transportLoadingContacts);
        dest.writeList(this.transportStateTraceList);
        dest.writeInt(this.userId);
        dest.writeString(this.cargoOwnerAppraised);
        dest.writeString(this.vechicleOwnerAppraised);
        dest.writeInt(this.addtionalCharge);
        dest.writeString(this.transportDistance);
        dest.writeString(this.destinateLongitude);
        dest.writeString(this.destinateLatitude);
        dest.writeString(this.driverQuoted);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild parcelled TransportInfo
     * objects; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<TransportInfo> CREATOR = new Creator<TransportInfo>() {
        @Override
        public TransportInfo createFromParcel(Parcel source) {
            return new TransportInfo(source);
        }

        @Override
        public TransportInfo[] newArray(int size) {
            return new TransportInfo[size];
        }
    };
}
