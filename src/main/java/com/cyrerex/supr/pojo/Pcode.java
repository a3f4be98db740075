package com.cyrerex.supr.pojo;

/**
 * Response of GET /user/fcode, GET /user/rcode.
 */
public class Pcode extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String pcode;

	public String getPcode() {
		return pcode;
	}
}
