/*
 * Write-only data that binds an email address to a user id; its fields are read reflectively.
 */
package com.cyrerex.supr.pojo;

public class BoundEmail {

	private long userId;
	private String email;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
