/*
 * Write-only request data for changing a user's phone: the user id, the old number, the new number
 * and a validateCode. Its fields are read only by reflection.
 */
package com.cyrerex.supr.pojo;

public class BoundPhone {

	private long userId;
	private String oldPhone;
	private String phone;
	private String validateCode;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setOldPhone(String oldPhone) {
		this.oldPhone = oldPhone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
