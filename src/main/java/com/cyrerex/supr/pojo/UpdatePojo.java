/*
 * Write-only update holding a user id, school, major and degree ids, phone, email and a
 * currentLocation int.
 */
package com.cyrerex.supr.pojo;

public class UpdatePojo {

	/**
	 * userId is a boxed Long and stays null until set, while the other ids are primitive longs
	 * that default to 0.
	 */
	private Long userId;
	private long schoolId;
	private long majorId;
	private long degreeId;
	private String phone;
	private String email;
	private int currentLocation;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setSchoolId(long schoolId) {
		this.schoolId = schoolId;
	}

	public void setMajorId(long majorId) {
		this.majorId = majorId;
	}

	public void setDegreeId(long degreeId) {
		this.degreeId = degreeId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCurrentLocation(int currentLocation) {
		this.currentLocation = currentLocation;
	}
}
