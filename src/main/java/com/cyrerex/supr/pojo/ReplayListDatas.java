/*
 * Wraps a list of ReplayList entries; setDatas stores the given list reference, and getDatas
 * returns it, null until set.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 该用户的回答列表
 */
public class ReplayListDatas extends BaseModel {

    private static final long serialVersionUID = 1L;

    private List<ReplayList> datas;

    public List<ReplayList> getDatas() {
        return datas;
    }

    public void setDatas(List<ReplayList> datas) {
        this.datas = datas;
    }
}
