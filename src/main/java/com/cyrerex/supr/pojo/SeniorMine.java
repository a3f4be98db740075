/*
 * Plain mutable holder for a senior's own summary: a code value, senior id, name and six long
 * counters, each with a getter and setter. It does not extend BaseModel, and no field has an
 * initializer, so the counters start at 0 and seniorName at null.
 */
package com.cyrerex.supr.pojo;

public class SeniorMine {

	private int code;
	private long seniorId;
	private long fansNum;
	private long collectNum;
	private long concernNum;
	private long appointmentNum;
	/**
	 * appointmeNum is a counter separate from appointmentNum; the names differ by a few letters
	 * only, and neither setter touches the other's field.
	 */
	private long appointmeNum;
	private long conversationNum;
	private String seniorName;

	public String getSeniorName() {
		return seniorName;
	}

	public void setSeniorName(String seniorName) {
		this.seniorName = seniorName;
	}

	public long getFansNum() {
		return fansNum;
	}

	public void setFansNum(long fansNum) {
		this.fansNum = fansNum;
	}

	public long getCollectNum() {
		return collectNum;
	}

	public void setCollectNum(long collectNum) {
		this.collectNum = collectNum;
	}

	public long getConcernNum() {
		return concernNum;
	}

	public void setConcernNum(long concernNum) {
		this.concernNum = concernNum;
	}

	public long getAppointmentNum() {
		return appointmentNum;
	}

	public void setAppointmentNum(long appointmentNum) {
		this.appointmentNum = appointmentNum;
	}

	public long getAppointmeNum() {
		return appointmeNum;
	}

	public void setAppointmeNum(long appointmeNum) {
		this.appointmeNum = appointmeNum;
	}

	public long getConversationNum() {
		return conversationNum;
	}

	public void setConversationNum(long conversationNum) {
		this.conversationNum = conversationNum;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}
}
