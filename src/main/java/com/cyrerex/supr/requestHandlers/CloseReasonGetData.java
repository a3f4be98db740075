/*
 * Holds the parsed reply of the close-reason request: the BaseModel fields plus the list of close
 * reasons in datas, filled by Gson from the JSON.
 */
package com.cyrerex.supr.requestHandlers;

import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CloseReason;

import java.util.List;

/**
 * 放弃方案的原因 接口的json data(响应的数据)
 */
public class CloseReasonGetData extends BaseModel {


    private List<CloseReason> datas;

    public List<CloseReason> getDatas() {
        return datas;
    }

    public void setDatas(List<CloseReason> datas) {
        this.datas = datas;
    }
}
