/*
 * Holds a driver's two credentials. The driving licence has a number, a certification string, an
 * image path, an expiry date and a remark. The qualification has a value, an image path, an expiry
 * date and a remark. Every field is a String read and written through its own getter and setter
 * pair with no parsing or checks, so dates and statuses keep whatever text was set.
 */
package com.alberel.bean;

/** 司机证件认证状态 */
public class DriverInfo {


    /** 驾驶证 */
    private String driveLicence;
    /** 驾驶证认证 */
    private String driveLicenceCertified;
    /** 驾驶证 图片 */
    private String driveLicenceImgpath;
    /** 驾驶证有效期 */
    private String driverLicenseExpiryDate;
    /** 驾驶证认证备注 */
    private String driverLicenseCertifyRemark;
    /** 从业认证 */
    private String qualification;
    /** 从业认证 图片*/
    private String qualificationImgpath;
    /** 从业认证有效期 */
    private String qualificationExpiryDate;
    /** 从业认证备注 */
    private String qualificationCertifyRemark;


    public String getDriveLicence() {
        return driveLicence;
    }

    public void setDriveLicence(String driveLicence) {
        this.driveLicence = driveLicence;
    }

    public String getDriveLicenceCertified() {
        return driveLicenceCertified;
    }

    public void setDriveLicenceCertified(String driveLicenceCertified) {
        this.driveLicenceCertified = driveLicenceCertified;
    }

    public String getDriverLicenseExpiryDate() {
        return driverLicenseExpiryDate;
    }

    public void setDriverLicenseExpiryDate(String driverLicenseExpiryDate) {
        this.driverLicenseExpiryDate = driverLicenseExpiryDate;
    }

    public String getDriverLicenseCertifyRemark() {
        return driverLicenseCertifyRemark;
    }

    public void setDriverLicenseCertifyRemark(String driverLicenseCertifyRemark) {
        this.driverLicenseCertifyRemark = driverLicenseCertifyRemark;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getQualificationImgpath() {
        return qualificationImgpath;
    }

    public void setQualificationImgpath(String qualificationImgpath) {
        this.qualificationImgpath = qualificationImgpath;
    }

    public String getQualificationExpiryDate() {
        return qualificationExpiryDate;
    }

    public void setQualificationExpiryDate(String qualificationExpiryDate) {
        this.qualificationExpiryDate = qualificationExpiryDate;
    }

    public String getQualificationCertifyRemark() {
        return qualificationCertifyRemark;
    }

    public void setQualificationCertifyRemark(String qualificationCertifyRemark) {
        this.qualificationCertifyRemark = qualificationCertifyRemark;
    }

    /**
     * The accessors for driveLicenceImgpath sit last, after the qualification ones, but they
     * behave like the rest: a plain read and write of the field.
     */
    public String getDriveLicenceImgpath() {
        return driveLicenceImgpath;
    }

    public void setDriveLicenceImgpath(String driveLicenceImgpath) {
        this.driveLicenceImgpath = driveLicenceImgpath;
    }
}
