/*
 * BaseModel subclass holding a list of CityInfo entries; unlike CcityList, it also has a setter
 * that replaces the list reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CityList extends BaseModel {

    private static final long serialVersionUID = 6368701677731986781L;

    public List<CityInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<CityInfo> datas) {
        this.datas = datas;
    }

    private List<CityInfo> datas;

}
