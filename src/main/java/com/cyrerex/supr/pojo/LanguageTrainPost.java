/*
 * Outgoing request object: a senior choice id plus suggestion text, set only through setters.
 */
package com.cyrerex.supr.pojo;

public class LanguageTrainPost {
    long languageChoiceSeniorId;
    String suggest;

    public void setLanguageChoiceSeniorId(long languageChoiceSeniorId) {
        this.languageChoiceSeniorId = languageChoiceSeniorId;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }
}
