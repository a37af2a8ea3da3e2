/*
 * Plain holder for one account: a numeric id, the login name and password string, the user type
 * and nickname, and nested UserInfo, DriverInfo and Vechicle objects. Each field starts at 0 or
 * null and changes only through its setter.
 */
package com.alberel.bean;

/**
 * 登录账户（登录、注册、重置密码返回的 data）
 */
public class UserAccount {

    private long userId; //用户ID

    private String loginAccount; //登录账号（手机号）

    /**
     * Stored exactly as given; this class does no hashing, checking or masking of the value.
     */
    private String loginPassword; //登录密码（MD5）

    private String userType; //用户类型

    private String userNickname; //昵称

    /**
     * This and the two nested objects below default to null until their setters are called, so
     * readers must check them before dereferencing.
     */
    private UserInfo userInfo; //用户信息

    private DriverInfo driverInfo; //司机信息

    private Vechicle vechicle; //车辆信息

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getLoginPassword() {
        return loginPassword;
    }

    public void setLoginPassword(String loginPassword) {
        this.loginPassword = loginPassword;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    public void setDriverInfo(DriverInfo driverInfo) {
        this.driverInfo = driverInfo;
    }

    public Vechicle getVechicle() {
        return vechicle;
    }

    public void setVechicle(Vechicle vechicle) {
        this.vechicle = vechicle;
    }
}
