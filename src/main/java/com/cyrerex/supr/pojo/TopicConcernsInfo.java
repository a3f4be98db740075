/*
 * Read-only detail of one conversation: its text, type, mode, fee, capacity and flag values, and
 * the owning senior's profile and ranking fields. It also holds the country, school, direction,
 * major and degree, and lists of tags, images, times, appointments and appraises. Only
 * appointmentNum and isappointment have setters, so those two can change on a loaded object while
 * every other field keeps its filled value.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * Response of GET /conversation/detial.
 */
public class TopicConcernsInfo extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long conversationId;
	private String title;
	private String content;
	private int ctype;
	private int mode;
	/**
	 * consultFee is a double, so fractional amounts are kept, while TopicDatas holds consultFee as
	 * an int.
	 */
	private double consultFee;
	/**
	 * setAppointmentNum stores any value it is given without comparing it to maxStudent.
	 */
	private int maxStudent;
	private int appointmentNum;
	private int isappointment;
	private int isClosed;
	private int isCollection;
	private int isCoupon;
	private String groupKey;
	private long adminId;
	private long seniorId;
	private String seniorName;
	private String seniorHeader;
	private String seniorEaseName;
	private int seniorRank;
	private int isStar;
	private int honor;
	/**
	 * sex is a boxed Integer, unlike age, so it reads null rather than 0 when not filled. Unboxing
	 * a null sex into an int throws NullPointerException.
	 */
	private Integer sex;
	private int age;
	private int stars;
	private String introduction;
	private String skilled;
	private long countryId;
	/**
	 * countryName and countryname are two separate fields with separate getters. They are not
	 * linked, so each holds only what was filled in under its own name.
	 */
	private String countryName;
	private String countryname;
	private long schoolId;
	private String schoolName;
	private long directionId;
	private long majorId;
	private String majorName;
	private long degreeId;
	private String degreeName;
	/**
	 * Each list stays null when not filled, so code that iterates over one needs a null check
	 * first.
	 */
	private List<Tags> tags;
	private List<Image> images;
	private List<ConversationTime> conversationTimes;
	private List<SignUpPersonInfo> appointments;
	private List<Appraise> appraises;

	public long getConversationId() {
		return conversationId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getCtype() {
		return ctype;
	}

	public int getMode() {
		return mode;
	}

	public double getConsultFee() {
		return consultFee;
	}

	public int getMaxStudent() {
		return maxStudent;
	}

	public int getAppointmentNum() {
		return appointmentNum;
	}

	public void setAppointmentNum(int appointmentNum) {
		this.appointmentNum = appointmentNum;
	}

	public int getIsappointment() {
		return isappointment;
	}

	public void setIsappointment(int isappointment) {
		this.isappointment = isappointment;
	}

	public int getIsClosed() {
		return isClosed;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public int getIsCoupon() {
		return isCoupon;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public long getAdminId() {
		return adminId;
	}

	public long getSeniorId() {
		return seniorId;
	}

	public String getSeniorName() {
		return seniorName;
	}

	public String getSeniorHeader() {
		return seniorHeader;
	}

	public String getSeniorEaseName() {
		return seniorEaseName;
	}

	public int getSeniorRank() {
		return seniorRank;
	}

	public int getIsStar() {
		return isStar;
	}

	public int getHonor() {
		return honor;
	}

	public Integer getSex() {
		return sex;
	}

	public int getAge() {
		return age;
	}

	public int getStars() {
		return stars;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getSkilled() {
		return skilled;
	}

	public long getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCountryname() {
		return countryname;
	}

	public long getSchoolId() {
		return schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public long getDirectionId() {
		return directionId;
	}

	public long getMajorId() {
		return majorId;
	}

	public String getMajorName() {
		return majorName;
	}

	public long getDegreeId() {
		return degreeId;
	}

	public String getDegreeName() {
		return degreeName;
	}

	public List<Tags> getTags() {
		return tags;
	}

	public List<Image> getImages() {
		return images;
	}

	public List<ConversationTime> getConversationTimes() {
		return conversationTimes;
	}

	public List<SignUpPersonInfo> getAppointments() {
		return appointments;
	}

	public List<Appraise> getAppraises() {
		return appraises;
	}
}
