/*
 * Wraps the SeniorLoopPicInfo entries under datas; the setter stores the caller's list itself, so
 * later changes to that list show through.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SeniorLoopPicListInfo extends BaseModel {
    private List<SeniorLoopPicInfo> datas;

    public List<SeniorLoopPicInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<SeniorLoopPicInfo> datas) {
        this.datas = datas;
    }
}
