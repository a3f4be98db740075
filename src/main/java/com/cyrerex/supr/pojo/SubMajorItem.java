/*
 * Holds a major's int id and its Cname string with plain getters and setters.
 */
package com.cyrerex.supr.pojo;

/**
 * 专业
 * 
 */
public class SubMajorItem {
	private int id;
	private String majorCname; // 中文名

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMajorCname() {
		return majorCname;
	}

	public void setMajorCname(String majorCname) {
		this.majorCname = majorCname;
	}

}
