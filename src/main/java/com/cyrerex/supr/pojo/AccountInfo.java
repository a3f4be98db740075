package com.cyrerex.supr.pojo;

/**
 * Response of GET /user/info.
 */
public class AccountInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
