/*
 * Wraps a list of QueryEvaInfo records; getDatas returns the stored list as is, and it is null
 * until set or filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 评论查询详情
 *
 */
public class QueryEvaInfoList extends BaseModel {

    private static final long serialVersionUID = 1L;

    private List<QueryEvaInfo> datas;

    public List<QueryEvaInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<QueryEvaInfo> datas) {
        this.datas = datas;
    }

}
