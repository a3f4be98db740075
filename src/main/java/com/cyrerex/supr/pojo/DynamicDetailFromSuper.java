/*
 * Plain data holder for the detail of one dynamic post. It carries the post's id, subject,
 * creation time and images, and its author's id, name, header and school name. It also holds like
 * and reply counts, a like type, a concern flag and the reply list. Each field is reached only
 * through its own getter and setter pair, with no checks or derived values.
 */
package com.cyrerex.supr.pojo;

import java.util.List;

/**
 * 动态详情
 * 
 */
public class DynamicDetailFromSuper extends BaseModel{

	/**
	 * Fixed serialization version id; changing it stops instances serialized earlier from being
	 * read back.
	 */
	private static final long serialVersionUID = 7714416973495651827L;
	private Long dynamicId;
	private String subject;
	/**
	 * All numeric fields are boxed, so a value that was never set reads as null, not 0, and
	 * unboxing it in a caller throws.
	 */
	private Integer likeNum;
	private Integer likeType;
	private Long createDate;
	private List<Image> images;
	private String seniorName;
	private String seniorHeader;
	private Long seniorId;
	
	public Integer getLikeType() {
		return likeType;
	}
	public void setLikeType(Integer likeType) {
		this.likeType = likeType;
	}
	public Long getSeniorId() {
		return seniorId;
	}
	public void setSeniorId(Long seniorId) {
		this.seniorId = seniorId;
	}
	public String getSchoolCname() {
		return schoolCname;
	}
	public void setSchoolCname(String schoolCname) {
		this.schoolCname = schoolCname;
	}
	private String schoolCname;
	public Long getDynamicId() {
		return dynamicId;
	}
	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public Integer getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(Integer likeNum) {
		this.likeNum = likeNum;
	}
	public Long getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Long createDate) {
		this.createDate = createDate;
	}
	public List<Image> getImages() {
		return images;
	}
	/**
	 * Keeps the caller's list itself rather than a copy, so later edits to that list show up here.
	 */
	public void setImages(List<Image> images) {
		this.images = images;
	}
	public String getSeniorName() {
		return seniorName;
	}
	public void setSeniorName(String seniorName) {
		this.seniorName = seniorName;
	}
	public String getSeniorHeader() {
		return seniorHeader;
	}
	public void setSeniorHeader(String seniorHeader) {
		this.seniorHeader = seniorHeader;
	}
	public Integer getReplyNum() {
		return replyNum;
	}
	public void setReplyNum(Integer replyNum) {
		this.replyNum = replyNum;
	}
	public Integer getIsConcern() {
		return isConcern;
	}
	public void setIsConcern(Integer isConcern) {
		this.isConcern = isConcern;
	}
	public List<ReplayBean> getReplys() {
		return replys;
	}
	public void setReplys(List<ReplayBean> replys) {
		this.replys = replys;
	}
	private Integer replyNum;
	private Integer isConcern;
	private List<ReplayBean> replys;
}
