/*
 * BaseModel subclass carrying a private long questionId.
 */
package com.cyrerex.supr.pojo;

public class CloseQuestionBean extends BaseModel {

    private static final long serialVersionUID = 1L;

    private long questionId;
}
