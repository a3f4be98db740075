/*
 * Holds one update request keyed by updateApplyId: ids for country, school, major, degree and
 * direction, their Cname strings, a city, a phone and email, a current location int and a list of
 * visa image strings. Each id and its Cname are separate fields with independent setters, so
 * nothing keeps them in agreement. Code that changes countryId, schoolId, majorId or degreeId must
 * set the matching Cname too.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

public class UpdateInfromation extends BaseModel {
	private static final long serialVersionUID = 1L;

	private long updateApplyId;
	private long countryId;
	private long schoolId;
	private long majorId;
    private long degreeId;
	/**
	 * directionId has no matching name field here, unlike the other ids.
	 */
	private long directionId;
	private String countryCname;
	private String cityCname;
	private String phone;
    private String email;
	private String schoolCname;
	private String majorCname;
    private String degreeCname;
    /**
     * Plain int with no range check in this class.
     */
    private int currentLocation;
	/**
	 * The setter stores the list reference it is given, so later changes to that list by the
	 * caller show up through getVisaImages.
	 */
	private List<String> visaImages;

	public long getUpdateApplyId() {
		return updateApplyId;
	}

	public void setUpdateApplyId(long updateApplyId) {
		this.updateApplyId = updateApplyId;
	}

	public long getCountryId() {
		return countryId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public String getSchoolCname() {
		return schoolCname;
	}

	public void setSchoolCname(String schoolCname) {
		this.schoolCname = schoolCname;
	}

	public String getMajorCname() {
		return majorCname;
	}

	public void setMajorCname(String majorCname) {
		this.majorCname = majorCname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public long getMajorId() {
		return majorId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public String getCountryCname() {
		return countryCname;
	}

	public void setCountryCname(String countryCname) {
		this.countryCname = countryCname;
	}

	public String getCityCname() {
		return cityCname;
	}

	public void setCityCname(String cityCname) {
		this.cityCname = cityCname;
	}

	public List<String> getVisaImages() {
		return visaImages;
	}

	public void setVisaImages(List<String> visaImages) {
		this.visaImages = visaImages;
	}

	public long getDirectionId() {
		return directionId;
	}

	public void setDirectionId(long directionId) {
		this.directionId = directionId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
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

	public int getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(int currentLocation) {
		this.currentLocation = currentLocation;
	}
}
