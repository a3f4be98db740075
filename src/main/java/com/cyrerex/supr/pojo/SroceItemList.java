/*
 * Groups a user's list of message records with a total point value and three long counters, each
 * exposed through plain getters and setters.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class SroceItemList extends BaseModel {

    /**
     * A fixed serialVersionUID lets Java serialization match instances across class changes
     * instead of deriving an id from the class shape.
     */
    private static final long serialVersionUID = 1L;
    private long userId;
    private List<SroceItem> datas;
    /**
     * Boxed Integer, so it is null when never set, and unboxing it into an int without a check
     * throws NullPointerException.
     */
    private Integer totalPoint;
    private long appointNum;
    private long fansNum;
    private long collectionNum;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public List<SroceItem> getDatas() {
        return datas;
    }

    public void setDatas(List<SroceItem> datas) {
        this.datas = datas;
    }

    public Integer getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(Integer totalPoint) {
        this.totalPoint = totalPoint;
    }

    public long getAppointNum() {
        return appointNum;
    }

    public void setAppointNum(long appointNum) {
        this.appointNum = appointNum;
    }

    public long getFansNum() {
        return fansNum;
    }

    public void setFansNum(long fansNum) {
        this.fansNum = fansNum;
    }

    public long getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(long collectionNum) {
        this.collectionNum = collectionNum;
    }


}
