/*
 * Outgoing request object holding a plan choice id and a user name. It can only be written,
 * through its two setters.
 */
package com.cyrerex.supr.pojo;

public class LanguagePlanToSeniorJson {
    private long languageChoiceId;
    private String easeName;

    public void setEaseName(String easeName) {
        this.easeName = easeName;
    }

    public void setLanguageChoiceId(long languageChoiceId) {
        this.languageChoiceId = languageChoiceId;
    }
}
