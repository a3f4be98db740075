/*
 * Mutable time window extending BaseModel: start and end times plus a week value, each a long with
 * a plain getter and setter. Nothing checks that the end follows the start, so a caller can store
 * start 100 and end 50 unchanged.
 */
package com.cyrerex.supr.pojo;

public class ChangeTimePojo extends BaseModel {
    private static final long serialVersionUID = -720292750063537340L;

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

    public long getWeek() {
        return week;
    }

    public void setWeek(long week) {
        this.week = week;
    }

    private long gmtStartTime;
    private long gmtEndTime;
    private long week;

}
