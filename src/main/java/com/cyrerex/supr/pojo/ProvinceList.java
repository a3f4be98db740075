/*
 * Wraps a list of ProvinceInfo records; the list reference is stored and returned as is, and it
 * stays null until it is set or filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class ProvinceList extends BaseModel {

    private static final long serialVersionUID = 7751898720211256994L;

    private List<ProvinceInfo> datas;

    public List<ProvinceInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<ProvinceInfo> datas) {
        this.datas = datas;
    }

}
