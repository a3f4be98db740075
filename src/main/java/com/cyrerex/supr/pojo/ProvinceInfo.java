/*
 * Read-only id and cityCname pair with the same shape as CcityInfo and FcityInfo, filled only by
 * deserialization.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;

public class ProvinceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String cityCname;

	public long getId() {
		return id;
	}

	public String getCityCname() {
		return cityCname;
	}
}
