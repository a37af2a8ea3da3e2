/*
 * Keeps the vehicle dictionary as a list of VehicleTypeAttribute entries, each pairing one vehicle
 * type code with the array of attribute codes allowed for it. No map is kept, so finding a type's
 * options means walking the list and matching carType.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 车辆字典：车型与可选运力属性的对应关系
 */
public class VehicleSettingInfo {

    private List<VehicleTypeAttribute> carTypeAttrsRels;

    public List<VehicleTypeAttribute> getCarTypeAttrsRels() {
        return carTypeAttrsRels;
    }

    public void setCarTypeAttrsRels(List<VehicleTypeAttribute> carTypeAttrsRels) {
        this.carTypeAttrsRels = carTypeAttrsRels;
    }

    public static class VehicleTypeAttribute {

        private String carType; //车型代码

        private String[] carAttrsVo; //该车型可选的运力属性代码

        public String getCarType() {
            return carType;
        }

        public void setCarType(String carType) {
            this.carType = carType;
        }

        /**
         * Hands back the stored array itself, so changes a caller makes to it are seen by every
         * other reader.
         */
        public String[] getCarAttrsVo() {
            return carAttrsVo;
        }

        public void setCarAttrsVo(String[] carAttrsVo) {
            this.carAttrsVo = carAttrsVo;
        }
    }
}
