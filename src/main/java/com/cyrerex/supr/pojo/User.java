/*
 * Account record with ids for user, senior and student, type codes, names, password and email
 * fields, ease credentials, profile values, location and study ids and names, and intent lists.
 * Getters and setters cover different fields, so some values can only be written and others only
 * read.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of POST /user/emailRegister, POST /user/forgot, POST /user/loginNew, POST /user/register.
 */
public class User extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * userId, userName and directionId are the only fields with both a getter and a setter, so
	 * only these three can be written and then read back through plain methods.
	 */
	private long userId;
	private long seniorId;
	private long studentId;
	private int userType;
	private int positionType;
	private String userName;
	private String name;
	private String nickname;
	/**
	 * password and emailPassword have setters but no getters, so once set they cannot be read
	 * through this class's methods.
	 */
	private String password;
	private String email;
	private String emailPassword;
	private int fromType;
	private int isfirst;
	private String header;
	/**
	 * easeName and easePwd have getters only and read null unless filled from outside the class.
	 */
	private String easeName;
	private String easePwd;
	private int honor;
	private int sex;
	private String skilled;
	private long provinceId;
	private long cityId;
	/**
	 * countryId, schoolId and majorId can be set but not read here, while countryName, schoolName
	 * and majorName can be read but not set. Writing an id therefore does not update the matching
	 * name.
	 */
	private long countryId;
	private String countryName;
	private long schoolId;
	private String schoolName;
	private long directionId;
	private long majorId;
	private String majorName;
	private String degreeCname;
	/**
	 * Both intent lists have getters only and are null when not filled.
	 */
	private List<String> intentCountrys;
	private List<String> intentDirections;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public long getStudentId() {
		return studentId;
	}

	public int getUserType() {
		return userType;
	}

	public int getPositionType() {
		return positionType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailPassword(String emailPassword) {
		this.emailPassword = emailPassword;
	}

	public void setFromType(int fromType) {
		this.fromType = fromType;
	}

	public int getIsfirst() {
		return isfirst;
	}

	public String getHeader() {
		return header;
	}

	public String getEaseName() {
		return easeName;
	}

	public String getEasePwd() {
		return easePwd;
	}

	public int getHonor() {
		return honor;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setSkilled(String skilled) {
		this.skilled = skilled;
	}

	public void setProvinceId(long provinceId) {
		this.provinceId = provinceId;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getDegreeCname() {
		return degreeCname;
	}

	public List<String> getIntentCountrys() {
		return intentCountrys;
	}

	public List<String> getIntentDirections() {
		return intentDirections;
	}
}
