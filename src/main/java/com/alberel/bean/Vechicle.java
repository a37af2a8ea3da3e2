/*
 * Plain holder for one vehicle record: identity, capacity and type, the driver card image and
 * expiry, and two certificate groups. The groups are operation and insurance, each with its text,
 * image path, check flag, expiry date and rejection remark. Every field has a plain getter and
 * setter; nothing is parsed, validated or linked, and the class is not Parcelable.
 */
package com.alberel.bean;

public class Vechicle {

    private long vechicleId;//车辆ID

    private String vechicleRegistryNumber;//挂车登记号

    /**
     * An int; weightCapacity2 below is a separate double, and setting one leaves the other
     * unchanged.
     */
    private int weightCapacity; //挂车载重

    private String vechicleTypeCode;  //车辆类型

    private String vechicleAttribute; //运力属性

    /**
     * The driver-card getters and setters sit above the fields they return; declaration order has
     * no effect here.
     */
    public String getDriverCardImgpath() {
        return driverCardImgpath;
    }

    public void setDriverCardImgpath(String driverCardImgpath) {
        this.driverCardImgpath = driverCardImgpath;
    }

    public String getDriverCardExpireDate() {
        return driverCardExpireDate;
    }

    public void setDriverCardExpireDate(String driverCardExpireDate) {
        this.driverCardExpireDate = driverCardExpireDate;
    }

    /**
     * Image locations and expiry dates throughout this class are plain strings; no date format or
     * path form is checked.
     */
    private String driverCardImgpath; //驾驶证图片路径

    private String driverCardExpireDate; //驾驶证过期时间

    private String operation; //营运证

    private String operationImgpath;//营运证图片路径

    /**
     * Whether the check passed is kept as a string, not a boolean, so callers compare text rather
     * than test a flag.
     */
    private String operationCertified;//营运证是否校验通过

    private String operationExpiryDate; //营运证过期时间

    /**
     * Kept as text beside the flag above; nothing here clears it when the flag changes.
     */
    private String operationCertifyRemark;//营运证未通过校验的报错说明

    private String insurance;//车辆保险

    private String insuranceImgpath;//车辆保险图片路径

    /**
     * Same string form as operationCertified; the insurance group mirrors the operation group
     * field for field.
     */
    private String insuranceCertified;//车辆保险是否校验通过

    private String insuranceExpiryDate; //车辆保险过期时间

    private String insuranceCertifyRemark;//车辆保险未通过校验的报错说明

    /**
     * A double beside the int weightCapacity. The two are set and returned independently, so a
     * value of 12.5 here does not change weightCapacity.
     */
    private double weightCapacity2;//挂车载重

    public long getVechicleId() {
        return vechicleId;
    }

    public void setVechicleId(long vechicleId) {
        this.vechicleId = vechicleId;
    }

    public String getVechicleRegistryNumber() {
        return vechicleRegistryNumber;
    }

    public void setVechicleRegistryNumber(String vechicleRegistryNumber) {
        this.vechicleRegistryNumber = vechicleRegistryNumber;
    }

    public int getWeightCapacity() {
        return weightCapacity;
    }

    public void setWeightCapacity(int weightCapacity) {
        this.weightCapacity = weightCapacity;
    }

    public String getVechicleTypeCode() {
        return vechicleTypeCode;
    }

    public void setVechicleTypeCode(String vechicleTypeCode) {
        this.vechicleTypeCode = vechicleTypeCode;
    }

    public String getVechicleAttribute() {
        return vechicleAttribute;
    }

    public void setVechicleAttribute(String vechicleAttribute) {
        this.vechicleAttribute = vechicleAttribute;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationImgpath() {
        return operationImgpath;
    }

    public void setOperationImgpath(String operationImgpath) {
        this.operationImgpath = operationImgpath;
    }

    public String getOperationCertified() {
        return operationCertified;
    }

    public void setOperationCertified(String operationCertified) {
        this.operationCertified = operationCertified;
    }

    public String getOperationExpiryDate() {
        return operationExpiryDate;
    }

    public void setOperationExpiryDate(String operationExpiryDate) {
        this.operationExpiryDate = operationExpiryDate;
    }

    public String getOperationCertifyRemark() {
        return operationCertifyRemark;
    }

    public void setOperationCertifyRemark(String operationCertifyRemark) {
        this.operationCertifyRemark = operationCertifyRemark;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getInsuranceImgpath() {
        return insuranceImgpath;
    }

    public void setInsuranceImgpath(String insuranceImgpath) {
        this.insuranceImgpath = insuranceImgpath;
    }

    public String getInsuranceCertified() {
        return insuranceCertified;
    }

    public void setInsuranceCertified(String insuranceCertified) {
        this.insuranceCertified = insuranceCertified;
    }

    public String getInsuranceExpiryDate() {
        return insuranceExpiryDate;
    }

    public void setInsuranceExpiryDate(String insuranceExpiryDate) {
        this.insuranceExpiryDate = insuranceExpiryDate;
    }

    public String getInsuranceCertifyRemark() {
        return insuranceCertifyRemark;
    }

    public void setInsuranceCertifyRemark(String insuranceCertifyRemark) {
        this.insuranceCertifyRemark = insuranceCertifyRemark;
    }

    /**
     * Returns the stored double with no rounding and no link to getWeightCapacity.
     */
    public double getWeightCapacity2() {
        return weightCapacity2;
    }

    public void setWeightCapacity2(double weightCapacity2) {
        this.weightCapacity2 = weightCapacity2;
    }
}
