/*
 * Holds one appointment record: status codes, fee, appointment time, conversation id, request
 * title and content, the senior's profile fields and interruption details. Most fields have a
 * getter and a setter; honor has only a getter. appointmentId is reachable through two property
 * names, appointment and appoint, so either pair reads and writes the same value.
 */
package com.cyrerex.supr.pojo;

/*
 * 学长预约界面的信息
 */
public class SeniorReservedInfo {
	private int status;
	private String easeName;
	private long appointmentId;
	/**
	 * Boxed Integer, unlike the int status fields, so it stays null when no value was supplied;
	 * unboxing that null into an int throws NullPointerException.
	 */
	private Integer usertype;
	private double consultFee;
	/**
	 * Nested ConversationTimeBean kept by reference; the setter stores the caller's instance, not
	 * a copy.
	 */
	private ConversationTimeBean appointTime;
	private long conversationId;
	private String title;
	private String content;
	private String seniorName;
	private String schoolName;
	private String countryName;
	private String majorName;
	private String degreeName;
	private String seniorHeader;
	private int ifAppraise;
	private int refundStatus;
	private Integer abolishType; // 学长中断方式
	private String hosterName; // 托管人昵称
	/**
	 * Explicitly 0, the same as the int default; with no setter here it changes only through
	 * reflective filling.
	 */
	private int honor = 0; // 学长荣誉
	private long lastModifyDate;
	
	public int getHonor() {
		return honor;
	}
	public Integer getAbolishType() {
		return abolishType;
	}
	public void setAbolishType(Integer abolishType) {
		this.abolishType = abolishType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getEaseName() {
		return easeName;
	}
	public void setEaseName(String easeName) {
		this.easeName = easeName;
	}
	public long getAppointmentId() {
		return appointmentId;
	}
	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}
	public Integer getUsertype() {
		return usertype;
	}
	public void setUsertype(Integer usertype) {
		this.usertype = usertype;
	}
	/**
	 * Alias of getAppointmentId. Both return the appointmentId field, so code keyed on appointId
	 * and code keyed on appointmentId see the same number.
	 */
	public long getAppointId() {
		return appointmentId;
	}
	/**
	 * Writes appointmentId too. For example, setAppointId(5) followed by getAppointmentId()
	 * returns 5, and a later setAppointmentId call overwrites it.
	 */
	public void setAppointId(long appointId) {
		this.appointmentId = appointId;
	}
	public double getConsultFee() {
		return consultFee;
	}
	public void setConsultFee(double consultFee) {
			this.consultFee = consultFee;
	}
	public ConversationTimeBean getAppointTime() {
		return appointTime;
	}
	public void setAppointTime(ConversationTimeBean appointTime) {
		this.appointTime = appointTime;
	}
	public long getConversationId() {
		return conversationId;
	}
	public void setConversationId(long conversationId) {
		this.conversationId = conversationId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSeniorName() {
		return seniorName;
	}
	public void setSeniorName(String seniorName) {
		this.seniorName = seniorName;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getCountryName() {
		return countryName;
	}
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
	public String getMajorName() {
		return majorName;
	}
	public void setMajorName(String majorName) {
		this.majorName = majorName;
	}
	public String getDegreeName() {
		return degreeName;
	}
	public void setDegreeName(String degreeName) {
		this.degreeName = degreeName;
	}
	public String getSeniorHeader() {
		return seniorHeader;
	}
	public void setSeniorHeader(String seniorHeader) {
		this.seniorHeader = seniorHeader;
	}
	public int getIfAppraise() {
		return ifAppraise;
	}
	public void setIfAppraise(int ifAppraise) {
		this.ifAppraise = ifAppraise;
	}
	public int getRefundStatus() {
		return refundStatus;
	}
	public void setRefundStatus(int refundStatus) {
		this.refundStatus = refundStatus;
	}
	public String getHosterName() {
		return hosterName;
	}
	public void setHosterName(String hosterName) {
		this.hosterName = hosterName;
	}
	public long getLastModifyDate() {
		return lastModifyDate;
	}
	public void setLastModifyDate(long lastModifyDate) {
		this.lastModifyDate = lastModifyDate;
	}
	

}
