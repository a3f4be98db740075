/*
 * Wraps a list of FcityInfo in datas on top of BaseModel; the list is null until setDatas is
 * called.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class FcityList extends BaseModel {
    private static final long serialVersionUID = -6276394313442007763L;
    private List<FcityInfo> datas;

    public List<FcityInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<FcityInfo> datas) {
        this.datas = datas;
    }
}
