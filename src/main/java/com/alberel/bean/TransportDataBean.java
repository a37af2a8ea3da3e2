/*
 * Adds the transport list to whatever CommonDataBean carries; list is null until set.
 */
package com.alberel.bean;

import java.util.List;

/**
 * 运单分页数据：{list: [TransportInfo]}
 */
public class TransportDataBean extends CommonDataBean {

    private List<TransportInfo> list;

    public List<TransportInfo> getList() {
        return list;
    }

    public void setList(List<TransportInfo> list) {
        this.list = list;
    }
}
