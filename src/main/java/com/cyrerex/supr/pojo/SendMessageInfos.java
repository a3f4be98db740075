/*
 * Pairs two chat identities for sending a message: three to-fields for the other party and three
 * me-fields for the current user, each an ease name, a header and a nickname. An object is built
 * either empty and filled by setters, or all at once through the six-argument constructor. No
 * field is checked or defaulted.
 */
package com.cyrerex.supr.pojo;

public class SendMessageInfos {
	
	/**
	 * easeName : 高级规划师（对方）
	 * header  : 高级规划师（对方）
	 * nickName  : 高级规划师（对方）
	 * me_easeName : 个人 
	 * me_header  : 个人 
	 * me_nickName  : 个人 
	 */
	private String toEaseName;
	private String toHeader;
	private String toNickName;
	private String meEaseName;
	private String meHeader;
	private String meNickName;
	
	/**
	 * Leaves all six fields null until their setters are called.
	 */
	public SendMessageInfos() {
	}
	
	public String getToEaseName() {
		return toEaseName;
	}
	
	public void setToEaseName(String toEaseName) {
		this.toEaseName = toEaseName;
	}
	
	public String getToHeader() {
		return toHeader;
	}
	
	public void setToHeader(String toHeader) {
		this.toHeader = toHeader;
	}
	
	public String getToNickName() {
		return toNickName;
	}
	
	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}
	
	public String getMeEaseName() {
		return meEaseName;
	}
	
	public void setMeEaseName(String meEaseName) {
		this.meEaseName = meEaseName;
	}
	
	public String getMeHeader() {
		return meHeader;
	}
	
	public void setMeHeader(String meHeader) {
		this.meHeader = meHeader;
	}
	
	public String getMeNickName() {
		return meNickName;
	}
	
	public void setMeNickName(String meNickName) {
		this.meNickName = meNickName;
	}
	
	/**
	 * Takes the arguments in order: the other party's ease name, header and nickname, then the
	 * user's own three. Since all six are Strings, swapping any two still compiles and silently
	 * stores the wrong value.
	 */
	public SendMessageInfos(String toEaseName, String toHeader,String toNickName,String meEaseName,String meHeader,String meNickName) {
		this.toEaseName = toEaseName;
		this.toHeader = toHeader;
		this.toNickName = toNickName;
		
		this.meEaseName = meEaseName;
		this.meHeader = meHeader;
		this.meNickName = meNickName;
	}
	

}
