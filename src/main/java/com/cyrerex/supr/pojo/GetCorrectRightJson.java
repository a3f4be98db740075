/*
 * Outgoing request object holding two ids. It has setters but no getters, so callers only write to
 * it.
 */
package com.cyrerex.supr.pojo;

public class GetCorrectRightJson {
    private long seniorId;
    private long languageTestId;

    public void setSeniorId(long seniorId) {
        this.seniorId = seniorId;
    }

    public void setLanguageTestId(long languageTestId) {
        this.languageTestId = languageTestId;
    }
}
