/*
 * Serializable pairing of a language id with a score kept as a String. Callers must parse the
 * score themselves when they need a number.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class LanguageScoreNew implements Serializable{
    private long languageId;
    private String score;

    public long getLanguageId() {
        return languageId;
    }

    public void setLanguageId(long languageId) {
        this.languageId = languageId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
