package com.cyrerex.supr.pojo;

/**
 * Response of GET /class/regist.
 */
public class CoursesInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
