/*
 * Plain holder for a user's profile fields, all strings, with getters and setters. The one getter
 * that does more than return its field is getUserWalletBalance, which formats the stored text.
 */
package com.alberel.bean;

import java.text.DecimalFormat;

public class UserInfo {

    private String realname;//姓名

    private String idNo; //身份证号码

    private String avatarImgpath; //头像

    private String mobileNumber;//手机号

    private String idCertified; //是否认证

    private String urgentContactName;//紧急联系人名称

    private String urgentContactNumber; //紧急联系人号码

    /**
     * Stored as the raw text given to the setter; only the getter turns it into a number.
     */
    private String userWalletBalance; //用户钱包余额

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getAvatarImgpath() {
        return avatarImgpath;
    }

    public void setAvatarImgpath(String avatarImgpath) {
        this.avatarImgpath = avatarImgpath;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getIdCertified() {
        return idCertified;
    }

    public void setIdCertified(String idCertified) {
        this.idCertified = idCertified;
    }

    public String getUrgentContactName() {
        return urgentContactName;
    }

    public void setUrgentContactName(String urgentContactName) {
        this.urgentContactName = urgentContactName;
    }

    public String getUrgentContactNumber() {
        return urgentContactNumber;
    }

    public void setUrgentContactNumber(String urgentContactNumber) {
        this.urgentContactNumber = urgentContactNumber;
    }

    public String getUserWalletBalance() {
        // Parses the stored text as a double and formats it with two decimals, so "12.5" gives
        // "12.50" and "7" gives "7.00". A null balance throws NullPointerException, and
        // non-numeric text throws NumberFormatException. The decimal separator follows the default
        // locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.valueOf(userWalletBalance));
    }

    public void setUserWalletBalance(String userWalletBalance) {
        this.userWalletBalance = userWalletBalance;
    }
}
