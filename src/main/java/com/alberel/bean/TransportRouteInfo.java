/*
 * Plain data holder for a user's regularly run route: three IDs plus the province and city at each
 * end, with a getter and setter for each field and no other logic. Unlike TransportInfo, it is not
 * Parcelable.
 */
package com.alberel.bean;

/**
 * 常跑路线
 */
public class TransportRouteInfo {

    /**
     * userRouteId and routeId are separate long values; nothing here links one to the other.
     */
    private long userRouteId;//用户常跑路线ID

    private long routeId;//路线ID

    /**
     * A long here, whereas TransportInfo keeps its user ID as an int.
     */
    private long userId;//用户ID

    /**
     * Only province and city are kept for each end, with no district or street.
     */
    private String loadingAddressProvince; //起运点省

    private String loadingAddressCity; //起运点市

    private String destinateAddressProvince; //目的省

    private String destinateAddressCity; //目的市

    public long getUserRouteId() {
        return userRouteId;
    }

    public void setUserRouteId(long userRouteId) {
        this.userRouteId = userRouteId;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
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

}
