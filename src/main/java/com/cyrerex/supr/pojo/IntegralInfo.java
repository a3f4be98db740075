package com.cyrerex.supr.pojo;

/**
 * Response of GET /user/point.
 */
public class IntegralInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
