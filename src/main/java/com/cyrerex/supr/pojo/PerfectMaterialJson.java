/*
 * Serializable school application form. It keeps selections as ids and lists of ids (countries,
 * degrees, direction and major pairs, language scores) next to String fields that hold their
 * display text, such as countryNameList and gpaPointStr. Nothing ties an id field to its text
 * field, so whoever edits one must update the other. The list getters return the List interface
 * while the matching setters take ArrayList, so a caller holding another kind of List must wrap it
 * in a new ArrayList before setting it back.
 */
package com.cyrerex.supr.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerfectMaterialJson implements Serializable {

	/**
	 * A long here but a String in PerfectMaterialSchoolGetData, so copying across needs
	 * Long.parseLong, which throws NumberFormatException on empty or non-numeric text.
	 */
	private long studentId;
	private String realName;
	private String phone;
	/**
	 * Countries are plain Long ids here, while PerfectMaterialSchoolGetData holds CountryData
	 * objects under the same name, so moving data between the two needs a conversion.
	 */
	private List<Long> countryList;

	private List<DirecAndMajor> directionAndMajorList;
	private List<Long> degreeList;
	private String remark;
	private int studyAbroadType;
	private long degreeId;
	private long majorId;
	private String graduSchool;
	private List<LanguageScore> languageScoreList;
	private double gpaPoint;
	private long seniorId;
	private long provinceId;
	/**
	 * cityId and provinceId are long here but int in PerfectMaterialSchoolGetData, so copying from
	 * that class widens the values, and copying back needs a narrowing cast.
	 */
	private long cityId;

	/**
	 * Display text for the lists above is kept as single Strings, not lists, and nothing rebuilds
	 * it when the id lists change.
	 */
	private String countryNameList;
	private String directionAndMajorNameList;
	private String degreeNameList;
	private String studyAbroadTypeName;
	private String majorName;
	private String degreeName;
	private String languageScoreNameList;
	private String gpaPointStr;

	private String provinceName;
	private String cityName;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public String getCountryNameList() {
		return countryNameList;
	}

	public void setCountryNameList(String countryNameList) {
		this.countryNameList = countryNameList;
	}

	public String getStudyAbroadTypeName() {
		return studyAbroadTypeName;
	}

	public void setStudyAbroadTypeName(String studyAbroadTypeName) {
		this.studyAbroadTypeName = studyAbroadTypeName;
	}

	public String getDegreeNameList() {
		return degreeNameList;
	}

	public void setDegreeNameList(String degreeNameList) {
		this.degreeNameList = degreeNameList;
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

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getDirectionAndMajorNameList() {
		return directionAndMajorNameList;
	}

	public void setDirectionAndMajorNameList(String directionAndMajorNameList) {
		this.directionAndMajorNameList = directionAndMajorNameList;
	}

	public String getLanguageScoreNameList() {
		return languageScoreNameList;
	}

	public void setLanguageScoreNameList(String languageScoreNameList) {
		this.languageScoreNameList = languageScoreNameList;
	}

	public String getGpaPointStr() {
		return gpaPointStr;
	}

	public void setGpaPointStr(String gpaPointStr) {
		this.gpaPointStr = gpaPointStr;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public long getStudentId() {
		return studentId;
	}

	public String getRealName() {
		return realName;
	}

	public String getPhone() {
		return phone;
	}

	public List<Long> getCountryList() {
		return countryList;
	}

	public List<DirecAndMajor> getDirectionAndMajorList() {
		return directionAndMajorList;
	}

	public List<Long> getDegreeList() {
		return degreeList;
	}

	public String getRemark() {
		return remark;
	}

	public int getStudyAbroadType() {
		return studyAbroadType;
	}

	public long getDegreeId() {
		return degreeId;
	}

	public long getMajorId() {
		return majorId;
	}

	public String getGraduSchool() {
		return graduSchool;
	}

	public List<LanguageScore> getLanguageScoreList() {
		return languageScoreList;
	}

	public double getGpaPoint() {
		return gpaPoint;
	}

	public long getProvinceId() {
		return provinceId;
	}

	public long getCityId() {
		return cityId;
	}

	public void setSeniorId(long seniorId) {
		this.seniorId = seniorId;
	}

	public void setStudentId(long studentId) {
		this.studentId = studentId;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Stores the given ArrayList itself, so later changes to the caller's list show up here. A
	 * null argument leaves the field null.
	 */
	public void setCountryList(ArrayList<Long> countryList) {
		this.countryList = countryList;
	}

	public void setDirectionAndMajorList(ArrayList<DirecAndMajor> directionAndMajorList) {
		this.directionAndMajorList = directionAndMajorList;
	}

	public void setDegreeList(ArrayList<Long> degreeList) {
		this.degreeList = degreeList;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setStudyAbroadType(int studyAbroadType) {
		this.studyAbroadType = studyAbroadType;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public void setGraduSchool(String graduSchool) {
		this.graduSchool = graduSchool;
	}

	/**
	 * Because the parameter is ArrayList, a List returned by getLanguageScoreList cannot be passed
	 * back without a cast or a copy.
	 */
	public void setLanguageScoreList(ArrayList<LanguageScore> languageScoreList) {
		this.languageScoreList = languageScoreList;
	}

	public void setGpaPoint(double gpaPoint) {
		this.gpaPoint = gpaPoint;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

}
