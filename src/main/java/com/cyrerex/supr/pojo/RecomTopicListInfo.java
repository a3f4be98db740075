/*
 * Wraps a list of RecomTopicInfo entries; the setter stores the given reference, and the getter
 * returns it, null until set.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 推荐话题列表
 */
public class RecomTopicListInfo extends BaseModel{

    private List<RecomTopicInfo> datas;

    public List<RecomTopicInfo> getDatas() {
        return datas;
    }

    public void setDatas(List<RecomTopicInfo> datas) {
        this.datas = datas;
    }
}
