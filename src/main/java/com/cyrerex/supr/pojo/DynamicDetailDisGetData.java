/*
 * Server answer that adds nothing to BaseModel's code and msg.
 */
package com.cyrerex.supr.pojo;

public class DynamicDetailDisGetData extends BaseModel {

	private static final long serialVersionUID = 1L;
}
