/*
 * Carries the id of a newly posted dynamic as an int, with a getter, a setter and a fixed
 * serialization version.
 */
package com.cyrerex.supr.pojo;

public class PostDynamicSuccessRes extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int dynamicId;

	public int getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(int dynamicId) {
		this.dynamicId = dynamicId;
	}
}
