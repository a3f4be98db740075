/*
 * Holds one school together with its country, state and city ids and names in two languages, plus
 * a degree id and name, as a plain bean of paired getters and setters with no checks. Every name
 * field except sortLetters starts as an empty string, so its getter returns "" rather than null
 * until a setter runs. sortLetters has no initializer and stays null until set.
 */
package com.cyrerex.supr.pojo;

/**
 * @ClassName: School
 * @Description: 学校
 */

public class School extends BaseModel {

	
	private static final long serialVersionUID = 1L;
	/**
	 * id and schoolId are separate fields with separate accessors; setting one never changes the
	 * other, and both read 0 until set.
	 */
	private long id;					//主键
	private long countryId;             //国家ID
	private long stateId;               //州ID
	/**
	 * Although the trailing comment says province, the value is read and written only through
	 * getCityId and setCityId, next to cityCname and cityEname.
	 */
	private long cityId;                //省
	private long schoolId;              //学校ID
	private long degreeId;				//学位ID
	/**
	 * The "" default only covers a new object; passing null to a setter stores null, and later
	 * getters return it.
	 */
	private String degreeCname = "";	//学位
	private String schoolEname= "";		//学校英文名称
	private String schoolCname= "";		//学校中文名称
	private String countryCname= "";	//国家中文名称
	private String countryEname= "";	//国家英文名
	private String stateEname= "";		//州英文名称		
	private String stateCname= "";		//州中文名称
	private String cityCname= "";		//省中文名称 
	private String cityEname= "";		//省英文名称
	/**
	 * No initializer, so unlike the other string fields this reads null until setSortLetters is
	 * called.
	 */
	private String sortLetters;
	
	

	public void setId(long id) {
        this.id = id;
    }

    /**
     * Static method that returns the constant 1 held in serialVersionUID; it reads no instance
     * state and can be called without an object.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public long getId() {
        return id;
    }

    public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public long getStateId() {
		return stateId;
	}

	public void setStateId(long stateId) {
		this.stateId = stateId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolEname() {
		return schoolEname;
	}

	public void setSchoolEname(String schoolEname) {
		this.schoolEname = schoolEname;
	}

	public String getCountryCname() {
		return countryCname;
	}

	public void setCountryCname(String countryCname) {
		this.countryCname = countryCname;
	}

	public String getCountryEname() {
		return countryEname;
	}

	public void setCountryEname(String countryEname) {
		this.countryEname = countryEname;
	}

	public String getStateEname() {
		return stateEname;
	}

	public void setStateEname(String stateEname) {
		this.stateEname = stateEname;
	}

	public String getStateCname() {
		return stateCname;
	}

	public void setStateCname(String stateCname) {
		this.stateCname = stateCname;
	}

	public String getCityCname() {
		return cityCname;
	}

	public void setCityCname(String cityCname) {
		this.cityCname = cityCname;
	}

	public String getCityEname() {
		return cityEname;
	}

	public void setCityEname(String cityEname) {
		this.cityEname = cityEname;
	}

	public String getSchoolCname() {
		return schoolCname;
	}

	public void setSchoolCname(String schoolCname) {
		this.schoolCname = schoolCname;
	}

	/**
	 * Returns null on a new object, unlike the neighbouring name getters, which return "".
	 */
	public String getSortLetters() {
		return sortLetters;
	}
	
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public long getDegreeId() {
		return degreeId;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	/**
	 * Starts as "" like the other name fields; nothing here ties it to degreeId, so the two can
	 * disagree if only one is set.
	 */
	public String getDegreeCname() {
		return degreeCname;
	}

	public void setDegreeCname(String degreeCname) {
		this.degreeCname = degreeCname;
	}

	
	
}
