/*
 * Write-only group of a studentId, a schoolChoiceId and an int closeAuses value, each filled by
 * its own setter, with no getters to read them back.
 */
package com.cyrerex.supr.pojo;

public class ClosePlanJson {
    private long studentId;
    private long schoolChoiceId;
    private int closeAuses;

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }

    public void setSchoolChoiceId(long schoolChoiceId) {
        this.schoolChoiceId = schoolChoiceId;
    }

    public void setCloseAuses(int closeAuses) {
        this.closeAuses = closeAuses;
    }
}
