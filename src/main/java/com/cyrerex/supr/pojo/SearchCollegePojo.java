package com.cyrerex.supr.pojo;

/**
 * A plain holder that does not extend BaseModel. The ids and page fields default to 0 and
 * schoolName to null.
 */
public class SearchCollegePojo {
	/**
	 * pageNo is a long while pageSize is an int. Neither is range-checked.
	 */
	private long pageNo;	// 页码
	private long countryId;	// 国家ID
	private long schoolId;	// 学校ID
	private long degreeId;	// 学位ID
	private String schoolName;   // --学校名称
	private int pageSize;	//每页条数
	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	/**
	 * @param pageSize the pageSize to set
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public long getPageNo() {
		return pageNo;
	}
	public void setPageNo(long pageNo) {
		this.pageNo = pageNo;
	}
	public long getCountryId() {
		return countryId;
	}
	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}
	public long getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}
	public long getDegreeId() {
		return degreeId;
	}
	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}
	/**
	 * @return the schoolName
	 */
	public String getSchoolName() {
		return schoolName;
	}
	/**
	 * @param schoolName the schoolName to set
	 */
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
