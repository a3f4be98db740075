/*
 * Response model for a school application's saved details. It mirrors most fields of
 * PerfectMaterialJson but with different types: studentId is a String, countryList holds
 * CountryData objects, and the province and city ids are ints. Names come in separate Cname fields
 * beside their ids. Most fields have both accessors, the list setters accept only ArrayList, and
 * datas has only a getter.
 */
package com.cyrerex.supr.pojo;

import java.util.ArrayList;
import java.util.List;

/**
 *申请各网校的全部信息
 *
 */
public class PerfectMaterialSchoolGetData extends BaseModel {

	/**
	 * A String here, so converting it to the long studentId of PerfectMaterialJson needs
	 * Long.parseLong, which throws NumberFormatException on empty or non-numeric text.
	 */
	private String studentId;
	private String realName;
	private String phone;
	private List<CountryData> countryList;

	private List<DirecAndMajor> directionAndMajorList;
	private List<Long> degreeList;
	private String remark;
	private int studyAbroadType;
	private long degreeId;
	private String degreeCname;
	private long majorId;
	private String majorCname;
	private String graduSchool;
	private List<LanguageScore> languageScoreList;
	private double gpaPoint;
	private long seniorId;
	/**
	 * Only readable through getDatas. With no setter, it stays null unless code writes the field
	 * directly.
	 */
	private List<String> datas;
	/**
	 * An int rather than a long. Assigning a long from PerfectMaterialJson needs an explicit
	 * narrowing cast, which silently drops the high bits of values above Integer.MAX_VALUE.
	 */
	private int provinceId;
	private String provinceCname;
	private int cityId;
	private String cityCname;

	public List<String> getDatas() {
		return datas;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public List<CountryData> getCountryList() {
		return countryList;
	}

	/**
	 * Keeps the caller's ArrayList by reference, and a null argument makes getCountryList return
	 * null.
	 */
	public void setCountryList(ArrayList<CountryData> countryList) {
		this.countryList = countryList;
	}

	public List<DirecAndMajor> getDirectionAndMajorList() {
		return directionAndMajorList;
	}

	public void setDirectionAndMajorList(ArrayList<DirecAndMajor> directionAndMajorList) {
		this.directionAndMajorList = directionAndMajorList;
	}

	public List<Long> getDegreeList() {
		return degreeList;
	}

	public void setDegreeList(ArrayList<Long> degreeList) {
		this.degreeList = degreeList;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getStudyAbroadType() {
		return studyAbroadType;
	}

	public void setStudyAbroadType(int studyAbroadType) {
		this.studyAbroadType = studyAbroadType;
	}

	public long getDegreeId() {
		return degreeId;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public String getDegreeCname() {
		return degreeCname;
	}

	public void setDegreeCname(String degreeCname) {
		this.degreeCname = degreeCname;
	}

	public long getMajorId() {
		return majorId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public String getMajorCname() {
		return majorCname;
	}

	public void setMajorCname(String majorCname) {
		this.majorCname = majorCname;
	}

	public String getGraduSchool() {
		return graduSchool;
	}

	public void setGraduSchool(String graduSchool) {
		this.graduSchool = graduSchool;
	}

	public List<LanguageScore> getLanguageScoreList() {
		return languageScoreList;
	}

	public void setLanguageScoreList(ArrayList<LanguageScore> languageScoreList) {
		this.languageScoreList = languageScoreList;
	}

	public double getGpaPoint() {
		return gpaPoint;
	}

	public void setGpaPoint(double gpaPoint) {
		this.gpaPoint = gpaPoint;
	}

	public int getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(int provinceId) {
		this.provinceId = provinceId;
	}

	public String getProvinceCname() {
		return provinceCname;
	}

	public void setProvinceCname(String provinceCname) {
		this.provinceCname = provinceCname;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityCname() {
		return cityCname;
	}

	public void setCityCname(String cityCname) {
		this.cityCname = cityCname;
	}


}
