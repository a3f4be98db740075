/*
 * One selectable level entry. The id and name have only getters, while the String checked flag can
 * be read and overwritten.
 */
package com.cyrerex.supr.pojo;

public class LanguageLevelData {

    private long dataId;
    private String dataName;
    private String isChecked;

    public long getDataId() {
        return dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public String getIsChecked() {
        return isChecked;
    }
}
