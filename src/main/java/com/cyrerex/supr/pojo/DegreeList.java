/*
 * Wraps a list of DegreeItem in datas on top of BaseModel; the field is protected, so subclasses
 * and same-package code can reach it without the accessors.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DegreeList extends BaseModel {

    private static final long serialVersionUID = 1L;

    protected List<DegreeItem> datas;

    public List<DegreeItem> getDatas() {
        return datas;
    }

    public void setDatas(List<DegreeItem> datas) {
        this.datas = datas;
    }
}
