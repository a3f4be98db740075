/*
 * Read-only record of consultanceName, studentName, createTime and stuSubmitTime; with no setters
 * or constructor, outside code can fill it only through reflection.
 */
package com.cyrerex.supr.pojo;

public class FinishedSchoolOrLanguageData {
    private String consultanceName, studentName;
    private long createTime, stuSubmitTime;

    public String getConsultanceName() {
        return consultanceName;
    }

    public String getStudentName() {
        return studentName;
    }

    public long getStuSubmitTime() {
        return stuSubmitTime;
    }

    public long getCreateTime() {
        return createTime;
    }
}
