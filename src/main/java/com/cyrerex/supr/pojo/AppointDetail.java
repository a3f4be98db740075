/*
 * Detailed view of one appointment, extending BaseModel: ids, title, fee amount, start, end and
 * creation times, status flags, the two parties' names, appraisal data, and lists of conversation
 * operations and times. Every member is a private field or a getter, so the class only exposes
 * values placed into it by other means. Boxed Integer and Long fields stay null when unset, except
 * abolishType and honor, which start at 0.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class AppointDetail extends BaseModel {

    private static final long serialVersionUID = 1L;
    private Long appointmentId;
    private Integer abolishType = 0;
    private Integer honor = 0;
    private String title;
    private double amount;
    private Long gmtEndTime;
    private Long gmtStartTime;
    private Long createDate;
    /**
     * status and ifHost are Integer, not int, so an unset value reads back as null; assigning
     * getStatus() to an int then unboxes null and throws NullPointerException.
     */
    private Integer status;
    private Integer ifHost;
    private String cuserName;
    private String auserName;
    private AppraiseBean appraiseBean;
    private int isCoupon;
    private int ifAppraise;
    private int refundStatus;

    public int getIsCoupon() {
        return isCoupon;
    }

    public Integer getHonor() {
        return honor;
    }

    public Long getAppointmentId() {
        return appointmentId;
    }

    public String getTitle() {
        return title;
    }

    public Long getGmtStartTime() {
        return gmtStartTime;
    }

    public Long getGmtEndTime() {
        return gmtEndTime;
    }

    public String getCuserName() {
        return cuserName;
    }

    public String getAuserName() {
        return auserName;
    }

    public double getAmount() {
        return amount;
    }

    /**
     * The list fields are declared mid-class; their getters return the stored list itself, or null
     * if none was set.
     */
    private List<ConversationOperateBean> conversationOperates;

    private List<ConversationTime> conversationTimeBeans;

    public List<ConversationOperateBean> getConversationOperates() {
        return conversationOperates;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getIfHost() {
        return ifHost;
    }

    public String getSeniorHeader() {
        return seniorHeader;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEaseName() {
        return easeName;
    }

    public String getPhone() {
        return phone;
    }

    public long getConversationId() {
        return conversationId;
    }

    private String seniorHeader;
    private String nickname;
    private String easeName;
    private String phone;
    private long conversationId;

    public AppraiseBean getAppraiseBean() {
        return appraiseBean;
    }

    public List<ConversationTime> getConversationTimeBeans() {
        return conversationTimeBeans;
    }

    public int getIfAppraise() {
        return ifAppraise;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public Integer getAbolishType() {
        return abolishType;
    }
}
