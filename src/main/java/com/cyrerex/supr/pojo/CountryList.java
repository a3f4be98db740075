/*
 * Wraps a list of CountryInfo in datas on top of BaseModel; the setter stores and the getter
 * returns the same list reference, which is null until set.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CountryList extends BaseModel {
    private static final long serialVersionUID = -3517705916924669980L;

    private List<CountryInfo> datas;

    public List<CountryInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<CountryInfo> datas) {
        this.datas = datas;
    }
}
