/*
 * BaseModel subclass wrapping a list of CollegeSearchInfo results in datas, with a getter and a
 * setter that swaps in a new list reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class CollegeSearchList extends BaseModel {

    private static final long serialVersionUID = -1589928349354432195L;
    private List<CollegeSearchInfo> datas;

    public List<CollegeSearchInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<CollegeSearchInfo> datas) {
        this.datas = datas;
    }

}
