/*
 * Wraps a list of DynamicReviewDean in datas on top of BaseModel, passing the list reference
 * through unchanged.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DynamicReviewList extends BaseModel {
    private List<DynamicReviewDean> datas;

    public List<DynamicReviewDean> getDatas() {
        return datas;
    }

    public void setDatas(List<DynamicReviewDean> datas) {
        this.datas = datas;
    }
}
