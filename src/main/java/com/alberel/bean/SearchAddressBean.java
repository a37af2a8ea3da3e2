/*
 * Holds an address search result as a code, a message and a list of AddressListBean entries. Each
 * entry pairs a loading province and city with a destination province and city. Data moves only
 * through getters and setters, and the list getter returns the same list that was set.
 */
package com.alberel.bean;

import java.util.List;

public class SearchAddressBean {

    private String code;
    private String msg;
    /**
     * data is null until setData is called, so to callers a missing list looks different from an
     * empty one.
     */
    private List<AddressListBean> data;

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

    public List<AddressListBean> getData() {
        return data;
    }

    public void setData(List<AddressListBean> data) {
        this.data = data;
    }

    /**
     * Static nested entry type holding four independent strings, with no check that a city belongs
     * to its province.
     */
    public static class AddressListBean {

        private String destinateAddressProvince;
        private String destinateAddressCity;
        private String loadingAddressProvince;
        private String loadingAddressCity;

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
    }
}
