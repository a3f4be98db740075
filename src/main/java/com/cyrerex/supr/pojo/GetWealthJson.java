/*
 * Write-only application for an amount: the user id and name as Strings, an accountNumber, and the
 * applyAmount as a double.
 */
package com.cyrerex.supr.pojo;

public class GetWealthJson {

	private String userId;
	private String username;
	private String accountNumber;
	private double applyAmount;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public void setApplyAmount(double applyAmount) {
		this.applyAmount = applyAmount;
	}
}
