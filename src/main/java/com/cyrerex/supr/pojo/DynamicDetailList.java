/*
 * Wraps a list of TopicItemJson in datas on top of BaseModel, passing the list reference through
 * the setter and getter unchanged.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class DynamicDetailList extends BaseModel {
    private static final long serialVersionUID = 1L;
    private List<TopicItemJson> datas;

    public List<TopicItemJson> getDatas() {
        return datas;
    }

    public void setDatas(List<TopicItemJson> datas) {
        this.datas = datas;
    }
}
