/*
 * Wraps a list of ExpertList in datas on top of BaseModel; the setter and getter pass the same
 * list reference.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class ExpertListDatas extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<ExpertList> datas;

    public List<ExpertList> getDatas() {
        return datas;
    }

    public void setDatas(List<ExpertList> datas) {
        this.datas = datas;
    }
}
