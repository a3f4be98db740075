package com.cyrerex.supr.pojo;

/**
 * Response of GET /group/getHostess.
 */
public class GroupHost extends BaseModel {

	private static final long serialVersionUID = 1L;
}
