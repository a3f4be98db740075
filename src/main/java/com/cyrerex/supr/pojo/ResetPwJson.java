/*
 * Write-only holder for userId, password and freshPwd; with no getters, the values can only be
 * read back through reflection.
 */
package com.cyrerex.supr.pojo;

public class ResetPwJson {

	private long userId;
	private String password;
	private String freshPwd;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setFreshPwd(String freshPwd) {
		this.freshPwd = freshPwd;
	}
}
