/*
 * Holds one question's detail: id, content, reply count, finish and coupon states, tag name,
 * pictures, creation time, reward and a list of labels. Only the label list has a setter; every
 * other field is read-only once filled.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 提问详情bean
 * 
 */
public class QuestionDetailBean extends BaseModel {

    private static final long serialVersionUID = -8438736207683311939L;

    private long questionId;
    /** 问题内容 */
    private String content;

    /**
     * replyNum is kept as a String, so a caller that wants a number must parse it and handle a
     * null or non-numeric value.
     */
    private String replyNum;
    /** 是否结束，0:未结束 1:结束 8:待支付（提交） */
    private int isFinish;
    /** 0:未使用优惠券，1：已使用优惠券 */
    private int isCoupon;
    /** 标签名 */
    private String tagName;

    /**
     * pics has package access, unlike the private fields around it, so classes in this package can
     * reach it directly.
     */
    List<QuestionPic> pics;
    /** 创建时间 */
    private long createTime;

    /** 奖励 */
    private double reward;

    private List<LabelManagerItem> list;

    public List<LabelManagerItem> getList() {
        return list;
    }

    public void setList(List<LabelManagerItem> list) {
        this.list = list;
    }

    public int getIsCoupon() {
        return isCoupon;
    }

    public String getTagName() {
        return tagName;
    }

    public long getQuestionId() {
        return questionId;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getReplyNum() {
        return replyNum;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public double getReward() {
        return reward;
    }

    public List<QuestionPic> getPics() {
        return pics;
    }
}
