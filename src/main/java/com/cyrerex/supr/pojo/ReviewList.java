package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Wraps a list of ReplayBean; datas stays null until setDatas is called, so check it before
 * iterating.
 */
public class ReviewList extends BaseModel {
    private static final long serialVersionUID = 1L;

    private List<ReplayBean> datas;

    /**
     * rePalyNum is stored as given and never derived from datas, so the two can disagree.
     */
    private int rePalyNum;

    /**
     * @return the datas
     */
    public List<ReplayBean> getDatas() {
        return datas;
    }

    /**
     * @param datas
     *            the datas to set
     */
    public void setDatas(List<ReplayBean> datas) {
        this.datas = datas;
    }

    /**
     * @return the rePalyNum
     */
    public int getRePalyNum() {
        return rePalyNum;
    }

    /**
     * @param rePalyNum
     *            the rePalyNum to set
     */
    public void setRePalyNum(int rePalyNum) {
        this.rePalyNum = rePalyNum;
    }

}
