/*
 * Mutable record that ties a school (an id and a name) and a country id to a type string and two
 * tag ids, one of which also carries a name. Every field has its own getter and setter with no
 * checks, so all values, null strings included, are stored exactly as given.
 */
package com.cyrerex.supr.pojo;

public class LabelManagerItem {
	
	private long schoolId;
	private String schoolCname;
	private long countryId;
	/**
	 * Kept as free text; nothing in this class limits which values it may take.
	 */
	private String type;
	private long ctagId;
	private String ctagName;
	private long qtagId;
	
	
	public long getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolCname() {
		return schoolCname;
	}
	public void setSchoolCname(String schoolCname) {
		this.schoolCname = schoolCname;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public long getQtagId() {
		return qtagId;
	}
	public void setQtagId(long qtagId) {
		this.qtagId = qtagId;
	}
	public long getCtagId() {
		return ctagId;
	}
	public void setCtagId(long ctagId) {
		this.ctagId = ctagId;
	}
	public String getCtagName() {
	    return ctagName;
    }
	public void setCtagName(String ctagName) {
	    this.ctagName = ctagName;
    }
}
