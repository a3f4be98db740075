package com.cyrerex.supr.pojo;

import java.util.List;

public class ScreenList extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<TopicInfo> datas;

    /**
     * The empty constructor leaves datas null, so set it before reading the list.
     */
    public ScreenList() {

    }

    /**
     * @return the datas
     */
    public List<TopicInfo> getDatas() {
        return datas;
    }

    /**
     * @param datas
     *            the datas to set
     */
    public void setDatas(List<TopicInfo> datas) {
        this.datas = datas;
    }

}
