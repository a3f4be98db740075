/*
 * Mutable description of a major and its direction. It holds numeric ids, a generic name, paired
 * Ename and Cname name variants for both the major and the direction, and an info text. All fields
 * have plain getters and setters with no checks, so any value, null included, is stored as given.
 */
package com.cyrerex.supr.pojo;

public class Major extends BaseModel {
	/**
	 * Version id fixed at 1 for Java serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	private String name;
	private long majorId;	
	private long 	directionId;
	private String majorEname;
	private String majorCname;
	private String directionEname;
	private String directionCname;
	private String majorInfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getMajorId() {
		return majorId;
	}



	public long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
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

	public String getDirectionEname() {
		return directionEname;
	}

	public void setDirectionEname(String directionEname) {
		this.directionEname = directionEname;
	}

	public String getDirectionCname() {
		return directionCname;
	}

	public void setDirectionCname(String directionCname) {
		this.directionCname = directionCname;
	}

	/**
	 * This setter is placed apart from getMajorId but works the same as the other setters.
	 */
	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public String getMajorInfo() {
		return majorInfo;
	}

	public void setMajorInfo(String majorInfo) {
		this.majorInfo = majorInfo;
	}


	
}
