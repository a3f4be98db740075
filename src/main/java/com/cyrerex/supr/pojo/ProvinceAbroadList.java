/*
 * Wraps a list of ProvinceAbroadInfo records. setDatas stores the given list reference, and
 * getDatas returns it unchanged; it is null until set.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class ProvinceAbroadList extends BaseModel{

    private static final long serialVersionUID = 7751898720211256994L;
    
    private List<ProvinceAbroadInfo> datas;

    public List<ProvinceAbroadInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<ProvinceAbroadInfo> datas) {
        this.datas = datas;
    }

}
