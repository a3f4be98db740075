/*
 * Selectable tag holding a ctagId, a ctagName and a choose flag that starts false. The field is
 * named isChoose, but its accessors are isChoose() and setChoose(), so bean-style tools see a
 * boolean property named choose.
 */
package com.cyrerex.supr.pojo;

public class ChildTag {
    private long ctagId;
    private String ctagName;
    private boolean isChoose = false;

    public long getCtagId() {
        return ctagId;
    }

    public void setCtagId(long ctagId) {
        this.ctagId = ctagId;
    }

    public String getCtagName() {
        return ctagName;
    }

    public void setCtagName(String ctagName) {
        this.ctagName = ctagName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
