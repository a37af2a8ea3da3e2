/*
 * Receives the whole filter choice in one call when the user confirms: the loading route, the
 * destination route and three type codes.
 */
package com.alberel.view.filter;

/**
 * 货源筛选确认回调：城市可为 "全省"，编码为 -1 表示不限
 */
public interface ComfirmCallback {
    void onComfirmClick(String loadingAddressProvince, String loadingAddressCity, String destinateAddressProvince,
                        String destinateAddressCity, int cargoTypeCode, int vechicleTypeCode, int vechicleAttributeCode);
}
