/*
 * Write-only pair of a schoolChoiceSeniorId and a suggest text, filled through setters and never
 * read here.
 */
package com.cyrerex.supr.pojo;

public class ChoiceSchoolPost {
    long schoolChoiceSeniorId;
    String suggest;

    public void setSchoolChoiceSeniorId(long schoolChoiceSeniorId) {
        this.schoolChoiceSeniorId = schoolChoiceSeniorId;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

}
