/*
 * Collects a student id, a consultant choice id and an evaluation score through setters only;
 * nothing in this class reads them back.
 */
package com.cyrerex.supr.pojo;

public class StudentValueSchoolJson {
    private long studentId;
    private long schoiceConsultanceId;
    private int evaluateScore;

    /**
     * Stores into schoiceConsultanceId, whose name differs from this setter's.
     */
    public void setChoiceConsultanceId(long choiceConsultanceId) {
        this.schoiceConsultanceId = choiceConsultanceId;
    }

    public void setEvaluateScore(int evaluateScore) {
        this.evaluateScore = evaluateScore;
    }

    public void setStudentId(long studentId) {
        this.studentId = studentId;
    }
}
