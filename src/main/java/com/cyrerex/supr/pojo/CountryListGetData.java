/*
 * Holds a list of CountryData in datas on top of BaseModel; the field has package access, so
 * same-package code can replace it without the setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CountryListGetData extends BaseModel {
	private static final long serialVersionUID = -8438736207683311959L;
	List<CountryData> datas;

    public List<CountryData> getDatas() {
        return datas;
    }

    public void setDatas(List<CountryData> datas) {
        this.datas = datas;
    }
}
