package com.cyrerex.supr.pojo;

/**
 * Response of POST /user/complete.
 */
public class PerfectList extends BaseModel {

	private static final long serialVersionUID = 1L;
}
