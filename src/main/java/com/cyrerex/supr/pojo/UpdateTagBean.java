/*
 * Collects a question id with lists of ctag ids and school ids through setters only; it has no
 * getters, so nothing here reads the values back.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class UpdateTagBean {
    private long questionId;
    private List<Long> ctagId;
    private List<Long> schoolIds;

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public void setCtagId(List<Long> ctagId) {
        this.ctagId = ctagId;
    }

    public void setSchoolIds(List<Long> schoolIds) {
        this.schoolIds = schoolIds;
    }
}
