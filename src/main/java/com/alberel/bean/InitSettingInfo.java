/*
 * Home screen settings: banner entries and hot message entries, each a small nested type.
 * AlberelApplication.setInitSetting keeps the two list references, and its getVehicleBanners and
 * getVehicleHotMsgs hand them out.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 初始化设置：首页轮播图与热门消息
 */
public class InitSettingInfo {

    private List<VehicleBannersBean> vehicleBanners; //轮播图

    private List<VehicleHotMsgsBean> vehicleHotMsgs; //热门消息

    public List<VehicleBannersBean> getVehicleBanners() {
        return vehicleBanners;
    }

    public void setVehicleBanners(List<VehicleBannersBean> vehicleBanners) {
        this.vehicleBanners = vehicleBanners;
    }

    public List<VehicleHotMsgsBean> getVehicleHotMsgs() {
        return vehicleHotMsgs;
    }

    public void setVehicleHotMsgs(List<VehicleHotMsgsBean> vehicleHotMsgs) {
        this.vehicleHotMsgs = vehicleHotMsgs;
    }

    public static class VehicleBannersBean {

        /**
         * Only the relative path is held here; this class adds no base URL.
         */
        private String val; //图片路径（文件服务器上的相对路径）

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }

    public static class VehicleHotMsgsBean {

        /**
         * Uses key for the text and val for the link, unlike VehicleBannersBean, where val is the
         * image path.
         */
        private String key; //消息文字

        private String val; //点击打开的链接

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
