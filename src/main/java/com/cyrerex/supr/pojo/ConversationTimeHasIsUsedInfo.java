/*
 * Mutable record of one conversation time slot: an id, a used flag, a date string, start and end
 * both as milliseconds and as display strings, and a weekday number. Each setter assigns its field
 * on its own, so nothing keeps the millisecond and string forms, the date and the weekday in
 * agreement. A caller that changes one must update the others itself.
 */
package com.cyrerex.supr.pojo;

public class ConversationTimeHasIsUsedInfo {

    private long conversationTimeId;//会话时间段对象
    private int isUsed;//是否是预约时间，1是，0非预约
    private String conversationDate;//日期，20161010
    /**
     * The slot length is gmtEndTime minus gmtStartTime; for example, a 09:00 to 09:30 slot spans
     * 1,800,000 ms.
     */
    private long gmtStartTime;//开始时间段毫秒数
    private long gmtEndTime;//结束时间段毫秒数
    private String startTime;//开始时间段09：00
    private String endTime;//结束时间段09：00
    /**
     * This numbering is the same as the java.util.Calendar DAY_OF_WEEK constants, SUNDAY 1 through
     * SATURDAY 7.
     */
    private int week;//周日1.。。周六7


    public long getConversationTimeId() {
        return conversationTimeId;
    }

    public void setIsUsed(int isUsed) {
        this.isUsed = isUsed;
    }
    public int getIsUsed() {
        return isUsed;
    }

    public void setConversationTimeId(long conversationTimeId) {
        this.conversationTimeId = conversationTimeId;
    }

    public String getConversationDate() {
        return conversationDate;
    }

    public void setConversationDate(String conversationDate) {
        this.conversationDate = conversationDate;
    }

    public long getGmtStartTime() {
        return gmtStartTime;
    }

    public void setGmtStartTime(long gmtStartTime) {
        this.gmtStartTime = gmtStartTime;
    }

    public long getGmtEndTime() {
        return gmtEndTime;
    }

    public void setGmtEndTime(long gmtEndTime) {
        this.gmtEndTime = gmtEndTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }
}
