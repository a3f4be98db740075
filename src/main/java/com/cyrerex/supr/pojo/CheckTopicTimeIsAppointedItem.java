/*
 * One time slot: an int index with start and end times as longs, all with getters and setters. The
 * same three fields reappear in CheckTopicTimeIsAppointedResultItem, which adds isInUse.
 */
package com.cyrerex.supr.pojo;

public class CheckTopicTimeIsAppointedItem {

    int index;
    long gmtStartTime;
    long gmtEndTime;

    public int getIndex() {
        return index;
    }

    public long getGmtStartTime() {
        return gmtStartTime;
    }

    public long getGmtEndTime() {
        return gmtEndTime;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setGmtStartTime(long gmtStartTime) {
        this.gmtStartTime = gmtStartTime;
    }

    public void setGmtEndTime(long gmtEndTime) {
        this.gmtEndTime = gmtEndTime;
    }
}
