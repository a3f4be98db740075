/*
 * Selectable reason option: a read-only dataId and dataName plus an int isSelected flag, which is
 * the only field with a setter.
 */
package com.cyrerex.supr.pojo;

public class CloseReason {
    private int dataId;
    private String dataName;
    private int isSelected;

    public int getDataId() {
        return dataId;
    }

    public String getDataName() {
        return dataName;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int isSelected) {
        this.isSelected = isSelected;
    }
}
