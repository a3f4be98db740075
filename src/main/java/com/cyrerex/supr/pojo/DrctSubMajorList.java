/*
 * Wraps a list of DrctSubMajorItem in datas on top of BaseModel; the list is stored and returned
 * as given, without a copy.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DrctSubMajorList extends BaseModel {
    private static final long serialVersionUID = 1L;
    private List<DrctSubMajorItem> datas;

    public List<DrctSubMajorItem> getDatas() {
        return datas;
    }

    public void setDatas(List<DrctSubMajorItem> datas) {
        this.datas = datas;
    }
}
