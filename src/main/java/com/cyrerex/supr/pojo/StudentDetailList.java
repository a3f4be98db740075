package com.cyrerex.supr.pojo;

/**
 * Response of POST /user/updateSenior, POST /user/updateStu.
 */
public class StudentDetailList extends BaseModel {

	private static final long serialVersionUID = 1L;
}
