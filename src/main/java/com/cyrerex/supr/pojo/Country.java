/*
 * Read-only countryId and countryCname text; with no setters, only reflective deserialization
 * fills these fields.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class Country implements Serializable {

	private static final long serialVersionUID = 1L;

	private long countryId;
	private String countryCname;

	public long getCountryId() {
		return countryId;
	}

	public String getCountryCname() {
		return countryCname;
	}
}
