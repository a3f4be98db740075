/*
 * Write-only pair of a languageChoiceId and an int closeReason; the id's setter is named
 * setLangaugeChoiceId.
 */
package com.cyrerex.supr.pojo;

public class CloseLanguageJson {
    private long languageChoiceId;
    private int closeReason;

    public void setLangaugeChoiceId(long langaugeChoiceId) {
        this.languageChoiceId = langaugeChoiceId;
    }

    public void setCloseReason(int closeReason) {
        this.closeReason = closeReason;
    }
}
