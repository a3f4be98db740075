/*
 * Carries a summary of one planning service for a planner detail page: the planner's name and head
 * picture, the plan status, counts of chat messages and linked questions, the chosen country,
 * major and program, a submit time, an adviser name and an evaluation. Apart from shareStatus,
 * which has a setter, no method in the class assigns a field. The other fields therefore keep
 * their Java defaults, 0 or null, unless something outside these methods fills them. Every method
 * simply reads or writes one field.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * 功能描述：（择校规划师----> 服务书[规划方案] 用于显示“规划师详情页面”）
 * 
 */
public class SchoolPlanShortInfo implements Serializable {
    /**
     * 规划师的准真实姓名
     */
    private String realName;
    /**
     * 规划师的头像的id
     */
    private String headPic;
    /**
     * 规划师的头像 url
     */
    private String headPicUrl;
    /**
     * 当前的规划方案状态 0，1，2，3，4
     */
    private int applyStatus;
    /**
     * 当前的规划方案已经发送聊天信息数量
     */
    private int usedNum;
    /**
     * 当前的规划方案中能免费发送的聊天数量
     */
    private int extNum;
    /**
     * 今天是否已经分享
     */
    private int shareStatus;
    /**
     * 申请的国家。
     */
    private String choiceCountry;
    /**
     * 申请的专业
     */
    private String choiceMajor;
    /**
     * 关联的问题答疑数量(question question_reply)
     */
    private int advisoryNum;

    /**
     * 学生提交计划方案的时间
     */
    private long stuSubmitTime;
    /**
     * 规划方案的顾问名称
     */
    private String consultanceName;
    /**
     * 顾问对现学生的评价
     */
    private int evaluate;
    /**
     * 获取申请的方案id，如果没有，那么，就是传驶入的学生id或者serverId
     */
    private long schoolChoiceId;
    /**
     * 申请的项目
     */
    private String program;

    /**
     * The only setter in the class; each other field is readable through its getter but has no
     * setter.
     */
    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    /**
     * Returned as stored; nothing here relates usedNum to extNum or keeps it within that limit.
     */
    public int getUsedNum() {
        return usedNum;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getHeadPic() {
        return headPic;
    }

    /**
     * Returns 0 on an object whose field was never filled, since no method of the class assigns
     * it.
     */
    public long getSchoolChoiceId() {
        return schoolChoiceId;
    }

    public String getConsultanceName() {
        return consultanceName;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public String getChoiceCountry() {
        return choiceCountry;
    }

    public String getChoiceMajor() {
        return choiceMajor;
    }

    public long getStuSubmitTime() {
        return stuSubmitTime;
    }

    /**
     * Returned as a raw int; the class does not check that it lies in the range listed on the
     * field.
     */
    public int getApplyStatus() {
        return applyStatus;
    }

    public int getExtNum() {
        return extNum;
    }

    public String getProgram() {
        return program;
    }

    public int getAdvisoryNum() {
        return advisoryNum;
    }
}
