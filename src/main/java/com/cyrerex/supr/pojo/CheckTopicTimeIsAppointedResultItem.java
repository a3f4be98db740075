/*
 * Time slot with an index, start and end times, plus an int isInUse flag, all with getters and
 * setters. isInUse defaults to 0 when never set. The class puts no limit on which ints the flag
 * accepts, so what 0 or any other value means is decided by the code that reads it.
 */
package com.cyrerex.supr.pojo;

/**
 * 知晓是否可预约的类
 */
public class CheckTopicTimeIsAppointedResultItem {
    private long gmtStartTime;
    private long gmtEndTime;
    private int index;
    private int isInUse;

    public long getGmtStartTime() {
        return gmtStartTime;
    }

    public long getGmtEndTime() {
        return gmtEndTime;
    }

    public int getIndex() {
        return index;
    }

    public int getIsInUse() {
        return isInUse;
    }

    public void setGmtStartTime(long gmtStartTime) {
        this.gmtStartTime = gmtStartTime;
    }

    public void setGmtEndTime(long gmtEndTime) {
        this.gmtEndTime = gmtEndTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setIsInUse(int isInUse) {
        this.isInUse = isInUse;
    }
}
