/*
 * Carries a list of QuizItemPojo entries together with a questionId and an isUse flag. The list
 * and questionId have setters, while isUse is read-only.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 我的提问列表
 * 
 */
public class QuizList extends BaseModel {
    private List<QuizItemPojo> datas;
    private long questionId;
    private int isUse; // 0：未使用 1：已使用

    public int getIsUse() {
        return isUse;
    }

    public List<QuizItemPojo> getDatas() {
        return datas;
    }

    public void setDatas(List<QuizItemPojo> datas) {
        this.datas = datas;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }
}
