package com.cyrerex.supr.pojo;

/**
 * Response of GET /user/checkMobile.
 */
public class CheckPhone extends BaseModel {

	private static final long serialVersionUID = 1L;
}
