/*
 * Serializable bean that holds four free-text answers about a student's plans: target country,
 * direction, current record and target time, each kept as an unchecked String.
 */
package com.cyrerex.supr.pojo;

public class WelcomeStudent extends BaseModel {
	private static final long serialVersionUID = 1L;

	private String dreamCountry;
	private String direction;
	private String currentRecord;
	private String dreamTime;
	
	public String getDreamCountry() {
		return dreamCountry;
	}
	public void setDreamCountry(String dreamCountry) {
		this.dreamCountry = dreamCountry;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getCurrentRecord() {
		return currentRecord;
	}
	public void setCurrentRecord(String currentRecord) {
		this.currentRecord = currentRecord;
	}
	public String getDreamTime() {
		return dreamTime;
	}
	public void setDreamTime(String dreamTime) {
		this.dreamTime = dreamTime;
	}
	/**
	 * Static accessor that only returns the class serialization constant, 1, and reads no instance
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	
	
}
