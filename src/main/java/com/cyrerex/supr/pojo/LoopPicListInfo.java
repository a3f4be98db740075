/*
 * Holds a replaceable list of LoopPicInfo entries through a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class LoopPicListInfo extends BaseModel {

    /**
     * Fixed serialization version id; changing it breaks reading older serialized copies.
     */
    private static final long serialVersionUID = -2245398100842310889L;

    private List<LoopPicInfo> datas;

    public List<LoopPicInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<LoopPicInfo> datas) {
        this.datas = datas;
    }
}
