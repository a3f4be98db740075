/*
 * One user search result with an id, two major name fields, a like count and a like type code,
 * each with a plain getter and setter.
 */
package com.cyrerex.supr.pojo;

/**
 *
 *搜索的用户信息
 *
 */
public class PersionSearchInfo {

	private long id;
	private String majorEname;
	private String majorCname;
	/**
	 * likeNum is a plain int count, and likeType is a separate int code whose values are not
	 * checked here.
	 */
	private int likeNum;
	private int likeType;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getMajorEname() {
		return majorEname;
	}

	public void setMajorEname(String majorEname) {
		this.majorEname = majorEname;
	}

	public String getMajorCname() {
		return majorCname;
	}

	public void setMajorCname(String majorCname) {
		this.majorCname = majorCname;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getLikeType() {
		return likeType;
	}

	public void setLikeType(int likeType) {
		this.likeType = likeType;
	}
}
