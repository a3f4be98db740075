/*
 * Holds a replaceable list of HotCityInfo entries through a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class HotCityList extends BaseModel {
    /**
     * Fixed serialization version id; changing it breaks reading older serialized copies.
     */
    private static final long serialVersionUID = 5261505188551142987L;

    private List<HotCityInfo> datas;

    public List<HotCityInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<HotCityInfo> datas) {
        this.datas = datas;
    }
}
