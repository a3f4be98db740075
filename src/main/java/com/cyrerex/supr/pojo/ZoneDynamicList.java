/*
 * Serializable wrapper around a list of ZoneDynamicItem entries, kept by reference and null until
 * the setter is called.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class ZoneDynamicList extends BaseModel{
    private static final long serialVersionUID = 1L;
    private List<ZoneDynamicItem> dynamicDatas;
    public List<ZoneDynamicItem> getDynamicDatas() {
        return dynamicDatas;
    }

    public void setDynamicDatas(List<ZoneDynamicItem> dynamicDatas) {
        this.dynamicDatas = dynamicDatas;
    }

}
