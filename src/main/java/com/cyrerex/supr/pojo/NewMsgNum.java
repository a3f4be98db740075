/*
 * Server answer with one int count, newMsgNum, alongside BaseModel's code and msg.
 */
package com.cyrerex.supr.pojo;

/**
 * Response of GET /dynamic/newmsg.
 */
public class NewMsgNum extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int newMsgNum;

	public int getNewMsgNum() {
		return newMsgNum;
	}
}
