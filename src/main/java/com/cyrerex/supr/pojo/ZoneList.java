/*
 * Serializable wrapper that holds one ZoneDynamicInfo object by reference; it is null until the
 * setter is called.
 */
package com.cyrerex.supr.pojo;

public class ZoneList extends BaseModel{
    private static final long serialVersionUID = 8872769359657369130L;

    private ZoneDynamicInfo zoneDynamicInfo;

    public ZoneDynamicInfo getZoneDynamicInfo() {
        return zoneDynamicInfo;
    }

    public void setZoneDynamicInfo(ZoneDynamicInfo zoneDynamicInfo) {
        this.zoneDynamicInfo = zoneDynamicInfo;
    }
}
