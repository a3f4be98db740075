/*
 * Holds a direction id and name plus a major id and name; the two ids have setters, but the two
 * names have getters only.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * Serializable without a serialVersionUID, so Java serialization derives the version from the
 * class shape; adding or removing a member changes it and makes earlier streams unreadable.
 */
public class DirecAndMajor implements Serializable {
    private long directionId;
    private long majorId;
    private String directionCname;
    private String majorCname;

    public long getDirectionId() {
        return directionId;
    }

    public void setDirectionId(long directionId) {
        this.directionId = directionId;
    }

    public long getMajorId() {
        return majorId;
    }

    public void setMajorId(long majorId) {
        this.majorId = majorId;
    }

    public String getDirectionCname() {
        return directionCname;
    }

    public String getMajorCname() {
        return majorCname;
    }

}
