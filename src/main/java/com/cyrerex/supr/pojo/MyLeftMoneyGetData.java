/*
 * Server answer with balance, totalPoint and useNum, all ints, alongside BaseModel's code and msg.
 * Because balance is an int, it carries no fraction.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /senior/balance.
 */
public class MyLeftMoneyGetData extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int balance;
	private int totalPoint;
	private int useNum;

	public int getBalance() {
		return balance;
	}

	public int getTotalPoint() {
		return totalPoint;
	}

	public int getUseNum() {
		return useNum;
	}
}
