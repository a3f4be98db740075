/*
 * Wraps the answers to a question together with replyNum, an int count that is read separately
 * from the list. Nothing ties replyNum to the size of the list.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 问题答案列表
 * 
 */
public class QuestionAnswerList extends BaseModel {

    private static final long serialVersionUID = 1L;

    private List<QuestionAnswer> datas;

    private int replyNum;

    public int getReplyNum() {
        return replyNum;
    }

    public List<QuestionAnswer> getDatas() {
        return datas;
    }

}
