/*
 * One selectable language option. Its id and name are read-only here, while the checked flag,
 * stored as a String, can be changed through its setter.
 */
package com.cyrerex.supr.pojo;

public class LanguageKindBean {

    private long languageId;
    private String languageName;
    private String isChecked;


    public long getLanguageId() {
        return languageId;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
}
