/*
 * Describes one sign-up entry tied to an appointId: user and senior ids, creation time, head
 * picture, senior name and header, and an isSenior flag.
 */
package com.cyrerex.supr.pojo;

public class SignUpPersonInfo {
	private long appointId;
	private long createDate;
	private String headPic;
	private long seniorId;
	private long userId;
	private int isSenior;
	private String seniorName;
	/**
	 * seniorHeader and date have setters but no getters in this class, so values written to them
	 * are not read back through it.
	 */
	private String seniorHeader;
	/**
	 * date is a String kept apart from the long createDate; nothing here converts between them.
	 */
	private String date;
	
	public long getAppointId() {
		return appointId;
	}
	public void setAppointId(long appointId) {
		this.appointId = appointId;
	}
	public long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(long createDate) {
		this.createDate = createDate;
	}
	public String getHeadPic() {
		return headPic;
	}
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}
	public long getSeniorId() {
		return seniorId;
	}
	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public int getIsSenior() {
		return isSenior;
	}
	public void setIsSenior(int isSenior) {
		this.isSenior = isSenior;
	}
	public String getSeniorName() {
		return seniorName;
	}
	public void setSeniorName(String seniorName) {
		this.seniorName = seniorName;
	}
	public void setSeniorHeader(String seniorHeader) {
		this.seniorHeader = seniorHeader;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
