/*
 * Read-only id and countryCname pair, filled only by reflective deserialization because no setters
 * exist.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class CountryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String countryCname;

	public long getId() {
		return id;
	}

	public String getCountryCname() {
		return countryCname;
	}
}
