/*
 * Summary of one appointment: topic title and content, fee, status, a single time slot, the
 * senior's profile fields, and coupon, appraisal and refund flags with several names. The full
 * constructor fills thirteen fields and the no-argument constructor fills none. In both cases
 * abolishType and honor start at 0 from their initializers, and with no setters the remaining
 * fields keep their defaults unless assigned elsewhere.
 */
package com.cyrerex.supr.pojo;

public class AppointInfo {

    /**
     * abolishType is a boxed Integer initialized to 0, so getAbolishType returns 0 rather than
     * null unless the field is reassigned.
     */
    private Integer abolishType = 0;
    private int honor = 0;
    private long appointmentId;
    private String title;
    private String content;
    private double consultFee;
    private int status;
    /**
     * appointTime holds one ConversationTimeBean, unlike the list of ConversationTime entries in
     * AppointDetail.
     */
    private ConversationTimeBean appointTime;
    private String date;
    private float stars;
    private String majorName;
    private String zone;
    private String seniorName;
    private String seniorHeader;
    private String skilled;
    private int isCoupon;
    private String easeName;
    private long conversationId;
    private int ifAppraise;
    private int studentStarNum;
    private String studentContent;
    private String hosterName;
    private int refundStatus;
    private String appUserName;
    private String speakerName;
    private long lastModifyDate;

    /**
     * The conversationTimes parameter is stored in appointTime. status arrives as an Integer and
     * is unboxed into the int field, so passing 2 stores 2 while passing null throws
     * NullPointerException. Fields outside the parameter list, such as date, easeName or
     * refundStatus, stay null or 0.
     */
    public AppointInfo(long appointmentId, String title,
                       String content, double consultFee, ConversationTimeBean conversationTimes, float stars,
                       String majorName, String zone, String seniorName, String seniorHeader, String skilled, Integer status, long conversationId) {
        this.appointmentId = appointmentId;
        this.title = title;
        this.content = content;
        this.consultFee = consultFee;
        this.appointTime = conversationTimes;
        this.stars = stars;
        this.majorName = majorName;
        this.zone = zone;
        this.seniorName = seniorName;
        this.seniorHeader = seniorHeader;
        this.skilled = skilled;
        this.status = status;
        this.conversationId = conversationId;
    }

    /**
     * Leaves every field at its default except abolishType and honor, which are 0.
     */
    public AppointInfo() {
    }


    public int getIsCoupon() {
        return isCoupon;
    }

    public int getHonor() {
        return honor;
    }

    public Integer getAbolishType() {
        return abolishType;
    }

    public long getAppointmentId() {
        return appointmentId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public double getConsultFee() {
        return consultFee;
    }

    public int getStatus() {
        return status;
    }

    public ConversationTimeBean getAppointTime() {
        return appointTime;
    }

    public String getDate() {
        return date;
    }

    public float getStars() {
        return stars;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getZone() {
        return zone;
    }

    public String getSeniorName() {
        return seniorName;
    }

    public String getSeniorHeader() {
        return seniorHeader;
    }

    public String getSkilled() {
        return skilled;
    }

    public String getEaseName() {
        return easeName;
    }

    public long getConversationId() {
        return conversationId;
    }

    public int getIfAppraise() {
        return ifAppraise;
    }

    public String getHosterName() {
        return hosterName;
    }

    public int getStudentStarNum() {
        return studentStarNum;
    }

    public String getStudentContent() {
        return studentContent;
    }

    public int getRefundStatus() {
        return refundStatus;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public String getSpeakerName() {
        return speakerName;
    }

    public long getLastModifyDate() {
        return lastModifyDate;
    }
}
