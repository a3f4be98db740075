/*
 * Holds one point record: two message strings, an id, a long creation date and an int number,
 * readable only, with no setters.
 */
package com.cyrerex.supr.pojo;

public class StuPointItem {
    String upMessage,downMessage;
    long userPointId,createDate;
    int number;

    public String getUpMessage() {
        return upMessage;
    }

    public String getDownMessage() {
        return downMessage;
    }

    public long getCreateDate() {
        return createDate;
    }

    public long getUserPointId() {
        return userPointId;
    }

    public int getNumber() {
        return number;
    }
}
