/*
 * Holds one senior planner's entry for a home feed: an id, a name, a sex code, a like flag and
 * count, a head image object, and one related School and Major. Each field is written and read
 * through a plain setter and getter pair, with no checks and no defaults.
 */
package com.cyrerex.supr.pojo;

/**
 * @ClassName: SeniorHomeInfo
 * @Description: 高级规划师-主页动态-话题用户信息
 */

public class SeniorHomeInfo {
	private long id; 		//高级规划师ID
	private String name; 	//高级规划师名称
	/**
	 * Stored as any int; the class does not reject values other than the 1 or 2 noted alongside.
	 */
	private int sex; 		//性别 1:男2:女,
	private int likeType; 	//0：未点赞1：点过赞,
	/**
	 * Independent of likeType; setting either one leaves the other unchanged, so the class does
	 * not keep them consistent.
	 */
	private int likeNum; 	//点赞数,
	private HeadImg headImg; //头像对象
	/**
	 * Despite the plural name, this holds a single School object, and majors holds a single Major
	 * object.
	 */
	private School schools; 	//话题相关的学校
	private Major majors; 	//话题相关的专业
	
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public int getLikeType() {
		return likeType;
	}
	public void setLikeType(int likeType) {
		this.likeType = likeType;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	public HeadImg getHeadImg() {
		return headImg;
	}
	public void setHeadImg(HeadImg headImg) {
		this.headImg = headImg;
	}
	public School getSchools() {
		return schools;
	}
	public void setSchools(School schools) {
		this.schools = schools;
	}
	public Major getMajors() {
		return majors;
	}
	public void setMajors(Major majors) {
		this.majors = majors;
	}

	
	
	
}
