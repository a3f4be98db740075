/*
 * One entry of a begin-class list: a beginId and conversationId, a title, the senior's name,
 * countryCname, schoolCname and majorCname, and a file path. All eight fields are read through
 * getters only and start as 0 or null.
 */
package com.cyrerex.supr.pojo;

public class BeginClassInfo {
    private long beginId;
    private long conversationId;
    private String title;
    private String seniorName;
    private String countryCname;
    private String schoolCname;
    private String majorCname;
    private String filePath;

    public long getBeginId() {
        return beginId;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getTitle() {
        return title;
    }

    public String getSeniorName() {
        return seniorName;
    }

    public String getCountryCname() {
        return countryCname;
    }

    public String getSchoolCname() {
        return schoolCname;
    }

    public String getMajorCname() {
        return majorCname;
    }

    public String getFilePath() {
        return filePath;
    }
}
