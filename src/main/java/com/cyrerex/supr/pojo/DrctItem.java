package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A study direction in the choose lists. isSelected is the String "1" (chosen) or "0".
 */
public class DrctItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String directionCname;
	private String isSelected;

	public long getId() {
		return id;
	}

	public String getDirectionCname() {
		return directionCname;
	}

	public String getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}
