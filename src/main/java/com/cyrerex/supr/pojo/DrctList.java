/*
 * Wraps a list of DrctItem in datas on top of BaseModel; the setter and getter pass the same list
 * reference through.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DrctList extends BaseModel {
    private static final long serialVersionUID = 1L;
    private List<DrctItem> datas;

    public List<DrctItem> getDatas() {
        return datas;
    }

    public void setDatas(List<DrctItem> datas) {
        this.datas = datas;
    }
}
