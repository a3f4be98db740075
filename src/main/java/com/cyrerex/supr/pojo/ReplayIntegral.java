/*
 * Holds three int counters, point, replyNum and acceptNum, each with a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

/**
 * @description 回答问题数量、采纳数量、学分
 */
public class ReplayIntegral extends BaseModel {
    private static final long serialVersionUID = 1L;
    /** 学分 */
    private int point;
    /** 回答数量 */
    private int replyNum;
    /** 采纳数量 */
    private int acceptNum;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getAcceptNum() {
        return acceptNum;
    }

    /**
     * Nothing checks the value against replyNum, so an accept count larger than the reply count is
     * stored as given.
     */
    public void setAcceptNum(int acceptNum) {
        this.acceptNum = acceptNum;
    }
}
