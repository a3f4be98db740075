package com.cyrerex.supr.pojo;

/**
 * Response of GET /user/updateSenior, GET /user/updateStudent.
 */
public class UpdateAccountInfo extends BaseModel {

	private static final long serialVersionUID = 1L;
}
