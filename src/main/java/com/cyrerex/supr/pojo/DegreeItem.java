/*
 * Read-only int id and degreeCname text, filled only by reflective deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class DegreeItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String degreeCname;

	public int getId() {
		return id;
	}

	public String getDegreeCname() {
		return degreeCname;
	}
}
