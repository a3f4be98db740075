/*
 * Country entry whose countryId and isSelected can be changed in code, while countryCname comes
 * only from deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

/**
 * A country in the choose lists. isSelected is the String "1" (chosen) or "0".
 */
public class CountryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private long countryId;
	private String countryCname;
	private String isSelected;

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public String getCountryCname() {
		return countryCname;
	}

	public String getIsSelected() {
		return isSelected;
	}

	/**
	 * isSelected is a String, so compare it with equals("1") rather than ==.
	 */
	public void setIsSelected(String isSelected) {
		this.isSelected = isSelected;
	}
}
